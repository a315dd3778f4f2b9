/*
 * Parses a VRML PROTO: initialize reads the prototype name, the bracketed interface declarations
 * and the braced body of nodes. consume then reads a use of it, where each name must match a
 * declaration and either takes a value from the tokenizer or is bound by IS to another name. clone
 * gives the copy its own declaration and node objects. dump writes the full definition on its
 * first call and the short field form after that, tracked by definitionDumped.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class VRMLPROTO extends VRMLNode implements Cloneable {

  /**
   * Read by initialize as the word after the PROTO keyword; dump prints it in both forms.
   */
  String protoName;
  /**
   * Interface declarations in source order; getDecl scans them front to back, so with duplicate
   * names the first one wins.
   */
  Vector declarations = new Vector(5,5);
  Vector nodes = new Vector(5,5);
  Vector is = new Vector(5,5);

  /**
   * Set by the first dump, so later dumps of the same object print only the name and its field
   * values.
   */
  boolean definitionDumped = false;

  public VRMLPROTO() { }

  /**
   * Vector.clone copies only the references, so each element is then replaced by its own clone;
   * the is vector is not replaced and the copy refers to the same Vector. Any failure prints the
   * exception and returns null.
   */
  public Object clone() {
    try {
      VRMLPROTO m = (VRMLPROTO)super.clone();
      m.declarations = (Vector)declarations.clone();
      m.nodes = (Vector)nodes.clone();
      int n = m.declarations.size();
      for(int i=0;i<n;i++) {
	Declaration myDecl = (Declaration)((Declaration)declarations.elementAt(i)).clone();
	m.declarations.setElementAt(myDecl,i);
      }
      n = m.nodes.size();
      for(int i=0;i<n;i++) {
	VRMLNode myNode = (VRMLNode)((VRMLNode)nodes.elementAt(i)).clone();
	m.nodes.setElementAt(myNode,i);
      }
      return m;
    }
    catch (Exception e1) {
      System.out.println("Exception " + e1);
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * The current token is looked at first: DEF hands the whole node to nodeManager.createNode, USE
   * returns a clone of the named DEF node, and NULL yields null.
   */
  public VRMLNode consume(ReaderTokenizer st) {
    Debug("VRMLNode: 1 st.ttype = " + st.ttype);
    Debug("VRMLNode: 1 st.sval = " + st.sval);
    // -101 is the tokenizer's word token type
    if (st.ttype == -101) {
      if(st.sval.equals("DEF"))
	return nodeManager.createNode(st,"DEF");
      if(st.sval.equals("USE")) {
	String defName = getWord(st);
	if(defName == null)
	  return null;
	VRMLNode def = nodeManager.getDEF(defName);
	if(def == null)
	  return null;
	// A USE gets a separate clone of the DEF node, tagged with the DEF name through setUSE.
	VRMLNode use = (VRMLNode)def.clone();
	use.setUSE(defName);
	return use;
      }
      if(st.sval.equals("NULL"))
	return null;
    }
    // For any other current token, the next token must open the field block with '{'.
    if(!advance(st))
      return null;
    if(st.ttype != '{') {
      Debug("2 st.ttype = " + st.ttype);
      Debug("2 st.sval = " + st.sval);
      System.out.println("1a error at " + st.lineno());
      return null;
    }
    Declaration myDecl;
    VRMLType myField;
    // Reads name and value pairs until '}', which returns this; a non-word token or an unknown
    // field name ends the parse with null.
    for(;;) {
      if(!advance(st))
	return null;
      if(st.ttype == '}') {
	Debug("Done! this = " + this);
	return this;
      }
      else {
	if(st.ttype != -101) {
	  Debug("4 " + st.sval + " " +st.ttype);
	  return null;
	}
      Debug("TOP: st.sval = " + st.sval);
      myDecl = getDecl(st.sval);
      if(myDecl == null) {
	Debug("st.sval = " + st.sval);
	System.out.println("VRMLPROTO: 1b error at " + st.lineno());
	return null;
      }
      Debug("myDecl = " + myDecl.getName());
      Debug("myDecl.getType = " + myDecl.getType());
      try {
	if(!advance(st))
	  return null;
	// "name IS other" binds the declaration's field to another name with setIS instead of reading
	// a value.
	if(st.ttype == -101 && st.sval.equals("IS")) {
	  if(!advance(st))
	    return null;
	  if(st.ttype != -101)
	    return null;
	  System.out.println("IS " + st.sval);

	  myField = myDecl.getType();
	  myField.setIS(st.sval);
	  System.out.println(myField + " IS " + st.sval);
	}
	else {
	  // The token already read is the first token of the value, so it is pushed back for populate
	  // to read.
	  st.pushBack();
	  Debug("VRMLPROTO: populating");
	  myField = myDecl.getType();
	  if(!myField.populate(st)) {
	    Debug("5");
	    Debug("in " + myname + " type = " + myField);
	    return null;
	  }
	}
      }
      catch (Exception e1) {
	Debug("4b");
	System.out.println(e1);
	return null;
      }
    }
  }
  }

  /**
   * The class name is VRMLNodeManager.myPackage followed by the keyword, so each keyword needs a
   * Declaration class of that simple name. nodeManager is set before populate reads the rest of
   * the declaration.
   */
  Declaration createDecl(ReaderTokenizer st,String fname) {
    Debug("createDecl: name = " + fname);
    Declaration d = null;
    try {
      d = (Declaration)Class.forName(VRMLNodeManager.myPackage + fname).newInstance();
    }
    catch (Exception e1) {
      System.out.println("createDecl:  create failed: " + e1);
    }
    d.nodeManager = nodeManager;
    d.populate(st);
    return d;
  }

  /**
   * The first call writes "name [ declarations ] { nodes }" with full declarations; each later
   * call writes "name { ... }" through dumpPartial.
   */
  public void dump(PrintWriter out,String spaces) {
    if(definitionDumped) {
      out.println(spaces+protoName+" {");
      for(int i=0;i<declarations.size();i++) {
	Declaration myDecl = (Declaration)declarations.elementAt(i);
	myDecl.dumpPartial(out,spaces+"   ");
      }
      out.println(spaces+"}");
    }
    else {
      out.println(spaces+protoName+" [");
      for(int i=0;i<declarations.size();i++) {
	Declaration myDecl = (Declaration)declarations.elementAt(i);
	myDecl.dump(out,spaces+"   ");
      }
      out.println(spaces+"]");
      out.println(spaces+"{");
      for(int i=0;i<nodes.size();i++) {
	VRMLNode myNode = (VRMLNode)nodes.elementAt(i);
	myNode.dump(out,spaces+"   ");
      }
      out.println(spaces+"}");
      definitionDumped = true;
    }
  }

  /**
   * Linear search by name; returns null when no declaration has that name.
   */
  public Declaration getDecl(String name) {
    int n = declarations.size();
    Declaration myDecl;
    for(int i=0;i<n;i++) {
      myDecl = (Declaration)declarations.elementAt(i);
      if(myDecl.getName().equals(name)) {
	return myDecl;
      }
    }
    return null;
  }

  public String getName() { return protoName; }

  /**
   * Expects the tokenizer just after PROTO. Reads name, '[', declarations, ']', '{', nodes and
   * '}', and returns this with '}' as the current token, or null on any syntax or read error.
   */
  public VRMLPROTO initialize(ReaderTokenizer st) {
    protoName = getWord(st);
    if(protoName == null)
      return null;
    Debug("VRMLPROTO: protoName = " + protoName);
    if(!advance(st))
      return null;
    Debug("VRMLPROTO: 1 st.sval = " + st.sval);
    if (st.ttype != '[') {
      System.out.print("Syntax error on line " + st.lineno() + ": ");
      System.out.println("expecting '['");
      return null;
    }
    Declaration myDecl;
    if(!advance(st))
      return null;
    Debug("VRMLPROTO: 2 st.sval = " + st.sval);
    for(;;) {
      // ']' closes the declarations, and the body must begin with '{'.
      if (st.ttype == ']') {
	if(!advance(st))
	  return null;
	if (st.ttype != '{') {
	  System.out.print("Syntax error on line " + st.lineno() + ": ");
	  System.out.println("expecting '{': st.sval = " + st.sval + " st.nval " + st.nval);
	  return null;
	}
	if(!advance(st))
	  return null;
        Debug("st.ttype = " + st.ttype + " st.sval = " + st.sval + " st.nval " + st.nval);
	for(;;) {
	  if(st.ttype == '}') {
	    break;
	  }
	  else {
	    VRMLNode myNode;
	    try {
	      // The current word names the node type; an exception here is reported as an invalid node
	      // name.
	      myNode = nodeManager.createNode(st,st.sval);
	    }
	    catch (Exception e1) {
	      System.out.print("Syntax error on line " + st.lineno() + ": ");
	      System.out.println("Invalid VRMLNode name");
	      return null;
	    }
	    if(myNode == null)
	      return null;
	    nodes.addElement(myNode);
	    // Step past each node so the loop next checks for '}' or another node.
	    if(!advance(st))
	      return null;
	  }
	}
        Debug("VRMLPROTO: protoName " + protoName + " returning");
        return this;
      }
      else {
        Debug("VRMLPROTO: 2a st.sval = " + st.sval);
	try {
          Debug("VRMLPROTO: 3 st.sval = " + st.sval);
	  // Any token other than ']' is taken as a declaration keyword.
	  myDecl = createDecl(st,st.sval);
	  if(myDecl == null)
	    return null;
	  declarations.addElement(myDecl);
	}
	catch (Exception e1) {
	  System.out.print("Syntax error on line " + st.lineno() + ": ");
	  System.out.println("expected field, eventIn, eventOut, or exposedField");
	  return null;
	}
      }
      if(!advance(st))
	return null;
    }
  }

} // class VRMLPROTO

// End of file
