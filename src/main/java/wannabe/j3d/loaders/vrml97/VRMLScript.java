/*
 * Parses a Script node body. Inside the braces, a word that nodeManager.getField matches to one of
 * this node's fields gets a new value object, built by reflection and filled from the tokenizer.
 * Any other word is a declaration keyword, and createDecl turns it into a Declaration appended to
 * declarations. clone copies each declaration, dump writes the DEF name, declarations and set
 * fields, and getDecl finds a declaration by name.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.media.j3d.Group;

import wannabe.j3d.ReaderTokenizer;

public class VRMLScript extends VRMLNode implements Cloneable, ChildNode {

  Vector declarations = new Vector(5,5);
  Vector is = new Vector(5,5);
  MFString _url = null;
  SFBool _directOutput = new SFBool(false);
  SFBool _mustEvaluate = new SFBool(false);

  boolean debug = true;

  public VRMLScript() { }

  /**
   * Each declaration is replaced by its own clone in the copy; the is vector is left shared with
   * the original. A failure prints the exception and returns null.
   */
  public Object clone() {
    try {
      VRMLScript m = (VRMLScript)super.clone();
      m.declarations = (Vector)declarations.clone();
      int n = m.declarations.size();
      for(int i=0;i<n;i++) {
	Declaration myDecl = (Declaration)((Declaration)declarations.elementAt(i)).clone();
	m.declarations.setElementAt(myDecl,i);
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
   * The next token must be '{'. On success the current token is the closing '}' and this is
   * returned; otherwise null.
   */
  public VRMLNode consume(ReaderTokenizer st) {
    if(!advance(st))
      return null;
    if(st.ttype != '{') {
      System.out.print("Syntax error on line " + st.lineno() + ": ");
      System.out.println("expecting '{'");
      return null;
    }
    Declaration myDecl;
    VRMLType myField;
    if(!advance(st))
      return null;
    for(;;) {
      if(st.ttype == '}') {
	break;
      }
      else
      // -101 is the tokenizer's word token type
      if(st.ttype == -101) {
	Debug("st.sval = " + st.sval);
        // A null result means the word is not a field of this node, so it is read as a declaration
        // keyword.
        Field myfield = nodeManager.getField(this,st.sval);
        if(myfield == null) {
	  try {
	    Debug("st.sval");
	    myDecl = createDecl(st,st.sval);
	    if(myDecl == null)
	      return null;
	    Debug("adding decl = "+myDecl);
	    declarations.addElement(myDecl);
	  }
	  catch (Exception e1) {
	    System.out.print("Syntax error on line " + st.lineno() + ": ");
	    System.out.println("expected field, eventIn, eventOut, or exposedField");
	    return null;
	  }
        }
        else {
	  myDecl = null;
          try {
	    // A new value of the field's declared type is made with its no-argument constructor and
	    // given the node manager before populate.
	    myField = (VRMLType)myfield.getType().newInstance();
	    myField.setVRMLNodeManager(nodeManager);
	    if(!advance(st))
	      return null;
	    int temp = st.ttype;
	    // Peeks one token and pushes it back, so populate starts at the first token of the value.
	    st.pushBack();
	    if(!myField.populate(st)) {
	      return null;
	    }
	    try {
	      // Stores the populated value into this node's field by reflection; a failure ends the
	      // parse with null.
	      myfield.set(this,myField);
	    }
	    catch (Exception e2) {
	      System.out.println(e2);
	      return null;
	    }
	  }
	  catch (Exception e1) {
	    System.out.println(e1);
	    return null;
	  }
        }
      }
      else {
	System.out.println("Syntax error on line " + st.lineno());
	return null;
      }
      // Move past each entry so the loop checks for '}' next.
      if(!advance(st))
	return null;
    }
    return this;
  }

  /**
   * Builds the class name from VRMLNodeManager.myPackage plus the keyword, then lets the new
   * Declaration read its own tokens.
   */
  Declaration createDecl(ReaderTokenizer st,String fname) {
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
   * directOutput and mustEvaluate are written only when TRUE, and url only when it is set, so
   * defaults are left out of the output.
   */
  public void dump(PrintWriter out,String spaces) {
    if(defName != null)
      out.println(spaces+"DEF "+defName+" "+myname+" {");
    else
      out.println(spaces+myname+" {");
    for(int i=0;i<declarations.size();i++) {
      Declaration myDecl = (Declaration)declarations.elementAt(i);
      myDecl.dump(out,spaces+"   ");
    }
    if(_directOutput.equals(new SFBool(true)))
      out.println(spaces+"   directOutput TRUE");
    if(_mustEvaluate.equals(new SFBool(true)))
      out.println(spaces+"   mustEvaluate TRUE");
    if(_url != null) {
      out.print(spaces+"   url ");
      _url.dump(out,"");
      out.println();
    }
    out.println(spaces+"}");
  }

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

  public Group produceChild() {
    return null;
  }

} // class VRMLScript

// End of file
