package wannabe.j3d.tools;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;

/*****************************************************************************/
/** 
  * Abstract class for implementing a scene graph change algorithm. Passes
  * every processed Shape3D node and its Appearance to changeAppearance().
  * Subclass and implement changeAppearance().
  */
abstract class AppearanceChangeProcessor implements ProcessNodeInterface
{
    /**------------------------------------------------------------------------
      * Passes the given Shape3D and its appearance to the changeAppearance
      * method.
      * @param n Shape3D node to process
      */
    public void processNode(Node n) {
        // Only Shape3D nodes may be passed here; any other Node throws ClassCastException. The
        // Appearance is passed on even if it is null.
        Appearance a = ((Shape3D)n).getAppearance();
        changeAppearance((Shape3D)n,a);
    }

    /**------------------------------------------------------------------------
      * Called for each Shape3D node that is processed.
      * @param s Shape3D object being processed
      * @param a Appearance of s
      */
    public abstract void changeAppearance(Shape3D s,Appearance a);
}
