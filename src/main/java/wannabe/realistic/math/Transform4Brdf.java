/*
 * Rotates a Vector3D about one axis by an angle in radians and returns a new vector, leaving the
 * input unchanged. The axis component is kept and the other two are mixed by cosine and sine cast
 * to float.
 */
package wannabe.realistic.math;

public class Transform4Brdf {

   public static Vector3D rotateX(Vector3D v, float larad) { // rotacion in el alrededor de eje-X
      float fy = v.y() * (float)Math.cos(larad) - v.z() * (float)Math.sin(larad);
      float fz = v.y() * (float)Math.sin(larad) + v.z() * (float)Math.cos(larad);
      return new Vector3D( v.x(), fy, fz );
   }
   public static Vector3D rotateY(Vector3D v, float larad) { // rotacion in el alrededor de eje-Y
      float fx = v.x() * (float)Math.cos(larad) + v.z() * (float)Math.sin(larad);
      float fz = -v.x() * (float)Math.sin(larad) + v.z() * (float)Math.cos(larad);
      return new  Vector3D(  fx, v.y(), fz );
   }
   public static Vector3D rotateZ(Vector3D v, float larad) { // rotacion in el alrededor de eje-Z
      // Example: rotateZ((1,0,0), π/2) gives about (0,1,0), with a tiny x left over from float
      // rounding of cos.
      float fx = v.x() * (float)Math.cos(larad) - v.y() * (float)Math.sin(larad);
      float fy = v.x() * (float)Math.sin(larad) + v.y() * (float)Math.cos(larad);
      return new Vector3D( fx, fy, v.z() );
   }

}
