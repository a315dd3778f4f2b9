package wannabe.newgui;

import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;

/**
 * Cilindro de radio y altura dados, centrado en el origen a lo largo del eje Y. primflags,
 * xdiv e ydiv son los de com.sun.j3d.utils.geometry.Cylinder.
 */
public class CylinderBox {

  float radius, height;
  int primflags, xdiv, ydiv;

  public CylinderBox(float radius, float height, int primflags, int xdiv, int ydiv) {
    this.radius = radius;
    this.height = height;
    this.primflags = primflags;
    this.xdiv = xdiv;
    this.ydiv = ydiv;
  }

  /** Devuelve el Cylinder con esta apariencia. */
  public Node getNode(Appearance app) {
    return new Cylinder(radius, height, primflags, xdiv, ydiv, app);
  }
}
