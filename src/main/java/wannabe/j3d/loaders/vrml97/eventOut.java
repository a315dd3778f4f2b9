/*
 * Prints the event as myName, its type's full class name and its name. When an IS target was
 * parsed, it appends IS and that target.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

public class eventOut extends eventDeclaration {

    public void dump(PrintWriter pw, String pad) {
	String t = fieldType.getClass().getName();
	if (IS != null)
	    pw.println(pad+myName+" " + t + " " + fieldName+" IS "+IS);
	else 
	    pw.println(pad+myName+" " + t + " " + fieldName);
    }
}
