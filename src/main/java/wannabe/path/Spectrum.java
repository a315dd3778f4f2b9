/*
 * RGB colour built on Color3f, used as a spectrum with scaling, a component-wise product and
 * conversion to AWT colours.
 */
package wannabe.path;

import java.awt.Color;

import javax.vecmath.Color3f;

public class Spectrum extends Color3f { 
	
	
	public Spectrum(){  super(0.0f,0.0f,0.0f); }
	
	public Spectrum( float r,float g,float b){super(r,g,b); }
		
	public Spectrum( float r){ super(r,r,r); }
	
	public Spectrum(Color3f color){  super(color.x,color.y,color.z);  }
	
	public float getIntensity(int p){return get().getRed(); }
	  
	/**
	 * Returns a copy scaled by x; plusEq(float) scales in place.
	 */
	public Spectrum plus (float x) {
		Spectrum ret = new Spectrum(this);
		ret.scale(x);
		return ret;
	 }
	
	/**
	 * Component-wise product, so (0.5,1,0) with (2,0.5,3) gives (1,0.5,0); plusEq(Spectrum)
	 * multiplies in place.
	 */
	public Spectrum plus (Spectrum C) { 
		Spectrum ret= new Spectrum(this);
		ret.x =this.x*C.x;  ret.y =this.y*C.y;  ret.z =this.z*C.z;
		return ret;
	 }
	
	public void  plusEq(float x) {this.scale(x); }
	
	public void plusEq(Spectrum s) {this.x*=s.x; this.y*=s.y; this.z*=s.z ; }

	
	public Spectrum div (float x) {
		Spectrum ret= new Spectrum(this);
		ret.scale(1.0f/x);
		return ret;
	 }

	public void  divEq(float x) {this.scale(1.0f/x); }
	
	/**
	 * Plain mean of the three components: (0.3,0.6,0.9) gives 0.6.
	 */
	public float getLuminance() {
		float l=0.0f;
		l += x ;
		l += y ;
		l += z ;
		return l/3;
	    }

	  public boolean differs(float pr){ return pr!=getLuminance();    }

	  public Color colorMatch (float lambda) { return get(); }

	  /**
	   * Goes through AWT Color, so the result runs from 0 to 255, and components outside [0,1]
	   * throw IllegalArgumentException; getIntensity likewise ignores p and returns red.
	   */
	  public float getRed  () { return get().getRed();   }
	  
	  public float getGreen() {  return get().getGreen();  }
	  
	  public float getBlue () {  return get().getBlue();  }
	  
	  public  int rgb() { 

	    // White is kept when a component outside [0,1] makes the AWT colour throw.
	    int ret = (new Color (1.0f,1.0f,1.0f).getRGB());
	    
	    try{
	       ret = get().getRGB();
	      	    }
	    catch (java.lang.IllegalArgumentException e) { }
        
	    return ret;
	  }
	  
}
