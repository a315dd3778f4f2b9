package wannabe.newgui;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;

/**
 * Esfera de radio dado centrada en el origen.
 */
public class SphereBox {

  float radius;

  public SphereBox(float radius) {
    this.radius = radius;
  }

  /** Devuelve la Sphere con esta apariencia, con normales y coordenadas de textura. */
  public Node getNode(Appearance app) {
    return new Sphere(radius,
                      Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, app);
  }
}
