/*
 * Holds a list of SFVec2f 2D vectors for a VRML multi-valued field, built from a flat double
 * array, from a single vector, or by parsing a ReaderTokenizer. populate peeks at tokens and
 * pushes them back so that SFVec2f.populate reads each vector's numbers itself. dump and toString
 * walk the same Vector of SFVec2f elements.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFVec2f extends VRMLType
{
    Vector value;

    public MFVec2f()
    {
    }

    public MFVec2f(SFVec2f init)
    {
        value = new Vector();
        value.addElement(init);
    }

    /**
     * init is read as consecutive x,y pairs, so {1,2,3,4} gives (1,2) and (3,4). Its length must
     * be even.
     */
    public MFVec2f(double[] init)
    {
        value = new Vector();
        for (int i = 0; i < init.length; i += 2) {
            value.addElement(new SFVec2f((float)init[i],
                                         (float)init[i + 1]));
        }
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
            ((SFVec2f)value.elementAt(i)).dump(pw, prefix + "    ");
        }
        pw.println(prefix + "]");
    }

    public String toString()
    {
        String ret = " [";

        if (value == null) {
            return " []";
        }

        if (value.size() == 0) {
            return " []";
        }

        for (int i = 0; i < value.size(); i++) {
            SFVec2f vec =  (SFVec2f)value.elementAt(i);
            // Each element is rendered by SFVec2f.toString and followed by four spaces.
            ret += vec.toString() + "    ";
        }

        ret += "]";

        return ret;
    }

    public boolean populate(ReaderTokenizer st)
    {
        // value is replaced at the start, so a failure leaves it empty or partly filled, never
        // holding the previous list.
        value = new Vector();

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        SFVec2f v;

        // -102: number token
        if (st.ttype == -102) {
            // A leading number is the first component of a lone unbracketed vector, so it is
            // pushed back for SFVec2f.populate.
            st.pushBack();
            v = new SFVec2f();
            v.populate(st);
            value.addElement(v);
            return true;
        } else {
            if (st.ttype != '[') {
                System.out.print("error on line " + st.lineno());
                System.out.println(" " + st.ttype);
                return false;
            }
        }

        try {
            st.nextToken();
            // "[]" leaves ttype at ']', which skips the loop and gives an empty list.
            if (st.ttype != ']')
                st.pushBack();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        while(st.ttype != ']') {
            v = new SFVec2f();
            v.populate(st);
            value.addElement(v);

            try {
                 st.nextToken();
                 // Reaching end of input before ']' returns false, and the vectors already read
                 // are kept.
                 if (st.ttype == ReaderTokenizer.TT_EOF) {
                    System.out.println("error on line " + st.lineno());
                    return false;
                 }
                 if (st.ttype != ']')
                    st.pushBack();
            } catch (Exception e) {
                System.out.println("error on line " + st.lineno() + " " + e);
            }
        }

        return true;
    }

    public SFVec2f getElement(int index)
    {
       return((SFVec2f)value.elementAt(index));
    }

    public int getSize()
    {
        return(value.size());
    }
}
