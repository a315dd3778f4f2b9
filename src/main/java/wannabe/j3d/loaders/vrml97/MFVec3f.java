/*
 * Holds a list of SFVec3f 3D vectors for a VRML multi-valued field, built from a flat double array
 * or parsed from a ReaderTokenizer, and printed back as text. populate accepts one unbracketed
 * vector or a bracketed sequence. It peeks at each token and pushes it back so that
 * SFVec3f.populate reads the three numbers itself. getElement and getSize index the same Vector.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFVec3f extends VRMLType
{
    Vector value;

    public MFVec3f()
    {
    }

    public MFVec3f(double[] data)
    {
        value = new Vector();

        // data is read as x,y,z triples, so {0,1,2,3,4,5} gives (0,1,2) and (3,4,5). Its length
        // must be a multiple of 3.
        for (int i = 0; i < data.length; i+= 3)
        {
            value.addElement(new SFVec3f((float)data[i],
                                         (float)data[i+1],
                                         (float)data[i+2]));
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
            ((SFVec3f)value.elementAt(i)).dump(pw, prefix + "    ");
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
            SFVec3f vec =  (SFVec3f)value.elementAt(i);
            
            ret += vec.toString() + "    ";
        }

        ret += "]";

        return ret;
    }

    public SFVec3f getElement(int index)
    {
       return((SFVec3f)value.elementAt(index));
    }

    public int getSize()
    {
        return(value.size());
    }

    public boolean populate(ReaderTokenizer st)
    {
        // value is replaced at the start, so any failure leaves it empty or partly filled, never
        // holding the previous list.
        value = new Vector();

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " +
                   st.lineno() + " " + e);
            return false;
        }

        SFVec3f v;

        // -102: number token
        if (st.ttype == -102) {
            // The number belongs to a lone unbracketed vector, so it is returned to the tokenizer
            // for SFVec3f.populate to read.
            st.pushBack();
            v = new SFVec3f();
            v.populate(st);
            value.addElement(v);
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
            // For "[]" ttype stays ']', so the loop is skipped and the list is empty.
            if (st.ttype != ']')
                st.pushBack();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno() + " " + e);
        }

        while(st.ttype != ']') {
            v = new SFVec3f();
            // A vector that fails to parse stops the whole field with false, and earlier vectors
            // stay in value.
            if (!v.populate(st))
                return false;
            value.addElement(v);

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
