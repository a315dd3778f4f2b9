package wannabe.realistic.math;

/**
 * Vector homogeneo (x, y, z, w) para Matrix.
 */
public class Vector4D {

   public double[] elm;

   public Vector4D(double x, double y, double z, double w) {
      elm = new double[4]; elm[0]=x; elm[1]=y; elm[2]=z; elm[3]=w;
   }
}
