/*
 * Parses an event declaration in three steps. First comes a type word, which becomes a new
 * instance of the class of that name in VRMLNodeManager.myPackage. Then comes the event name, then
 * an optional IS reference. populate returns false on a tokenizer error or an unknown type.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.ReaderTokenizer;

public class eventDeclaration extends Declaration {
    public boolean populate (ReaderTokenizer t) {
	Debug("1 st.sval = " + t.sval);
	if (!advance(t)) return false;
	Debug("2 st.sval = " + t.sval);
	// -101 is the tokenizer's word token type
	if (t.ttype != -101) {
	    System.out.println("error on line " + t.lineno());
	    return false;
	}	
	try {
		fieldType = (VRMLType)(Class.forName(VRMLNodeManager.myPackage+t.sval).newInstance());
		if (fieldType == null) {
		    System.out.println("Invalid type: \"" + t.sval +
				"\"on line " + t.lineno());
		    return false;
		}
	} 
	catch (Exception e) {
		System.out.println(e);
		return false;
	}
	Debug("trying to get fieldName");
	fieldName = getWord(t);
	if (fieldName == null) 
	    return false;
	if (!advance(t)) return false;
	if (t.ttype == -101 && t.sval.equals("IS")) {
	    if (!advance(t)) return false;
	    if (t.ttype == -101) {
		IS = new String(t.sval);
		return true;
	    }
	    return false;
	}
	// Pushes back the token read after the name, so the caller reads it next.
	t.pushBack();
	Debug("fieldName ="+fieldName);
	return true;
    }
}
