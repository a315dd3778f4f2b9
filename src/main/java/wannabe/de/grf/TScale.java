package wannabe.de.grf;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3f;

public class TScale extends Transformd {

  public TScale(Vector3f s)
  {
    // A zero component is only reported; construction continues and 1.0f/0.0f leaves Infinity in
    // mInv.
    if (s.x==0.0f || s.y==0.0f || s.z==0.0f)
    	System.out.println("Invalid parameter in call to TScale (a component is cero)");
	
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
