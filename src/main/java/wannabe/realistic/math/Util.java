/*
 * Stateless static float helpers: constants, angle conversion, clamping, Cartesian-to-spherical
 * angles, normalisation, and float-returning wrappers around java.lang.Math.
 */
package wannabe.realistic.math;

import java.util.Vector;

public class Util {

   public static final float PI    = (float)Math.PI;
   public static final float PIMED = (float)Math.PI/2;
   public static final float SQRT2 = (float)Math.sqrt(2);
   public static final float EPS   = 0.0001f;

   /**
    * The factors are π/180 and 180/π in float, so deg2rad(180) is about 3.1415927.
    */
   public static float deg2rad(float a) { return 0.017453292f*a; }
   public static float rad2deg(float a) { return 57.295776f*a; }
   /**
    * Zero counts as positive and returns 1.
    */
   public static int sgn(float n) { return(n<0) ? -1 : 1; }
   public static float sqr(float v) { return(v*v); }
   public static float cube(float v) { return(v*v*v); }
   public static float min(float a, float b) {return( a<b ) ? a : b;}
   public static float max(float a, float b) { return(a>b) ? a : b;}
   public static float abs(float v) { return ((v<0) ? -v : v);  }
   public static double ABS(double v) { return ((v<0) ? -v : v);  }

   public static float between(float cand,float minc,float maxc)
   {
      // Clamps cand to [minc, maxc]: between(5,0,1) is 1 and between(-2,0,1) is 0.
      return (cand>minc)? ((cand>maxc)? maxc : cand ) : minc;
   }

   public static float compute_theta(float x,float y) {
      float r=y/x;
      // A ratio of 1 or more returns π/2 instead of calling asin. A ratio below -1 gives NaN from
      // asin.
      if (r>=1.0) return PIMED;
      return (float)Math.asin(r);
   }

   public static float compute_phi(float x,float y)
   {
      return (float)Math.atan2(y,x);
   }

   public static Vector2D between_to_circle(float x,float y) {
      // Pulls a point on or outside the unit circle back inside it by normalizing, and returns it
      float rad = x*x + y*y;
      if (rad > 1.0 - EPS) {
         // Dividing by sqrt(rad)+EPS leaves the point just inside the circle: (3,4) has rad 25 and
         // becomes about (0.59999, 0.79998).
         x = x / (Util.sqrt(rad) + EPS);
         y = y / (Util.sqrt(rad) + EPS);
      }
      return new Vector2D(x, y);
   }

   public static Vector3D normalize (float x, float y, float z) {
      float lenOfVec = Util.sqrt(Util.sqr(x)+Util.sqr(y)+Util.sqr(z));
      // A near-zero length cannot be divided, so the result falls back to the +z unit vector
      // (0,0,1).
      if(lenOfVec<9.999999e-09f) {
         x = 0.f; y = 0.f; z = 1.f;
      } else {
         x = x/lenOfVec; y = y/lenOfVec; z = z/lenOfVec;
      }
      return new Vector3D(x, y, z);
   }

   public static float dot(Vector3D v1, Vector3D v2) {
      return ( v1.x()*v2.x()+v1.y()*v2.y()+v1.z()*v2.z());
   }

   public static float angulo(Vector3D v1, Vector3D v2) {
      // Returns radians in [0, π]. A zero-length input, or rounding that pushes the cosine past
      // ±1, gives NaN.
      return (float)Math.acos(dot(v1,v2)/(v1.len()*v2.len()));         }

   public static Vector toEsfericas(Vector3D v) {
      Vector coord=new Vector(2);
      float phi,theta;
      // Assumes v is a unit vector, since a z outside [-1,1] gives NaN. The list holds theta
      // first, then phi.
      theta = (float)Math.acos(v.z());
      coord.add(new Float(theta));
      // Example: atan2(-1,0) is -π/2, which toLimits shifts to 3π/2.
      phi   = toLimits((float)Math.atan2(v.y(),v.x()),0,(2*PI));
      coord.add(new Float(phi));
      return coord;
   }

   private static float toLimits(float v,float min,float max) {
      float s=0;
      // Each branch moves v by one span (max - min) at most once. That is enough for atan2
      // results, which lie within one span of [0, 2π].
      if (v<min) {
         s = max - min;
         v = s+v;
      }
      if(v>max) {
         v = min + v - max;
      }
      return v;
   }
   public static float  sin(float x) {return (float)Math.sin(x);}
   public static float  sin(double x) {return (float)Math.sin(x);}
   public static float  cos(float x) {return (float)Math.cos(x);}
   public static float  cos(double x) {return (float)Math.cos(x);}
   public static float  sqrt(float z){return (float)Math.sqrt(z);}
   public static float  sqrt(double z) {return (float)Math.sqrt(z);}
   public static float pow(double x, double y) {return (float)Math.pow(x,y);}
   public static float pow(float x, float y) {return (float)Math.pow((double)x,(double)y);}
   public static float exp(float x) {return (float)Math.exp((double)x);}
   public static float exp(double x) {return (float)Math.exp(x);}

}
