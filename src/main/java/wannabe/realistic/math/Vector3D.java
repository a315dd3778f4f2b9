/*
 * Stores a 3D float vector in the public array e, reachable by index through get and set. Like
 * Vector2D, some methods return new vectors and others mutate this one (Set, times(Vector3D), div,
 * getUnit, norm). It adds cross products, a perspective projection of (x,y,z) to (x/z, y/z) as a
 * Complex, and getPerpUnit, which combines cross and getUnit to build a unit vector perpendicular
 * to a given one.
 */
package wannabe.realistic.math;

public class Vector3D {

   public static final float tol=0.00000001f;
   public float[] e;

   public Vector3D() {
      e= new float[3]; e[0]=e[1]=e[2]=0;}
   public Vector3D(float [] c) {
      // Copies the first three entries of c without keeping the array. An array shorter than 3
      // throws ArrayIndexOutOfBoundsException.
      e= new float[3]; e[0]=c[0]; e[1]=c[1]; e[2]=c[2];}
   public Vector3D(float x, float y, float z) {
      e= new float[3]; e[0]=x; e[1]=y; e[2]=z;}

   public String toString() {
      return ((" Vector3D " +"("+ e[0]+ "," + e[1]+ "," + e[2]+")" +" "));
   }
   public void Set(float x, float y, float z) {e[0]=x; e[1]=y; e[2]=z;}
   public void Setx(float x) {e[0]=x;}
   public void Sety(float y){e[1]=y; }
   public void Setz(float z){e[2]=z; }
   public float x() {return e[0];}
   public float y() {return e[1];}
   public float z() {return e[2];}
   /**
    * Index 0, 1 and 2 map to x, y and z.
    */
   public float get(int i){return e[i];}
   public void set(int pos, float x){e[pos]=x;}

    public Vector3D negate() {                // invierte direccion
      return  new Vector3D(-e[0], -e[1], -e[2]);
   }
   public float len() {               // devuelve magnitud del v
      return (float)Math.sqrt(e[0]*e[0]+e[1]*e[1]+e[2]*e[2]);}

   public void getUnit() {   // convierte a unidad
     // The all-zero check keeps the zero vector at (0,0,0) instead of NaN. norm has no such check.
     if( ( e[0]!=0.f)||( e[1]!=0.f)||( e[2]!=0.f)) {
        float mag=(float)(1.0/Math.sqrt(e[0]*e[0]+e[1]*e[1]+e[2]*e[2]));
         e[0]*= mag; e[1]*= mag; e[2]*= mag;
     }
   }
   public boolean isEqual(Vector3D u) {
      return( Math.abs(x()-u.x()) <= Vector3D.tol  &&
                  Math.abs(y()-u.y()) <= Vector3D.tol  &&
                  Math.abs(z()-u.z()) <= Vector3D.tol
                  );
   }
   /**
    * Adds one scalar to every component, so (1,2,3).plus(1) is (2,3,4).
    */
   public Vector3D plus(float u) {
      return new Vector3D(e[0]+u,e[1]+u,e[2]+u);
   }
   public Vector3D plus(Vector3D u) {
      return new Vector3D(e[0]+u.e[0],e[1]+u.e[1],e[2]+u.e[2]);
   }
   public static Vector3D Plus(Vector3D u,Vector3D  v) {
      return new Vector3D(u.e[0]+v.e[0],u.e[1]+v.e[1],u.e[2]+v.e[2]);
   }
   public Vector3D minus(Vector3D u) {
      return new Vector3D(e[0]-u.e[0],e[1]-u.e[1],e[2]-u.e[2]);
   }
   public static Vector3D Minus(Vector3D u,Vector3D  v) {
      return new Vector3D(u.e[0]-v.e[0],u.e[1]-v.e[1],u.e[2]-v.e[2]);
   }
   /**
    * Works in place, unlike times(float) and Times, which return new vectors.
    */
   public void times(Vector3D u) {
      e[0] *= u.e[0]; e[1] *= u.e[1]; e[2] *= u.e[2];
   }
   public Vector3D times(float k) {
      return new Vector3D (k*e[0],k*e[1],k*e[2]);
   }
   public static Vector3D Times(Vector3D u,Vector3D  v) {
      return new Vector3D(u.e[0]*v.e[0],u.e[1]*v.e[1],u.e[2]*v.e[2]);
   }
   public void div(Vector3D u) {
      e[0] /= u.e[0]; e[1] /= u.e[1]; e[2] /= u.e[2];
   }
   public void div(float k) {
      e[0] /= k; e[1] /= k; e[2] /= k;
   }
   public static Vector3D Div(Vector3D u,Vector3D  v) {
      Vector3D w = new Vector3D();
      w.e[0] = u.e[0]/v.e[0];
      w.e[1] =u.e[1]/v.e[1];
      w.e[2] = u.e[2]/v.e[2];
      return w;
   }
   public void norm() {
      float longitud = len();
      // A zero vector gives 0/0, which is NaN in every component.
      e[0] /= longitud; e[1] /= longitud; e[2] /= longitud;
   }
   //------ Producto Punto  //------------------------
   public static float Dot(Vector3D u,Vector3D  v) {
      return u.e[0]*v.e[0]+u.e[1]*v.e[1]+u.e[2]*v.e[2];
   }
   public float dot(Vector3D u) {
      return e[0]*u.e[0]+e[1]*u.e[1]+e[2]*u.e[2];
   }

