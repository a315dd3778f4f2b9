package wannabe.j3d.tools;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;

import wannabe.j3d.UserData;

/*****************************************************************************/
/** 
  * Performs operations on the UserData of all Shape3D nodes in a
  * scene graph.
  */
public class ChangeUserData
{
    /**------------------------------------------------------------------------
      * Sets the model params of every UserData in the scene graph.
      * @param treeroot Root of the scene graph to scan. treeroot must not be
      * live or compiled.
      * @param indModel model index passed to each UserData
      */
    public static void setModelParams(Node treeroot, final int indModel)
    {
        NodeChangeProcessor np =
            new NodeChangeProcessor()
            {
                public void changeNode(Shape3D s, UserData ud)
                {
                    // Shapes without UserData are skipped.
                    if(ud==null) return;
                    ud.setModelParams(indModel);
                }
            };

        scanTree(treeroot,np);
    }

    /**------------------------------------------------------------------------
      * Exports every UserData in the scene graph to out.
      */
  public static void goToExport(Node treeroot, final OutputStreamWriter out) throws IOException
    {
        final IOException[] failure = new IOException[1];
        NodeChangeProcessor np =
            new NodeChangeProcessor() 
            {
                public void changeNode(Shape3D s, UserData ud) {
                        if(ud == null) return;
                        // An IOException is caught per node and printed, so export goes on with
                        // the next shape; the first one is thrown to the caller after the scan.
                        try
                            {
                                ud.export(out);
                            }
                        catch(IOException e)
                            {
                                System.out.println("UPS!: Un error ha ocurrido al generar el fichero GRF");
                                if(failure[0] == null) failure[0] = e;
                              
                            }
                    }
	    };
	scanTree(treeroot,np);
	if(failure[0] != null) throw failure[0];
    }

    /**------------------------------------------------------------------------
      * Grunt method. On error, prints an error message and then returns.
      */
    private static void scanTree(Node treeroot, NodeChangeProcessor np)
    {
        try
        {
            // Only nodes of class Shape3D are handed to the processor.
            TreeScan.findNode(treeroot,
                              Class.forName("javax.media.j3d.Shape3D"),
                              np, false, true);
        }
        catch(Exception ex)
        {
	  
            treeroot.getCapability(0);
            System.out.println("ERROR en ChangeUserData, El grafo contiene nodos \"vivos\" o ha sido compilado\n"+
                               "treeroot " + treeroot); 
        }
    }

}
