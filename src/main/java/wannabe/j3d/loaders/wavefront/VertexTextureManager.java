/*
 * Keeps texture coordinates as the Point2f objects given, in insertion order. get returns null
 * with no message for an index out of range, and getArray copies them in order.
 */
package wannabe.j3d.loaders.wavefront;

import java.util.Enumeration;
import java.util.Vector;

import javax.vecmath.Point2f;

//
// VertexTextureManager
// manages a list of Point2f objects.
//

public class VertexTextureManager
  extends Vector {

  public VertexTextureManager() {
    super();
  }

  public void add(Point2f precoded) {
    super.addElement(precoded);
  }

  public Object get(int i) {
    try {
      return (Point2f) this.elementAt(i);
    }
    catch (ArrayIndexOutOfBoundsException ex) {
      return null;
    }

  }

  public Point2f[] getArray() {
    Point2f[] pa = new Point2f[this.size()];

    int i = 0;
    Enumeration e = this.elements();
    while (e.hasMoreElements()) {
      pa[i++] = (Point2f) e.nextElement();
    }

    return pa;
  }
}
