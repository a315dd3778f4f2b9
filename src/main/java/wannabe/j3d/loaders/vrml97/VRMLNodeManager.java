/*
 * Drives parsing of a whole input: consume handles each top-level statement and createNode each
 * nested node. Both map a keyword to a class in this package prefixed with VRML and fall back to a
 * PROTO of that name. Parsed top-level nodes collect in nodeVector, DEF names in defTable and
 * PROTO definitions in protoTable, and nodes consult these through this manager. A name resolves
 * only after its DEF or PROTO has been read.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;
import wannabe.j3d.loaders.vrml97.util.ToolkitImpl;
import wannabe.newgui.ESZap;

public class VRMLNodeManager
{
  Vector nodeVector;
  Hashtable defTable, protoTable;
  static String myPackage = "wannabe.j3d.loaders.vrml97.";
  ToolkitImpl impl = null;
  boolean isFill;
  /**
   * 0 is off; setDebug sets 1, and createNode prints extra traces only above 1.
   */
  private int debug = 0;

  public VRMLNodeManager(ToolkitImpl impl)
  {
    nodeVector = new Vector( 10, 10 );
    defTable = new Hashtable();
    protoTable = new Hashtable();
    this.impl = impl;
    this.isFill = true;
  }

  public void Debug(String s)
  {
    if (debug > 0)
      System.out.println("VRMLNodeManager: " + s);
  }

  private void addNode(VRMLNode n)
  {
    nodeVector.addElement(n);
  }

  public boolean advance (ReaderTokenizer st)
  {
    try {
      st.nextToken ();
    } catch (Exception e) { System.out.println(e); return false;}
    return true;
  }

  /**
   * Top-level entry, called with the statement's first word already read; results go into
   * nodeVector rather than being returned.
   */
  public void consume(ReaderTokenizer sts, String ini)
  {
    String what;
    Object o = null;
    VRMLNode n = null;
    String defName = null;

    what = ini;

    if (ini.equals("USE")) {
      what = getWord(sts);
      if (what == null) {
        return;
      }
      n = getDEF(what);
      if (n == null) {
        return;
      }
      // A top-level USE adds a clone that carries the USE name.
      n = (VRMLNode) n.clone();
      n.setUSE(what);
      addNode(n);
      return;
    }

    if (ini.equals("DEF")) {
      // DEF is followed by two words, the name and then the node type, e.g. DEF Box1 Group.
      what = getWord(sts);
      if (what == null) {
        return;
      }
      defName = what;
      what = getWord(sts);
      if (what == null) {
        return;
      }
    }

    try {
      // For example, the word Group loads wannabe.j3d.loaders.vrml97.VRMLGroup.
      o = Class.forName(myPackage + "VRML" + what).newInstance();
    } catch (ClassNotFoundException cnfe) {
      // not a built-in node: look for a PROTO with this name
      VRMLPROTO nPROTO = (VRMLPROTO) protoTable.get(what);
      // An unknown name with no PROTO creates an ESZap with the message and skips the statement;
      // otherwise a clone of the PROTO consumes the body.
      if (nPROTO == null) {
        new ESZap("No se encuentra " + myPackage
                                + "VRML" + what);
        return;
      }
      n = ( (VRMLPROTO) nPROTO.clone()).consume(sts);
      n.setDefName(defName);
      addNode(n);
      return;
    } catch (Exception x) {
      System.out.println(x);
      Thread.dumpStack();
      // Any other reflection failure ends the process with status 10.
      System.exit(10);
    }

    // A PROTO declaration is initialized from the tokenizer and stored in protoTable under its own
    // name; it is not added to nodeVector.
    if (o instanceof VRMLPROTO) {
      VRMLPROTO proto = null;
      try {
        proto = (VRMLPROTO) o;
        proto.setVRMLNodeManager(this);
        proto.initialize (sts);
        System.out.print("PROTO ");
        System.out.println();
      } catch (Exception x) {
        System.out.println(x);
        return;
      }
      protoTable.put(proto.getName(), proto);
      return;
    }

    n = (VRMLNode) o;
    try {
      n.setVRMLNodeManager(this);
      n.consume(sts);
      // The DEF name is registered only after consume returns.
      if (defName != null) {
        n.setDefName(defName);
        defTable.put(defName, n);
        addNode(n);
        return;
      }
      addNode(n);
    } catch (Exception x) {
      System.out.println(x);
      System.exit(10);
    }
  }

  /**
   * Builds one nested node and returns it instead of adding it to nodeVector; returns null for
   * NULL, an unknown DEF name, an unknown keyword or any failure.
   */
  public VRMLNode createNode(ReaderTokenizer sts, String ini)
  {
    VRMLNode n = null;
    VRMLNode x = null;
    String defName = null;
    String what = ini;

    if (ini.equals("USE")) {
      what = getWord(sts);
      if (what == null) return null;
      x = getDEF(what);
      if (x == null) return null;
      x = (VRMLNode) x.clone();
      x.setUSE(what);
      return x;
    }

    if (ini.equals("DEF")) {
      what = getWord(sts);
      if (what == null) return null;
      defName = what;
      what = getWord(sts);
      if (what == null) return null;
    }

    if (ini.equals("NULL")) {
      return null;
    }
    try {
      if (debug > 1)
        System.out.println("create node " + what + " consume readertokenizer");
       n = (VRMLNode) Class.forName( myPackage
                                + "VRML" + what).newInstance();
       n.setVRMLNodeManager(this);
       n = n.consume(sts);
       if (defName != null) {
      n.setDefName(defName);
      defTable.put(defName, n);
        }
       return n;

    } catch (ClassNotFoundException cnfe) {
       VRMLPROTO thePROTO = (VRMLPROTO) protoTable.get(what);
       if (debug > 1)
       try {
         File file = new File(ini + ".txt");
         PrintWriter oo = new PrintWriter(new FileWriter(file));
         this.dump(oo);
       } catch (IOException ex) {
       }
     if (thePROTO == null) {
     System.out.println( "Unknown keyword \"" + what + "\" on line "
          + sts.lineno()
       );
       return null;
     }
     // A clone of the PROTO parses the body and is returned.
     n = ((VRMLPROTO) thePROTO.clone()).consume(sts);
     return n;
    } catch (Exception e) {
        return null;
    }
   }

  public void dump(PrintWriter pw)
  {
    VRMLNode x;
    for (int i = 0; i < nodeVector.size(); i++) {
      x = (VRMLNode) nodeVector.elementAt(i);
      x.dump(pw, "");
    }
  }

  public VRMLNode getDEF(String def)
  {
    VRMLNode x = null;
    x = (VRMLNode) defTable.get(def);
    if (x == null) {
         return null;
    } else
         return x;
  }

  /**
   * Returns null instead of throwing when the class itself declares no field named with an
   * underscore plus key; inherited fields are not found.
   */
  public Field getField(VRMLNode x, String key)
  {
    Field f = null;
    Class c = x.getClass();
    try {
      f = (c.getDeclaredField("_" + key));
    } catch (Exception e) {
    }
    return f;
  }

  public Vector getNodes()
  {
    return nodeVector;
  }

  public String getPackageName()
  {
    return myPackage;
  }

  public ToolkitImpl getToolkitImpl()
  {
    return impl;
  }

  /**
   * Searches only the top-level nodes and returns the first VRMLViewpoint; nested viewpoints are
   * not searched.
   */
  public VRMLViewpoint getViewpoint()
  {
    VRMLNode n;
    if (debug > 0) System.out.println("nodeVector.size() = " + nodeVector.size());
    for (int i = 0; i < nodeVector.size(); i++) {
      n = (VRMLNode) nodeVector.elementAt(i);
      if (debug > 0) System.out.println("n = " + n);
      if (n instanceof VRMLViewpoint) {
        return (VRMLViewpoint) n;
      }
    }
    return null;
  }

  public String getWord (ReaderTokenizer st)
  {
    if (!advance (st))
      return null;
    if (st.ttype != -101) {
      System.out.println("syntax error on line " + st.lineno());
      return null;
    }
    return new String (st.sval);
  }

  public boolean isDebug()
  {
    if (debug > 0) return true;
    return false;
  }

  public void setDebug (boolean d)
  {
    if (d) debug = 1;
    else debug = 0;
  }
}
