/*
 * Holds one RGB colour as three floats, parsed from three consecutive number tokens and printed as
 * "r g b" after the prefix.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class SFColor extends VRMLType
{
    float r;
    float g;
    float b;

    public SFColor()
    {
    }

    public SFColor(double r, double g, double b)
    {
        this.r = (float)r;
        this.g = (float)g;
        this.b = (float)b;
    }

    public void dump(PrintWriter pw, String prefix)
    {
        pw.println(prefix + r + " " + g + " " + b);
    }

    public boolean equals(Object color)
    {
        // The argument must be an SFColor for the cast to succeed. Components are compared with
        // exact float equality.
        SFColor clr = (SFColor)color;

        return(clr.getRed() == r &&
               clr.getGreen() == g &&
               clr.getBlue() == b);
    }

    public float getBlue()
    {
        return b;
    }

    public float getGreen()
    {
        return g;
    }

    public float getRed()
    {
        return r;
    }

    public boolean populate(ReaderTokenizer st)
    {
        // The three numbers are collected first and assigned only after all of them succeed, so a
        // bad token leaves r, g and b unchanged.
        Vector v = new Vector(3);
        for (int i = 0; i < 3; i++)
        {
          try
          {
               st.nextToken();
          } catch (Exception e)
          {
               System.out.println("error at " + st.lineno());
               return false;
          }
          // -102: number token
          if (st.ttype != -102)
          {
              System.out.println("Error at " +
                  st.lineno() + " " + st.sval);
              System.out.println("st.ttype = " + st.ttype);
              return false;
          } else
          {
              // Each double from the tokenizer is narrowed to float before it is stored.
              v.addElement(new Float((float)st.nval));
          }
        }
        r = ((Float)(v.elementAt(0))).floatValue();
        g = ((Float)(v.elementAt(1))).floatValue();
        b = ((Float)(v.elementAt(2))).floatValue();

        return true;
    }
}
