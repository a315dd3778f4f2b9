package wannabe.path;

import javax.vecmath.Vector3f;

/**
 * Surface scattering model: nextDirection writes a sampled direction into next and returns its
 * density, while evalBrdf returns the BRDF value.
 */
abstract public class PDF {
	
	public abstract Spectrum getSpectrum();
	
	public abstract void setSpectrum(Spectrum s);
	/** returns the brdf value
	 @param wi normalized incoming direction
	 @param n  normal vector
	 @param v normalized reflected direction
	 @return value of brdf
	 */
	 public abstract float evalBrdf(Vector3f wi,Vector3f n, Vector3f v);
	  /**
	     @return pdf
	     @param wi incoming direction
	     @param next next direction
	     @param n  normal vector
	  */
	 public abstract float nextDirection (Vector3f next,Vector3f n, Vector3f wi);
	 
	 
	 /**
	  * Type codes that SurfaceElement uses to choose the concrete subclass.
	  */
	 public static final int TYPE_DIFFUSE=0;
	 public static final int TYPE_SPECULAR=1;
	 public static final int TYPE_GENERIC=2;
	 

	 public abstract String toString();

}