   public static Vector3D Cross(Vector3D u,Vector3D  v) {
      Vector3D w = new Vector3D();
      // Right-handed cross product u × v, so Cross((1,0,0),(0,1,0)) is (0,0,1). Swapping the
      // arguments flips the sign.
      w.e[0] = u.e[1]*v.e[2] - u.e[2]*v.e[1];
      w.e[1] = u.e[2]*v.e[0] - u.e[0]*v.e[2];
      w.e[2] = u.e[0]*v.e[1] - u.e[1]*v.e[0];
      return w;
   }
   //------ Producto Cruz
   public Vector3D cross(Vector3D v) {
     float cx = e[1]*v.e[2] - e[2]*v.e[1];
     // The negated difference equals e[2]*v.e[0] - e[0]*v.e[2], so cross matches Cross for the
     // same operand order.
     float cy = -(e[0]*v.e[2] - e[2]*v.e[0]);
     float cz = e[0]*v.e[1] - e[1]*v.e[0];
     return new Vector3D (cx,cy,cz);
   }
   //------
   //  PROYECCION DE UN VECTOR
   //------
   public static Complex Proj(Vector3D u) {
      Complex cc;
      // A z of exactly 0 cannot be divided out, so a message is printed and a default Complex is
      // returned. Otherwise (2,4,2) projects to (1,2).
      if ( u.e[2]==0) {
         System.out.println("(Vec3/proj) es 0");
         cc=new Complex();
      }
      else cc=new Complex(u.e[0]/u.e[2],u.e[1]/u.e[2]);
      return cc;
   }

   /**
    * Crosses Vec with the x axis, or with the y axis when that cross product's length is below epsilon, so
    * the result is perpendicular to Vec. A zero cross product stays zero, because getUnit skips
    * it.
    */
   public static Vector3D getPerpUnit(Vector3D Vec,float  epsilon) {
      Vector3D UniVector= new Vector3D(1.0f,0.0f,0.0f);
      // Example: Vec (2,0,0) crossed with the x axis is zero, so the y axis is used, giving
      // (0,0,2), which getUnit turns into (0,0,1).
      if( Vec.cross(UniVector).len() < epsilon) UniVector.Set(0.f,1.f,0.f);
      Vector3D result=Vec.cross(UniVector);
      result.getUnit();
      return result;
   }
}
