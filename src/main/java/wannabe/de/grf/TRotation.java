package wannabe.de.grf;

import javax.vecmath.Matrix4f;

/**
 * Rotation about one axis (0 = x, 1 = y, 2 = z) by an angle in degrees, the unit of the
 * hand-written GRF scenes. Like the rest of Transformd the vector is a row (v·mDir), so the
 * sines sit on the other side of the diagonal than in a column matrix; a positive angle turns
 * by the right-hand rule, e.g. (1,0,0) turned 90 about z gives (0,1,0).
 */
public class TRotation extends Transformd {

  public TRotation(int axis, float angle)
  {
    float rad = (float) Math.toRadians(angle);
    float c = (float) Math.cos(rad);
    float s = (float) Math.sin(rad);

    switch (axis) {
    case 0:
      mDir = new Matrix4f(1.0f, 0.0f, 0.0f, 0.0f,
    			0.0f,    c,    s, 0.0f,
    			0.0f,   -s,    c, 0.0f,
    			0.0f, 0.0f, 0.0f, 1.0f);
      break;
    case 1:
      mDir = new Matrix4f(   c, 0.0f,   -s, 0.0f,
    			0.0f, 1.0f, 0.0f, 0.0f,
    			   s, 0.0f,    c, 0.0f,
    			0.0f, 0.0f, 0.0f, 1.0f);
      break;
    case 2:
      mDir = new Matrix4f(   c,    s, 0.0f, 0.0f,
    			  -s,    c, 0.0f, 0.0f,
    			0.0f, 0.0f, 1.0f, 0.0f,
    			0.0f, 0.0f, 0.0f, 1.0f);
      break;
    }
    // the inverse of a rotation is its transpose
    mInv = new Matrix4f();
    mInv.transpose(mDir);
  }

}
