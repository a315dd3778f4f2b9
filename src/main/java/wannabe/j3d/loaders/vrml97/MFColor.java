package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

/**
 * Multi-valued colour field holding a Vector of SFColor. The Vector stays null until populate runs
 * or a constructor supplies a value.
 */
public class MFColor extends VRMLType
{
   Vector value;

   public MFColor()
   {
   }

   public MFColor(float R, float G, float B)
   {
      initMFColor(new SFColor(R, G, B));
   }

   public MFColor(SFColor color)
   {
      initMFColor(color);
   }

   public void dump(PrintWriter os, String tab)
   {
      if (value == null)
      {
         os.println(" []");
         return;
      }

      int numSFColor = value.size();

      if (numSFColor == 0)
      {
         os.println(" []");
         return;
      }
      os.println(" [");
      for (int i = 0; i < numSFColor; i++)
      {
         SFColor color = (SFColor)value.elementAt(i);
         color.dump(os, tab + "     ");
      }
      os.println(tab + "]");
   }

   /**
    * value must have been set by populate or a constructor.
    */
   public SFColor getElement(int i)
   {
      return (SFColor)value.elementAt(i);
   }

   public int getSize()
   {
      return value.size();
   }

   private void initMFColor (SFColor color)
   {
      value = new Vector();
      value.addElement(color);
   }

   /**
    * Accepts either one bare colour or a bracketed list, and "[ ]" gives an empty list.
    * SFColor.populate reads each colour, and a failed colour makes this return false.
    */
   public boolean populate(ReaderTokenizer st)
   {
      // handles both the multiple and single value cases
      value = new Vector();
      try
      {
         st.nextToken();
      }
      catch (Exception e)
      {
         System.out.println("error on line " + st.lineno() + " " + e);
         return false;
      }
      // easy case with no [...] and one value (-102: number token)
      if (st.ttype == -102)
      {
         // Pushed back so SFColor reads the first component itself.
         st.pushBack();
         SFColor color = new SFColor();
         if (!color.populate(st)) return false;
         value.addElement(color);
         return true;
      }
      // check for [ first
      if (st.ttype != '[')
      {
         System.out.print("error on line " + st.lineno());
         System.out.println(" - Expected ']'");
         return false;
      }
      // read in [
      // peek ahead one token for ]
      try
      {
         st.nextToken();
         // When ']' is found it stays consumed and ends the loop. Any other token is pushed back
         // for the next colour.
         if (st.ttype != ']') st.pushBack();
      }
      catch (Exception e)
      {
         System.out.println("error on line " + st.lineno() + " " + e);
      }
      // read colors until ]
      while (st.ttype != ']')
      {
         SFColor color = new SFColor();
         if (!color.populate(st)) return false;
         value.addElement(color);
         // peek ahead one token for ]
         try
         {
            st.nextToken();
            if (st.ttype != ']') st.pushBack();
         }
         catch (Exception e)
         {
            System.out.println("error on line " + st.lineno() + " " + e);
         }
      }
      return true;
   }

}
