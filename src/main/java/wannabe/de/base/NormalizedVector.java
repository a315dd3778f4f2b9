/*
 * Vector3D subclass whose float-triple and Vector3D constructors call getUnit. The float-array
 * constructor only checks the length within 1e-4 and prints an error.
 */
package wannabe.de.base;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

public class NormalizedVector extends Vector3D {

  public NormalizedVector() {
    super();
  }

  public NormalizedVector(float x, float y, float z) {
    super(x, y, z);
    getUnit();
    if (Base.EXTRA_CHECK) {
      float l = len();
      if (Math.abs(l - 1.f) > 1e-4) {
	System.out.println("Error: Coordinates "
	    + this + "   not normalized. Modulus " + l);
      }
    }
  }

  public NormalizedVector(float[] v) {
    super(v);
    if (Base.EXTRA_CHECK &&
	Math.abs(Util.sqrt(v[0] * v[0] + v[Base.Y] * v[Base.Y] + v[2] * v[2]) - 1) > 1e-4) {
	System.out.println("Error: Coordinates not normalized");
    }
  }

  public NormalizedVector(Vector3D vec) {
    e[0] = vec.x();
    e[1] = vec.y();
    e[2] = vec.z();
    getUnit();
  }

  /**
   * Returns 1 without measuring the stored coordinates.
   */
  public float Modulus() {
    return 1.0f;
  }
}
