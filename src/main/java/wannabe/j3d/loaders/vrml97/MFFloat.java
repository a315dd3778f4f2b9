/*
 * Holds a list of float values for a VRML field. populate fills it from either one bare number or
 * a bracketed list of numbers, replacing whatever it held before. dump and toString format the
 * list, keeping empty and one-value lists on a single line.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFFloat extends VRMLType
{
   Vector value;

   public MFFloat()
   {
   }

   public MFFloat(float r[])
   {
      value = new Vector();
      for (int i = 0; i < r.length; i++)
      {
         value.addElement(new Float(r[i]));
      }
   }

   /**
    * A null or empty list prints [], and a single value prints on one line. Longer lists are
    * written as tab-prefixed rows between bracket lines.
    */
   public void dump(PrintWriter os, String tab)
   {
      if (value == null)
      {
         os.println(" []");
         return;
      }
      int numFloat = value.size();
      if (numFloat == 0)
      {
         os.println(" []");
         return;
      }
      if (numFloat == 1)
      {
         os.println(" [ " + (Float)value.elementAt(0) + " ]");
         return;
      }
      os.println(" [");
      int ii = 0;
      os.print(tab);
      for (int i = 0; i < numFloat; i++)
      {
         Float f = (Float)value.elementAt(i);
         os.print(String.valueOf(f) + " ");
         // ii counts the values on the current row and the test fires when it was 10, so rows
         // break after every eleventh value. For example, 25 values give rows of 11, 11 and 3.
         if (ii++ == 10)
         {
           ii = 0;
           os.println();
           os.print(tab);
         }
      }
      os.println();
      os.println(tab + "]");
   }

   /**
    * Uses the same layout as dump but without tab prefixes. Longer lists end with a newline before
    * the closing bracket.
    */
   public String toString()
   {
      String s = " [";
      if (value == null)
      {
         return " []";
      }
      int numFloat = value.size();
      if (numFloat == 0)
      {
         return " []";
      }
      if (numFloat == 1)
      {
         return " [ " + (Float)value.elementAt(0) + " ]";
      }
      int ii = 0;
      for (int i = 0; i < numFloat; i++)
      {
         Float f = (Float)value.elementAt(i);
         s += String.valueOf(f) + " ";
         if (ii++ == 10)
         {
           ii = 0;
           s += "\n";
         }
      }
      s += "\n";
      s += "]";
      return s;
   }


   /**
    * Accepts 1.5 or [ 1.5 2 3 ], and empty brackets give an empty list. Any other token, whether
    * inside the brackets or in place of the opening one, prints the line and token type and
    * returns false. value is reset first, so a failed parse keeps only the numbers read before the
    * error.
    */
   public boolean populate(ReaderTokenizer st)
   {
      value = new Vector();
      try
      {
         st.nextToken();
      }
      catch (Exception e)
      {
         System.out.println("error on line " + st.lineno());
         return false;
      }
      // easy case with no [...] and one value (-102: number token)
      if (st.ttype == -102)
      {
         value.addElement(new Float((float)st.nval));
         if (debug) System.out.println("1 returning from MFFloat");
         return true;
      }
      // check for [ first
      if (st.ttype != '[')
      {
         System.out.print("error on line " + st.lineno());
         System.out.println(" " + st.ttype);
         return false;
      }
      // read in [
      try
      {
         st.nextToken();
      }
      catch (Exception e)
      {
         System.out.println("error on line " + st.lineno());
      }
      // Each pass consumes one number and then reads the next token, so the loop stops on the
      // closing bracket without pushing it back.
      while (st.ttype != ']')
      {
         if (st.ttype != -102)
         {
            System.out.print("error on line " + st.lineno());
            System.out.println(" " + st.ttype);
            return false;
         }
         value.addElement(new Float((float)st.nval));
         try
         {
            st.nextToken();
         }
         catch (Exception e)
         {
            System.out.println("error on line " + st.lineno());
         }
      }
      if (debug) System.out.println("2 returning from MFFloat");
      return true;
   }

}
