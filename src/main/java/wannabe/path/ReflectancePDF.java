package wannabe.path;

import javax.vecmath.Vector3f;

import wannabe.de.aspect.BRDF;
import wannabe.de.base.Color;
import wannabe.de.base.NormalizedVector;
import wannabe.realistic.math.Util;

public class ReflectancePDF extends PDF{
	
	public ReflectancePDF (){  selectedMaterial = false; }
	
	public int number=0;
  
	/**
	 * Stores a copy of s rather than the caller's object.
	 */
	public void setSpectrum(Spectrum s) {Kd= new Spectrum(s); }
	
	public Spectrum getSpectrum() {return Kd; }
	
	public float selectReflection(Vector3f wi,Vector3f n) {
		return 1.0f; 
	}
	
  
	public float nextDirection (Vector3f next,Vector3f n, Vector3f wi) { 
		// Choose a reflection direction based on the reflectivity.
		// The incoming ray is described by wi.  The reflected ray, relative
		// to the normal, will be wr.
        NormalizedVector from  = new  NormalizedVector (wi.x,wi.y,wi.z);
        NormalizedVector norm = new  NormalizedVector (n.x,n.y,n.z);
	
		// Until setBrdf is called, sampling returns a zero pdf and leaves next untouched.
		if (!selectedMaterial) { return 0.0f; }
		NormalizedVector wr =fr.Reflect(from,new Color(1.0f,1.0f,1.0f), norm, null);
	
		// A null reflection from the BRDF also gives pdf 0 with next unchanged.
		if (wr == null){ return 0.0f;} 
	
		next.set(wr.x(),wr.y(),wr.z());
		// Density of wr: the sampler draws it in proportion to brdf*cos, and getReflectance is one
		// over the integral of brdf*cos.
		return fr.getReflectance(from,norm)*fr.Evaluate(from,norm,wr)*Util.dot(wr,norm);
	} 
	
	/** returns the brdf value
	 @param a normalized vector from the intersection point to the origin
	 @param n  normal vector
	 @param b normalized vector represents of the reflection of "a" in n.
	 @return value of brdf
	 */
	public float evalBrdf(Vector3f a,Vector3f n, Vector3f b) {
		// Without a BRDF the value is always 0.
		if (selectedMaterial) {
			NormalizedVector incoming=new  NormalizedVector (a.x,a.y,a.z);
			NormalizedVector normal =new  NormalizedVector (n.x,n.y,n.z);
			NormalizedVector outgoing=new  NormalizedVector (b.x,b.y,b.z);
			return fr.Evaluate	(incoming, normal ,outgoing);
		}
		return 0.0f;
	}
	
	
	public void setBrdf(BRDF f) {fr=f;
						selectedMaterial=true;
	
	}
	
	/**
	 * fr is null until setBrdf is called.
	 */
	public String toString(){
		return " Generic "+fr.getName();
	}
	
	 private Spectrum Kd ;
	
	
	 private BRDF fr;
	 private boolean selectedMaterial;
	
}
