/*
 * Holds a single VRML float value, read from one number token and printed after the given prefix.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFFloat extends VRMLType
{
    float value;

    public SFFloat()
    {
    }

    public SFFloat(double init)
    {
        value = (float)init;
    }

    public void dump(PrintWriter pw, String prefix)
    {
        pw.println(prefix + value);
    }

    public boolean equals(Object f)
    {
        // The argument is cast to SFFloat without a check. Values are compared exactly as floats,
        // and when debug is set both sides are printed first.
        SFFloat obj = (SFFloat)f;

        if (debug) {
            System.out.println("f = " + obj);
            System.out.println("value = " + value);
        }

        return(obj.getValue() == value);
    }

    public float getValue()
    {
        return value;
    }

    public boolean populate(ReaderTokenizer st)
    {
        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error at " + st.lineno());
            return false;
        }

        // -102: number token
        if (st.ttype != -102)
        {
            System.out.print("Error at " + st.lineno() + " " + st.sval + ": ");
            System.out.println("Expected floating point number");
            return false;
        } else
        {
           // The tokenizer's double is narrowed to float. On any failure value is left as it was.
           value = (float)st.nval;
           return true;
        }
    }
}
