package wannabe.path;

import javax.vecmath.Vector3f;

import wannabe.realistic.math.Util;

public class DiffuseMaterial extends PDF{
	private Spectrum Kd=null;
	
	public void setSpectrum (Spectrum s) {Kd=s;}
		
	public Spectrum getSpectrum() {return Kd;}
	
	/** returns the brdf value
	 @param wi normalized incoming direction
	 @param n  normal vector
	 @param wo normalized reflected direction
	 @return value of brdf
	 */
	 public float evalBrdf(Vector3f wi,Vector3f n, Vector3f wo) { return (float)(1.0/Math.PI); }
	 
    /**
    @return pdf
    @param wi incoming direction
    @param next next direction
    @param n  normal vector
 */
	 public float nextDirection(Vector3f next,Vector3f n, Vector3f wi) { 
			
			float eps1 = (float)Math.random();
			float eps2 = (float)Math.random();
			// Sets sin²(theta) to eps1, which gives cosine-weighted directions. That matches the
			// returned pdf of cos(theta)/pi.
			float theta =(float)Math.asin(Math.sqrt(eps1));
			float phi  = 6.2831855f * eps2;
		
			Vector3f v=new Vector3f(); 
			Vector3f sn_u = new Vector3f(); 
			v.cross(n,new Vector3f(0,0,1)); 
			if (v.length() < 1e-06f) { v.cross(n,new Vector3f(0,1,0) );  }
			v.normalize();
			sn_u.cross(n,v);
			// Scales and adds into a copy of n, so the caller's normal vector stays as it was.
			n = new Vector3f(n);
			n.scale(Util.cos(theta));
			v.scale(Util.sin(theta) * Util.cos(phi));
			sn_u.scale(Util.sin(theta) * Util.sin(phi));
			v.add(sn_u);
			n.add(v);
		
	
			next.set(n);
		
			return Util.cos(theta)/Util.PI;
	 	
		} 

	 /**
	  * Kd stays null until setSpectrum is called. This value is luminance times pi.
	  */
	 float avgAlbedo(Vector3f wo,Vector3f wi) { return Kd.getLuminance()*Util.PI; }
	 
	 public String toString(){
		 return "diffuse";
	 }
	 
}
