package wannabe.de.grf;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

/**
 * Translation by t. The vector is a row (v·mDir) as in the rest of Transformd, so t lives in
 * row 3.
 */
public class TTranslation extends Transformd {

  public TTranslation(Vector3f t)
  {
    mDir = new Matrix4f(1.0f, 0.0f, 0.0f, 0.0f,
    			0.0f, 1.0f, 0.0f, 0.0f,
    			0.0f, 0.0f, 1.0f, 0.0f,
    			 t.x,  t.y,  t.z, 1.0f);
    mInv = new Matrix4f(1.0f, 0.0f, 0.0f, 0.0f,
    			0.0f, 1.0f, 0.0f, 0.0f,
    			0.0f, 0.0f, 1.0f, 0.0f,
    			-t.x, -t.y, -t.z, 1.0f);
  }

}
