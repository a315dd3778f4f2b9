/*
 * Static dot, cross and difference operations on float arrays read only at indices Base.X, Y and
 * Z; Base.RotateVectorAs uses dot and cross to build its rotation matrix.
 */
package wannabe.de.base;

public class Moller {

  //Operaciones vectoriales

  public static float[] cross(float[] v1, float[] v2) {
    float[] result = new float[3];
    result[0] = (v1[Base.Y] * v2[Base.Z]) - (v1[Base.Z] * v2[Base.Y]);
    result[1] = (v1[Base.Z] * v2[Base.X]) - (v1[Base.X] * v2[Base.Z]);
    result[2] = (v1[Base.X] * v2[Base.Y]) - (v1[Base.Y] * v2[Base.X]);
    // Returns a fresh array, so both inputs stay unchanged.
    return result;
  }

  public static float dot(float[] v1, float[] v2) {
    return (v1[Base.X] * v2[Base.X]) + (v1[Base.Y] * v2[Base.Y]) + (v1[Base.Z] * v2[Base.Z]);
  }

  public static float[] sub(float[] v1, float[] v2) {
    float[] result = new float[3];
    result[0] = v1[Base.X] - v2[Base.X];
    result[1] = v1[Base.Y] - v2[Base.Y];
    result[2] = v1[Base.Z] - v2[Base.Z];
    return result;
  }
} // Moller
