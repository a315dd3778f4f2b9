/*
 * Base of every parsed node: consume reads a node body from the tokenizer and dump writes it back,
 * both by reflection over the subclass's own fields whose names start with an underscore.
 * setVRMLNodeManager must run first, because both methods rely on the manager for field lookup,
 * the DEF table, debug state and the toolkit. consume returns this node, a USE clone, or null on
 * any error.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.lang.reflect.Field;

import wannabe.j3d.ReaderTokenizer;
import wannabe.j3d.loaders.vrml97.util.ToolkitImpl;

public class VRMLNode implements Cloneable
{
  static String addedSpace = "  ";

  /**
   * Runtime class and its full name; consume checks a DEF type against myname, and dump lists
   * fields from me.
   */
  Class	me = null;
  String myname = null;
  String defName;
  String useName;
  VRMLNodeManager nodeManager = null;
  ToolkitImpl impl = null;
  /**
   * Shared by all nodes for generated DEF names.
   */
  private static int num = 0;

  public VRMLNode()
  {
    defName = null;
    useName = null;
    me = this.getClass();
    myname = me.getName();
  }

  public void Debug( String s )
  {
    if (nodeManager.isDebug())
      System.out.println(s);
  }

  public boolean advance(ReaderTokenizer st)
  {
    try {
      st.nextToken();
    } catch (Exception e) {
      System.out.println(e);
      return false;
    }
    return true;
  }

  /**
   * Shallow copy, so a USE clone shares its field objects with its DEF node; returns null if
   * cloning throws.
   */
  public Object clone()
  {
    Object o = null;

    try {
      o = super.clone();
    } catch (Exception e) {
      System.out.println(myname + ": " + e);
      return null;
    }
    return o;
  }

  public VRMLNode consume(ReaderTokenizer st)
  {
    Field f;
    VRMLType	v = null;
    VRMLNode	n = null;
    String what;

    // look for optional DEF / USE definitions
    if (st.ttype == -101) {
      if (st.sval.equals("DEF")) {
        defName = getWord(st);
        if (debug)
          System.out.println("myname = " + defName);
        if (defName == null)
          return null;
        what = getWord(st);
        if (what == null)
          return null;
        // A mismatched type only prints an error: DEF Box1 Group passes only when myname is
        // wannabe.j3d.loaders.vrml97.VRMLGroup.
        if (!myname.equals(nodeManager.getPackageName() + "VRML" + what)) {
          System.out.print("Error en linea " + st.lineno());
          System.out.println(": nombre especificado no valido: " + what);
          System.out.println("myname = " + myname);
          System.out.println("otro = " + nodeManager.getPackageName() + what);
        }
      } else if (st.sval.equals("USE")) {
        what = getWord(st);
        if (what == null)
          return null;
        // USE yields a clone of the DEF node that carries the USE name, so dump prints a
        // reference; an undefined name gives null.
        VRMLNode proto = nodeManager.getDEF(what);
        if (proto == null)
          return null;
        n = (VRMLNode) proto.clone();
        n.setUSE(what);
        return n;
      } else if (st.sval.equals("NULL")) {
        return null;
      }
    }

    try {
      st.nextToken();
    } catch (Exception e) {
      return null;
    }

    // assert st.ttype == '{'
    if (st.ttype != '{') {
      System.out.println("error en linea  " + st.lineno());
      return null;
    }

    // fields or "}"
    while (true) {
      try {
        st.nextToken();
      } catch (Exception e) {
        return null;
      }

      if (st.ttype == '}') {
        // a DEF read here (node-typed field) is registered as the manager does its own
        if (defName != null)
          nodeManager.defTable.put(defName, this);
        return this;
      }

      // a field name is expected here
      if (st.ttype != -101)
        return null;

      // match this keyword with the node's "_" prefixed field
      f = nodeManager.getField(this, st.sval);
      // getField looks only at fields declared on the runtime class itself, so an unknown keyword
      // aborts the whole node.
      if (f == null) {
        System.out.println("VRMLNode field null." +
          " Error en linea " + st.lineno() + " con token " + st.sval);
        return null;
      }

      // There are three outcomes. A value type is created and populated. A node class fails the
      // VRMLType cast and is parsed as a nested node. An interface or abstract type throws
      // InstantiationException, so the next word names the class.
      v = null;

      try {
        // try creating this member as data type (SF...)
        v = (VRMLType) f.getType().newInstance();
        v.setVRMLNodeManager(nodeManager);

        // After the field name, IS followed by a word stores an IS reference instead of reading a
        // value.
        if (!advance(st)) return null;
        if (st.ttype == -101 && st.sval.equals("IS")) {
          if (!advance(st)) return null;
          if (st.ttype != -101) return null;
          v.setIS(st.sval);
          try {
            f.set(this, v);
          } catch (Exception e) {
            System.out.println("VRMLNode: " + e);
            return null;
          }
          continue;
        } else {
          // Not IS: the token is pushed back so populate starts on the value's first token.
          st.pushBack();
        }
        if (!v.populate(st))
          return null;

        try {
          f.set(this, v);
        } catch (Exception e) {
          System.out.println(e);
          return null;
        }
      } catch (ClassCastException e) { // not a data type, try a node
        try {
          n = (VRMLNode) f.getType().newInstance();
          n.setVRMLNodeManager(nodeManager);
          // Reads the DEF, USE, NULL or type keyword that the nested consume expects.
          st.nextToken();
          f.set(this, n.consume(st));
        } catch (Exception e2) {
          System.out.println(e2);
          return null;
        }
      } catch (InstantiationException e) {
        try {
          st.nextToken();
          if (st.ttype != -101) return null;
          // createNode picks the concrete class from this word, or falls back to a PROTO of that
          // name.
          n = nodeManager.createNode(st, st.sval);
          f.set(this, n);
        } catch (Exception x2) {
          System.out.println(x2);
          return null;
        }
      } catch (Exception f2) {
           System.out.println(f2);
           return null;
      }
    }
  }

  public void dump(PrintWriter pw, String newTab)
  {
    Field[] fields = null;
    String name;
    Object o = null;
    String fullname = myname;
    // Short type name, hiding the field: wannabe.j3d.loaders.vrml97.VRMLGroup gives Group.
    String myname = fullname.substring(fullname.lastIndexOf(".VRML") + 5);

    try {
      fields = me.getDeclaredFields();
    } catch (Exception e) {
      System.err.println("NODE dump: " + e);
    }

    if (useName != null) {
      pw.println("USE " + useName);
      return;
    }

    if (defName != null)
      pw.println(newTab + "DEF " + defName + " " + myname + " {");
    else
      pw.println(newTab + myname + " {");
    newTab += addedSpace;

    for (int i = 0; i < fields.length; i++) {
      name = fields[i].getName();

      if (name.startsWith("_")) {
        try {
          o = fields[i].get(this);
        } catch (Exception e) {
          System.err.println("NODE; field.get dump: " + e);
        }

        VRMLNode n2 = null;
        Field f2 = null;
        VRMLType sfnode = null;

        // default value of this field, taken from a fresh instance
        try {
         n2 = (VRMLNode) Class.forName(fullname).newInstance();
         f2 = (me.getDeclaredField(name));
         sfnode = (VRMLType) f2.get(n2);
        } catch (Exception e4) {
          // On failure sfnode stays null, so the field is handled as having no default.
          System.err.println("n = " + n2);
          System.err.println("f = " + f2);
          System.err.println("v = " + sfnode);
          System.err.println(e4);
        }

        if (sfnode != o || sfnode != null) {
          // Outside debug mode, a value equal to its default and without IS is skipped, as is an
          // MFNode field that is still null; in debug mode both checks are bypassed.
          if (!nodeManager.isDebug()) {
            if (sfnode != null) {
              if (o instanceof VRMLType && ((VRMLType) o).getIS() == null
                                  && sfnode.equals(o)) {
                continue;
              }
            } else {
              try {
                if (o == null && Class.forName("wannabe.j3d.loaders.vrml97.MFNode").equals(f2.getType())) {
                  continue;
                }
              } catch (Exception e) {
                System.err.println("no deberia haber pasado : " + e);
              }
            }
          }
          pw.print(newTab + addedSpace + name.substring(1) + " ");

          // Nodes and MFNode lists dump one level deeper; value types print their IS reference or
          // their data.
          if (o == null) {
            pw.println("NULL");
          } else if (o instanceof VRMLNode) {
            ((VRMLNode) o).dump(pw, newTab + addedSpace);
          } else if (o instanceof MFNode) {
            ((MFNode) o).dump(pw, newTab + addedSpace);
          } else if (o instanceof VRMLType) {
            VRMLType v2 = (VRMLType) o;
            String iswhat = v2.getIS();
            if (iswhat != null) {
              pw.println("IS " + iswhat);
            } else {
              v2.dump(pw, newTab + addedSpace);
            }
          } else {
            pw.println(newTab + addedSpace + o);
          }
        }
      }
    }

    pw.println(newTab.substring(0, newTab.length() - addedSpace.length())
               + "}");
  }

  /**
   * Never returns null: an unnamed node is given SinNombre# plus the shared counter, e.g.
   * SinNombre#0 then SinNombre#1, and keeps that name.
   */
  public String getDefName()
  {
    if (defName == null) {
      defName = "SinNombre#" + num;
      num++;
    }
    return defName;
  }

  public String getUSE()
  {
    return useName;
  }

  /**
   * Returns a copy of the next token's text when its type is -101; otherwise prints the line
   * number and returns null.
   */
  public String getWord(ReaderTokenizer st)
  {
    if (!advance(st))
      return null;

    if (st.ttype != -101) {
      System.out.println("error sintactico en  " + st.lineno());
      return null;
    }
    return new String(st.sval);
  }

  public void setDefName(String s)
  {
    defName = s;
  }

  public void setUSE(String s)
  {
    useName = s;
  }

  /**
   * Also caches the manager's toolkit in impl, which the produceShape methods call.
   */
  public void setVRMLNodeManager(VRMLNodeManager nodeManager)
  {
    this.nodeManager = nodeManager;
    this.impl = nodeManager.getToolkitImpl();
  }

  private boolean debug = false;
}
