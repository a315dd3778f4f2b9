/*
 * Prints the event as myName, the full class name of its type and its name. When an IS target was
 * parsed, it adds IS and that target.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

public class eventIn extends eventDeclaration {
    public void dump(PrintWriter pw, String pad) {
	String t = fieldType.getClass().getName();
	if (IS != null)
	    pw.println(pad+myName+" " + t + " " + fieldName+" IS "+IS);
	else 
    	    pw.println(pad+myName+" " + t + " " + fieldName);
    }
}
