/*
 * Parses one field declaration of a VRML node: a type word, a field name, then the value. populate
 * turns the type word into an instance of the matching VRMLType class in the node manager's
 * package and hands it the node manager. It then reads the name with getWord and lets the type
 * read its own value. Errors are printed and reported as false or null rather than thrown, and
 * clone also clones the field type rather than sharing it.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class Declaration implements Cloneable
{
   String fieldName;
   VRMLType fieldType;
   String myName = null;
   String IS = null;
   boolean debug = false;
   VRMLNodeManager nodeManager = null; // handed to the field value (SFNode, MFNode need it)

   public Declaration()
   {
      myName = getClass().getName();
   }

   public void Debug(String s)
   {
      if (debug) System.out.println(s);
   }


   /**
    * Prints a tokenizer failure and reports it as false, so callers only check the return value.
    */
   public boolean advance(ReaderTokenizer st)
   {
      try
      {
         st.nextToken();
         return true;
      }
      catch (Exception e)
      {
         System.out.println(e);
         return false;
      }
   }

   /**
    * If the copy or the type clone throws, as it does while fieldType is still null, the exception
    * is printed and null is returned.
    */
   public Object clone()
   {
      try
      {
         Declaration c = (Declaration)super.clone();
         // Deep copy
         c.fieldType = (VRMLType)fieldType.clone();
         return c;
      }
      catch (Exception e)
      {
         System.out.println(e);
         return null;
      }
   }

   public void dump(PrintWriter os, String tab)
   {
      String subClass = (fieldType == null) ? "NULL" : fieldType.getClass().getName();
      os.print(tab + myName + " " + subClass + " " + fieldName + " ");
      if (fieldType == null)
      {
         os.println("NULL");
      }
      else
      {
         fieldType.dump(os, " ");
      }
   }

   public void dumpPartial(PrintWriter os, String tab)
   {
      os.print(tab + fieldName + " ");
      if (fieldType == null)
      {
         os.println("NULL");
      }
      else
      {
         fieldType.dump(os, " ");
      }
   }

   public String getName()
   {
      return fieldName;
   }

   public VRMLType getType()
   {
      return fieldType;
   }

   /**
    * Returns null both when reading fails and when the next token is not a word, after printing
    * the line number. A word comes back as a new String.
    */
   public String getWord(ReaderTokenizer st)
   {
      if (advance(st) == false) return null;
      // -101: word token
      if (st.ttype != -101)
      {
         System.out.println("syntax error on line " + st.lineno());
         return null;
      }
      return new String(st.sval);
   }

   /**
    * Example: for MFFloat heights [ 1 2 ], the type word loads the class named
    * VRMLNodeManager.myPackage plus MFFloat, getWord yields heights, and MFFloat.populate reads
    * the bracketed list. A failure at any step returns false and keeps the fields already set.
    */
   public boolean populate(ReaderTokenizer st)
   {
      // get the field type name
      if (advance(st) == false) return false;

      // should be a word (-101)
      if (st.ttype != -101)
      {
         System.out.println("error on line " + st.lineno());
         return false;
      }

      // make a class for the type
      try
      {
         fieldType = (VRMLType)Class.forName(VRMLNodeManager.myPackage + st.sval).newInstance();
         fieldType.setVRMLNodeManager(nodeManager);
         if (fieldType == null)
         {
            System.out.println("Invalid type: " + "\"" + st.sval + "\"" + "on line " + st.lineno());
            return false;
         }
      }
      catch (Exception e)
      {
         System.out.println(e);
         return false;
      }

      // get the FieldName of the FieldType
      fieldName = getWord(st);
      if (fieldName == null) return false;

      // populate the FieldType with the actual values
      return fieldType.populate(st);

   }

}
