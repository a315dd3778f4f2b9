/*
 * Holds a ray as copied origin and direction; pointAtParameter returns org + t·dir, so org
 * (1,0,0), dir (0,0,1) and t 2 give (1,0,2).
 */
package wannabe.path;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Ray {
	
	public Point3f org=new Point3f();   
	public Vector3f dir=new Vector3f();
	
	public Ray(){}
	
	public Ray(Point3f p,Vector3f v ){
			this();
			org.set(p);
			dir.set(v);
			
	}
	
	public Point3f pointAtParameter(float t ){
		Point3f p= new Point3f(dir);
		p.scale(t);
		p.add(org);
		return  p;
	}
	
	public String toString(){
		return org+" ---> "+dir;
	}

}
