/*
 * Base for scene surfaces: it owns a reflection model chosen by type and, after init, colours read
 * from a Java 3D Appearance; subclasses supply intersection and local frames.
 */
package wannabe.path;

import javax.media.j3d.Appearance;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

abstract class SurfaceElement  {
	
	public SurfaceElement(int type){ 
		this.matType=type;
		// A type other than the three PDF constants leaves material null.
		switch (this.matType){
		case PDF.TYPE_DIFFUSE:{ material =new DiffuseMaterial();}break;
		case PDF.TYPE_SPECULAR:{ material =new SpecularMaterial();}break;
		case PDF.TYPE_GENERIC:{ material =new ReflectancePDF();}break;
		}
	}
	
	protected void init(){
		Color3f col 	= new Color3f();
		Color3f spe 	= new Color3f();
		Color3f amb 	= new Color3f();
		Color3f emit  	= new Color3f();
  
		try {
			aspect.getMaterial().getDiffuseColor(col);
			aspect.getMaterial().getSpecularColor(spe);
			aspect.getMaterial().getAmbientColor(amb);
		}    
		catch (NullPointerException e){
			// Reached when aspect or its Material is null; col then becomes pure blue (0,0,1), so
			// diffuseValue is 1/3.
			amb.z=1.0f; emit.z=1.0f; spe.z=1.0f; col.z=1.0f;
			
		}     
		this.material.setSpectrum(new Spectrum (col));
		this.diffuseValue = (col.x + col.y + col.z)/3;
		this.specularValue = (spe.x + spe.y + spe.z)/3;
		try {
			aspect.getMaterial().getEmissiveColor(emit);
			// emitter is set only if a Material is present; otherwise it stays null, and
			// LocalFrame.emitts reports false.
			emitter  = new Spectrum (emit);  
		} 
		catch (NullPointerException e){}  
}
	
	public abstract LocalFrame getFrameFor(Point3f pr);
	
	public abstract float intersect(Ray r);
	
	public String toString(){
		return " #"+ material+ " Le " +emitter ;
	}
     
	public Spectrum getESpectrum(){
		return emitter;
	}
	
	
//	-----------------------------------------------------------
	
	
	public PDF material;
	public int matType;
	public Spectrum emitter=null;
	public Appearance aspect;
	public float diffuseValue; 
	public float specularValue;
	public float t;
	public Vector3f  center;

}
