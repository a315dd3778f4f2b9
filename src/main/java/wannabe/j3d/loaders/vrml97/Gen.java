package wannabe.j3d.loaders.vrml97;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import wannabe.j3d.loaders.vrml97.j3d.J3DToolkitImpl;

/**
 * Parses one file from the command line. With two arguments the first is ignored and debug output
 * is turned on. The file is always the last argument.
 */
public class Gen {
   public static void main (String args[] )
   {
      if (args.length == 0)
      {
         System.out.println("java Gen [filename]");
         return;
      }
      boolean debug = false;
      String filename = null;
      if (args.length == 2)
      {
         debug = true;
         filename = args[1];
      }
      else
      {
         filename = args[0];
      }

      FileReader fr;
      BufferedReader br = null;

      try
      {
         fr = new FileReader(filename);
         br = new BufferedReader(fr);
      }
      catch(Exception e)
      {
         System.out.println("Gen: " + e.toString());
         return;
      }

      // Create the node manager that receives the parser's output
      VRMLNodeManager vnm = new VRMLNodeManager(new J3DToolkitImpl());
      vnm.setDebug(debug);

      // Pass that node manager to the parser so that
      // it knows where to put its output from
      Parser parser  = new Parser(vnm);

      // Now parse!
      try
      {
         parser.parse(br);
      }
      finally
      {
         try
         {
            br.close();
         }
         catch(IOException e)
         {
            System.out.println("Gen: " + e.toString());
         }
      }

   }
}
