package wannabe.j3d.tools;

import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;

import wannabe.j3d.UserData;

/*****************************************************************************/
/** 
  * Abstract class for implementing a scene graph change algorithm. Passes
  * every processed Shape3D node and its UserData to changeNode().
  * Subclass and implement changeNode().
  */
public abstract class NodeChangeProcessor implements ProcessNodeInterface
{
    public NodeChangeProcessor() {
    }

    /**------------------------------------------------------------------------
      * Passes the given Shape3D and its UserData to changeNode; user data of
      * another type (J3DText keeps a String there) is passed as null.
      * @param n Shape3D node to process
      */
    public void processNode(Node n) {
        Object ud = n.getUserData();
        changeNode((Shape3D)n, (ud instanceof UserData) ? (UserData)ud : null);
    }

    /**------------------------------------------------------------------------
      * Called for each Shape3D node that is processed.
      * @param s Shape3D object being processed
      * @param ud UserData of s, or null
      */
    public abstract void changeNode(Shape3D s, UserData ud);
}
