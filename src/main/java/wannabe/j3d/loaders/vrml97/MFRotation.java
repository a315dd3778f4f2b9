/*
 * Holds a list of SFRotation values for a VRML multi-valued rotation field and prints it back.
 * populate accepts either one rotation without brackets or a bracketed sequence of rotations. In
 * both cases it peeks at a token, pushes it back, and lets SFRotation.populate read that
 * rotation's numbers from the same tokenizer.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFRotation extends VRMLType
{
    Vector value;

    public MFRotation()
    {
    }

    /**
     * Starts with the one given rotation, so value is non-null without any parsing.
     */
    public MFRotation(SFRotation init)
    {
        value = new Vector();
        value.addElement(init);
    }

    public void dump(PrintWriter pw, String prefix)
    {
        if (value == null) {
            pw.println(" []");
            return;
        }

        if (value.size() == 0) {
            pw.println(" []");
            return;
        }

        pw.println(" [");
        for (int i = 0; i < value.size(); i++) {
            ((SFRotation)value.elementAt(i)).dump(pw, prefix + "     ");
        }
        pw.println(prefix + "]");
    }
 
    public boolean populate(ReaderTokenizer st)
    {
        value = new Vector();

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " +
                   st.lineno() + " " + e);
            return false;
        }

        SFRotation r;

        // -102: number token
        if (st.ttype == -102) {
            // The number is the first component of the rotation, so it goes back to the tokenizer
            // for SFRotation.populate to read again.
            st.pushBack();
            r = new SFRotation();
            r.populate(st);
            value.addElement(r);
            return true;
        } else {
            if (st.ttype != '[') {
                System.out.print("error on line " + st.lineno());
                System.out.println(" - Expected ']'");
                return false;
            }
        }

        try {
            st.nextToken();
            // Peeks at the token after '['. Anything other than ']' is pushed back for SFRotation
            // to read. For "[]" the loop is skipped and the list stays empty.
            if (st.ttype != ']')
                st.pushBack();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno() + " " + e);
        }

        while(st.ttype != ']') {
            // Each rotation in the list must begin with a number token, or parsing stops with
            // false.
            if (st.ttype != ReaderTokenizer.TT_NUMBER) {
                System.out.print("error on line " + st.lineno());
                System.out.println(" - Expected ']'");
                return false;
            }
            r = new SFRotation();
            r.populate(st);
            value.addElement(r);

            try {
                 st.nextToken();
                 if (st.ttype != ']')
                    st.pushBack();
            } catch (Exception e) {
                System.out.println("error on line " + st.lineno() + " " + e);
            }
        }

        return true;
    }
}
