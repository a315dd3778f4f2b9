package wannabe.path;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.SingularMatrixException;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/** LocalFrame is a coordinate system defined by a  normalized vector and an associated point
 */
public class LocalFrame {
  
	/**
	 * V is copied and normalized, while vert is kept by reference.
	 */
	public  LocalFrame(Point3f vert, Vector3f V) {
		
		vertex = vert;
		normal = new Vector3f(V);
		normal.normalize();
		in_uvw=new Vector3f();
		out_uvw=new Vector3f();
		aligntonormal= new Matrix3f(); 
		// align must run before transInv copies aligntonormal. Otherwise the copy would be the
		// zero matrix.
		align();      
		transInv= new Matrix3f(aligntonormal);   
	 	// A singular matrix only prints a message, and construction continues.
	 	try{transInv.invert();} catch ( SingularMatrixException e ) {
	                System.out.println("ERROR: No SE Puede Invertir -> " +  aligntonormal);
	                System.out.println("Local Frame "+ vert +" \tN "+V + "\nmatrix = "+ aligntonormal+"\n");
	                }

		// n_uvw is the same object as normal, so transforming it here rewrites normal as well.
		n_uvw=normal;  
	    transform (n_uvw);  
	                  
	}
	// Builds a matrix whose rows form an orthonormal basis with the normal as third axis, so it
	// takes world directions to local ones (the normal to +z) and its inverse brings them back
	private void align() {
		Vector3f a = new Vector3f(normal);
		a.normalize();
		Vector3f ou = new Vector3f(0,1,0);
		Vector3f pr = new Vector3f();
		pr.cross(ou,a);
		// When the normal is parallel to the y axis the cross product vanishes, so the x axis is
		// used instead.
		if (pr.length() < 0.00001){ ou.set(1,0,0); pr.cross(ou,a); }
		pr.normalize();
		Vector3f w = new Vector3f();
		w.cross(a,pr);
		w.normalize();
		aligntonormal.setRow (0,pr);
		aligntonormal.setRow (1,w);
		aligntonormal.setRow (2,a);
		w=null;a=null;ou=null;pr=null;  
	} 
     
     /** transforms dir from world coordinates to local coordinates 
      @param dir vector to transform
      */                                                 
    public void transform(Tuple3f dir) {  aligntonormal.transform(dir);   }
    
    /**
     * Needs setProperties to have been called with a non-null element.
     */
    public Spectrum Le(Vector3f dir) { in_uvw.set(dir);
    											aligntonormal.transform(in_uvw);
    											return object.getESpectrum();
    } 
    
    public boolean emitts() { return (object.getESpectrum()!=null );   }
    
    /**
     * hasProperties only ever becomes true; a later null pdf leaves it true.
     */
    public void setProperties(PDF pdf,SurfaceElement obj){   
    									object=obj; properties = pdf;
    									if (properties != null) hasProperties=true;
    }
    
    /**
     * i is taken into local coordinates. The sampled direction is taken back to world coordinates
     * with the inverse matrix.
     */
    public float nextDirection(Vector3f next,Vector3f n, Vector3f i) { 
    					in_uvw.set(i);  aligntonormal.transform(in_uvw);
						float pdf = properties.nextDirection(next,n_uvw,in_uvw);
    					transInv.transform(next);
    					return pdf;
    }
    
    public float evalBrdf(Vector3f i,Vector3f o)  {	
    					in_uvw.set(i);  aligntonormal.transform(in_uvw);
    					out_uvw.set(o); aligntonormal.transform(out_uvw);
    					return properties.evalBrdf(in_uvw,n_uvw,out_uvw);
    }
  
    public Spectrum reflectances () { return  properties.getSpectrum();
    }
    
	public String toString() { return " Nuvw="+n_uvw+" pdf "+properties; 
	}
 
    // ------------------------------  Properties --------------------------
    public  boolean hasProperties = false;
    public Point3f  vertex;
    public Vector3f normal;     
    public Vector3f n_uvw; // Unit-length normal in local frame
    private Vector3f in_uvw;
    private Vector3f out_uvw;
    public float u;
    public float v;
    private Matrix3f aligntonormal;  
    private Matrix3f transInv; 
    private SurfaceElement object;
	private PDF properties;   
}
