/*
 * Models a point light at a fixed position, giving the unit direction from a surface point toward
 * it and the radiance reaching that point.
 */
package wannabe.path;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class PositionalLight {
	
	public PositionalLight(Point3f position, Spectrum intensity){
		
		this.intensity=intensity;
		pos=new Point3f(position);
		if (Walk.debug)System.out.println("L");
	}
	public Point3f getPosition() {	return pos;  }

	/* returns the delta vector representing a direction from point */
	public  Vector3f getLightDir(Point3f pr){
		Vector3f v=new Vector3f (pos);
		v.sub(pr);
		v.normalize();
		return v;
	}

	public Spectrum Le(Point3f p, Vector3f w0) {
    	Vector3f s =new Vector3f (pos);
    	s.sub(p);
    	float radius2 = s.dot(s);         
        // Inverse-square falloff over a sphere: intensity 8 at distance 2 gives radius2 4 and pd
        // 16π, so the result is 8/(16π).
        float pd = 4.0f*(float)(Math.PI)*radius2;  // area de fuente de punto imaginaria.
    	return intensity.div(pd);
	}      

	private Spectrum   intensity=new Spectrum(); 
	Point3f pos;
}
