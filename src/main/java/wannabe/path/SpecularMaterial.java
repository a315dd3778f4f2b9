package wannabe.path;

import javax.vecmath.Vector3f;

import wannabe.realistic.math.Util;

public class SpecularMaterial extends PDF {
    
	private Spectrum Ks=new Spectrum(); 
	private float shine=10; 
   

    public void setSpectrum(Spectrum s) {Ks= s; }
    
	public Spectrum getSpectrum() {return Ks; }
    
	public float shine() {  return this.shine; }
                        
	/** returns the brdf value
    @param wr normalized ray direction
    @param n  normal vector
    @param v normalized ray direction
    @return value of brdf
 */
    public float evalBrdf(Vector3f wr, Vector3f n, Vector3f v) {  return 1;
    														   } 
	
    
    /**
     @return pdf
     @param wr normal vector, the lobe is mirrored about it (n of PDF.nextDirection)
     @param result next direction
     @param n  incoming direction, the lobe is centred on it (wi of PDF.nextDirection)
 */
    public float nextDirection(Vector3f result,Vector3f wr,Vector3f n) { 

    	float eps1 = (float)Math.random();
    	float eps2 = (float)Math.random();
    	// Samples the lobe cosine as eps1^(1/(shine+1)). With shine 10 and eps1 0.5, that gives
    	// about 0.939.
    	float cos2a = Util.pow(eps1,1.0f/(shine+1.0f));
    	float sina =Util.sqrt(1.0f-cos2a*cos2a);
    	
    	Vector3f v=new Vector3f(); 

    	v.cross(n,new Vector3f(0,0,1)); 
    	if (v.length() < 1e-06f) { v.cross(n,new Vector3f(0,1,0) );  }
    	v.normalize();
    	Vector3f sn_v = new Vector3f();
    	sn_v.cross(v,n);  
    	
    	v.scale(sina*Util.cos(6.2831855f*eps2));
    	sn_v.scale(sina*Util.sin(6.2831855f*eps2));
    	// Scales a copy of n, so the caller's vector is left as it was.
    	Vector3f sn = new Vector3f(n);
    	sn.scale(cos2a);
    	Vector3f vhit = new Vector3f(v);
    	vhit.add(sn_v);
    	vhit.add(sn);
    	
    	float rdotn= 2*wr.dot(vhit);
    	result.set(wr);
    	result.scale(rdotn);
    	result.sub(vhit);
    	float p;
    	// If result points against wr the reported pdf is 1. Otherwise it is the lobe density
    	// (shine+1)/(2·pi)·cos^shine.
    	if (wr.dot(result)<0.0f) p=1.0f;
    	else  p= (shine+1.0f)/2/Util.PI*Util.pow(cos2a,shine);
    	return p;
    } 
   
    /**
     * Cosine between wi and wo times the luminance of Ks.
     */
    public float avgAlbedo(Vector3f wo,Vector3f wi) { return wi.dot(wo)*Ks.getLuminance()   ; }
    
    
    public String toString(){
		 return "Specular";
    }

}
