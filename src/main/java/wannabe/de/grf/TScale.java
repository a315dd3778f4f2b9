package wannabe.de.grf;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public class TScale extends Transformd {

  public TScale(Vector3f s)
  {
    // A zero component has no inverse (1.0f/0.0f would leave Infinity in mInv), so it is rejected.
    if (s.x==0.0f || s.y==0.0f || s.z==0.0f)
    	throw new IllegalArgumentException("Invalid parameter in call to TScale (a component is cero)");
	
    mDir = new Matrix4f(  s.x, 0.0f, 0.0f, 0.0f,
    			0.0f, s.y, 0.0f, 0.0f,
    			0.0f, 0.0f, s.z, 0.0f,
    			0.0f, 0.0f, 0.0f, 1.0f);
    mInv = new Matrix4f(1.0f/s.x, 0.0f, 0.0f, 0.0f,
    			0.0f, 1.0f/s.y, 0.0f, 0.0f,
    			0.0f, 0.0f, 1.0f/s.z, 0.0f,
    			0.0f, 0.0f, 0.0f, 1.0f);
  }

}
