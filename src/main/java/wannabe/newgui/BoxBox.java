package wannabe.newgui;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;

/**
 * Caja de aristas x, y, z centrada en el origen. Se dan las aristas completas (como en VRML);
 * el Box de Java 3D toma las mitades.
 */
public class BoxBox {

  float x, y, z;

  public BoxBox(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Devuelve el Box con esta apariencia, con normales y coordenadas de textura. */
  public Node getNode(Appearance app) {
    return new Box(x/2, y/2, z/2,
                   Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, app);
  }
}
