/*
 * Holds one VRML boolean, parsed from the word TRUE or FALSE and written back in the same form.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFBool extends VRMLType
{
    boolean value;

    public SFBool()
    {
    }

    public SFBool(boolean init)
    {
        value = init;
    }

    public void dump(PrintWriter pw, String prefix)
    {
        if (value)
            pw.println("TRUE");
        else
            pw.println("FALSE");
    }

    private void emitMessage(String msg)
    {
	System.err.println(msg);
    }

    public boolean equals(Object in)
    {
        // The argument is cast without a check, so it must be an SFBool. Two SFBools are equal
        // when their values match.
        SFBool b = (SFBool)in;

        return(b.getValue() == this.value);
    }

    public boolean getValue()
    {
        return(value);
    }

    public boolean populate(ReaderTokenizer st)
    {
        try {
            st.nextToken();
        } catch (Exception e) {
            emitMessage("error on line " + st.lineno() + " "+ e);
            return false;
        }

	// -101: word token
	if (st.ttype != -101) {
	    emitMessage("Error at" + st.lineno());
	    emitMessage("Expected TRUE or FALSE");
	    return false;
	} else {
	    // Matching is case-sensitive, so only the exact words TRUE and FALSE are accepted. On any
	    // failure value keeps its previous setting.
	    if (st.sval.equals("TRUE")) {
		value = true;
		return true;
	    } else if (st.sval.equals("FALSE")) {
		value = false;
		return true;
	    } else {
		emitMessage("error on line " + st.lineno());
		return false;
	    }
	}
    }
}
