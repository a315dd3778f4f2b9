/*
 * Stores a 2D float vector in the public array e. It offers two styles of arithmetic: plus, minus,
 * times(float), negate and the capitalised static methods return new vectors, while Set,
 * times(Vector2D), div, getUnit and norm change this vector in place and return nothing.
 */
package wannabe.realistic.math;

public class Vector2D {

   /**
    * Absolute per-component tolerance used by isEqual.
    */
   public static final float tol=0.00000001f;
   public float[] e;

   public Vector2D() {
      e= new float[2]; e[0]=e[1]=0;}
   public Vector2D(float x, float y) {e= new float[2]; e[0]=x; e[1]=y;}

   public String toString() {
      return ((" Vector2D " +"("+ e[0]+","+ e[1]+ ")" +" "));
   }
   public void Set(float x, float y) {e[0]=x; e[1]=y;}
   public void Setx(float x) { e[0]=x; }
   public void Sety(float y){ e[1]=y; }
   public float x() { return e[0];}
   public float y() { return e[1];}

   public Vector2D negate() {                // invierte direccion
      return  new Vector2D(-e[0], -e[1]);
   }
   public float len() {               // devuelve magnitud del v
      return (float) Math.sqrt(e[0]*e[0]+e[1]*e[1]);}

   public void getUnit() {   // convierte a unidad
      // Multiplies by the reciprocal length. For the zero vector the reciprocal is infinity, and 0
      // times infinity leaves both components NaN.
      float mag = (float) (1.0 / Math.sqrt(e[0]*e[0]+e[1]*e[1]));
      e[0]*= mag; e[1]*= mag;
   }
   public boolean isEqual(Vector2D u) {
      return( Math.abs(x()-u.x()) <= Vector2D.tol  &&
                  Math.abs(y()-u.y()) <= Vector2D.tol
                  );
   }

   public Vector2D plus(Vector2D u) {
      return new Vector2D(e[0]+u.e[0],e[1]+u.e[1]);
   }
   public static Vector2D Plus(Vector2D u,Vector2D  v){
      return new Vector2D(u.e[0]+v.e[0],u.e[1]+v.e[1]);}
   public Vector2D minus(Vector2D u) {
      return new Vector2D(e[0]-u.e[0],e[1]-u.e[1]);
   }
   public static Vector2D Minus(Vector2D u,Vector2D  v) {
      return new Vector2D(u.e[0]-v.e[0],u.e[1]-v.e[1]);}
   /**
    * Works in place, unlike the times(float) overload, which returns a new vector.
    */
   public void times(Vector2D u) {
      e[0] *= u.e[0]; e[1] *= u.e[1];}
   public Vector2D times(float k){ return new  Vector2D(k*e[0],k*e[1]); }
   public static Vector2D Times(Vector2D u,Vector2D  v) {
      return new Vector2D(u.e[0]*v.e[0],u.e[1]*v.e[1]);}

   public void div(Vector2D u) {
      // A zero divisor yields infinity or NaN under float rules rather than throwing an exception.
      e[0] /= u.e[0]; e[1] /= u.e[1];}
   public void div(float k) {
      e[0] /= k; e[1] /= k;}
   public static Vector2D Div(Vector2D u,Vector2D  v) {
         Vector2D w = new Vector2D();
         w.e[0] =u.e[0]/v.e[0];  w.e[1] =u.e[1]/v.e[1];
      return w;
   }
   public void norm()
   { float longitud = len();
      // Gives the same result as getUnit by dividing by the length. A zero vector ends up NaN.
      e[0] /= longitud; e[1] /= longitud;
   }
   //------ Producto Punto  //------------------------
   public static float Dot(Vector2D u,Vector2D  v) {
      // Dot and dot compute the same sum; one is static over two vectors, the other uses this.
      return u.e[0]*v.e[0]+u.e[1]*v.e[1];}
   // ===========================================================
   public float dot(Vector2D u) {
      return e[0]*u.e[0]+e[1]*u.e[1];}
}
