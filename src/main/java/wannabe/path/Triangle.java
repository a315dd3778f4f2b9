package wannabe.path;

import javax.media.j3d.Appearance;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.de.aspect.BRDF;

public class Triangle extends SurfaceElement {

	public Vector3f 	vertex [];
	public Vector3f 	normal [];
   private Vector3f 	faceNormal; // normal de la cara, calculada a partir de las aristas
	private Vector3f	pvec;
	private Vector3f	tvec;
	private Vector3f	qvec;
	public Vector3f	edge1;
	public Vector3f	edge2;
	public Matrix3f 	aligntonormal;
	public float		u;
	public float		v;
	public float 		area; 
	public int 		number = 0;
	private BRDF		instance;

	// si es true, intersect descarta las caras traseras
	private boolean		testCull = false;

	public Triangle (Appearance aspect,Point3f points[],Vector3f normals[],int n) {
		super (n);
		this.aspect = aspect;
		vertex = new Vector3f [3];
		normal = new Vector3f [3];
		for (int c=0; c<3; c++) {
			vertex[c] = new Vector3f (points[c]);
			normal[c] = new Vector3f (normals[c]);
		}
		init ();
	}

	public Triangle (Appearance aspect,Point3f p0,Point3f p1,Point3f p2,int n) {
		super (n);
		this.aspect = aspect;
		vertex = new Vector3f [3];
		vertex[0] = new Vector3f (p0);
		vertex[1] = new Vector3f (p1);
		vertex[2] = new Vector3f (p2);
		init ();
	}

	/**
	 * This keeps the caller's vectors themselves, not copies. Init caches the edges and center
	 * from them, so later changes to those vectors leave the cached values stale.
	 */
	public Triangle (Appearance aspect,Vector3f points[],int n) {
		super (n);
		this.aspect = aspect;
		// init calcula todo lo que no es tomado por parametro
		vertex = new Vector3f [3];
		for (int c=0; c<3; c++)
			vertex[c] = points[c];
		init ();
	}

	/**
	 * Every constructor calls this after filling vertex, since the edges, center and face normal
	 * are all derived from it.
	 */
	protected void init () {

		super.init ();

		// vectores auxiliares
		faceNormal = new Vector3f ();
		pvec = new Vector3f ();
		tvec = new Vector3f ();
		qvec = new Vector3f ();
		edge1 = new Vector3f ();
		edge2 = new Vector3f ();

		// recalculate
		center = new Vector3f ();
		for (int c=0; c<3; c++) {
			center.x += vertex[c].x;
			center.y += vertex[c].y;
			center.z += vertex[c].z;
		}
		center.x /= 3.0f;
		center.y /= 3.0f;
		center.z /= 3.0f;

		// Rescales the two weights to sum to 1, e.g. 0.3 and 0.9 become 0.25 and 0.75. It is
		// skipped when both are zero to avoid 0/0.
		double total = diffuseValue+specularValue;
		if (total != 0.0) {
			diffuseValue = (float)(diffuseValue/total);
			specularValue = (float)(specularValue/total);
		}
		
		// create the plane
		edge1.sub (vertex[1],vertex[0]);
		edge2.sub (vertex[2],vertex[0]);
		faceNormal.cross (edge1,edge2);
		// Area is taken before normalize because the cross product length is twice the area, e.g.
		// legs 2 and 3 give length 6 and area 3.
		area = 0.5f * faceNormal.length ();
		faceNormal.normalize ();

	}

	/**
	 * Returns 0 for a miss, and a negative t (a hit behind the origin) is returned as is. The
	 * scratch vectors and the u/v fields are shared, so concurrent calls on one triangle
	 * interfere.
	 */
	public float intersect (Ray r) {
	
		float	tval;
		float	den;
		float	idet;
		pvec.cross (r.dir,edge2);
		den = this.edge1.dot (pvec);
		idet = 1.0f / den;

		// den is positive here, so u and v are tested against den before dividing, which saves the
		// divisions on a miss.
		if (testCull) {

   		   // face culling
   		   if (den<0.000001f)
   			return 0.0f;

   		   // calculamos la distancia de origen del rayo al origen del triangulo
   		   tvec.sub (r.org,vertex[0]);
   		   // calculamos el valor U del ray coordinado baricentrico
   		   u = tvec.dot (pvec);

			// analizamos trivialmente que no este por debajo o por encima
   		   if (u<0.0f || u>den)
   		   	return 0.0f;
	  	    	// prepare to test V
   		   qvec.cross (tvec,edge1);
   		   v = r.dir.dot (qvec);
   		   if (v<0.0f || u+v>den)
				 return 0.0f;

	  		   // calculate t, ray intersects triangle
				t = edge2.dot (qvec);

			// now invert the result
			idet = 1.0f / den;
			t   *= idet;
			u   *= idet;
			v   *= idet;

		} else {
			// A near-zero den means the ray runs parallel to the triangle plane.
			if ((den>-0.000001f) && (den<0.000001f))
	   		return 0;
			idet = 1.0f / den;
			// from here, den is different from 0, can divide without problems.
	   
			tvec.sub (r.org,vertex[0]);
			u = tvec.dot (pvec)*idet;	
			if (u<0.0f || u>1.0f)
	   		return 0;
			qvec.cross (tvec,edge1);
			v = (r.dir.dot (qvec))*idet;
			if ((v<0.0) || ((u+v)>1.0f))
				return 0;
			t = edge2.dot (qvec)*idet;
		}

		return t;

	}

	public void setBrdf (BRDF brdf) {
		this.instance = brdf;
		if (material instanceof ReflectancePDF) {
			((ReflectancePDF)material).setBrdf (this.instance);
		}
	}

	/**
	 * The frame always uses the flat face normal, whatever p is.
	 */
	public LocalFrame getFrameFor (Point3f p) {
		LocalFrame result;
		result = new LocalFrame (p,faceNormal);
		result.setProperties (material,this);
		return result;
	}

	public String toString () {
		return "Triangle n="+faceNormal+" "+super.toString ();
	}
}
