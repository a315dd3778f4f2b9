package wannabe.newgui;

import com.sun.j3d.utils.geometry.Cone;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;

/**
 * Cono de radio de base y altura dados, centrado en el origen a lo largo del eje Y. primflags,
 * xdiv e ydiv son los de com.sun.j3d.utils.geometry.Cone.
 */
public class ConeBox {

  float radius, height;
  int primflags, xdiv, ydiv;

  public ConeBox(float radius, float height, int primflags, int xdiv, int ydiv) {
    this.radius = radius;
    this.height = height;
    this.primflags = primflags;
    this.xdiv = xdiv;
    this.ydiv = ydiv;
  }

  /** Devuelve el Cone con esta apariencia. */
  public Node getNode(Appearance app) {
    return new Cone(radius, height, primflags, xdiv, ydiv, app);
  }
}
