/*
 * A 4x4 float matrix stored row by row in elements. It can transform a Vector3f in place and
 * multiply itself on the right by another matrix.
 */
package wannabe.de.grf;

import javax.vecmath.Vector3f;

public class Matrix4 {
  /**
   * Builds the all-zero matrix, not the identity.
   */
  public Matrix4() {
    for (int i=0; i<4; i++)
      for (int j=0; j<4; j++)
        elements[i][j] = 0.0f;
  }

  public Matrix4(float a, float b, float c, float d,
                 float e, float f, float g, float h,
                 float i, float j, float k, float l,
                 float m, float n, float o, float p) {
    elements[0][0] = a;
    elements[0][1] = b;
    elements[0][2] = c;
    elements[0][3] = d;
    elements[1][0] = e;
    elements[1][1] = f;
    elements[1][2] = g;
    elements[1][3] = h;
    elements[2][0] = i;
    elements[2][1] = j;
    elements[2][2] = k;
    elements[2][3] = l;
    elements[3][0] = m;
    elements[3][1] = n;
    elements[3][2] = o;
    elements[3][3] = p;
  }

  /**
   * Treats the vector as the row (x,y,z,1) times the matrix, so translation is read from row 3.
   * With the identity plus elements[3][0]=5, (1,2,3) becomes (6,2,3). The fourth result is dropped
   * without dividing by it.
   */
  public void mul (Vector3f vector) {
    float vec[] = new float[4];
    float vvector[] = {1.0f, 1.0f, 1.0f, 1.0f};
    vvector[0] = vector.x; vvector[1] = vector.y; vvector[2] = vector.z;
    for (int i=0; i<4; i++) {
      float mul = 0.0f;
      for (int j=0; j<4; j++) {
        mul += vvector[j] * get(j,i);
      }
      vec[i] = mul;
    }
    vector.x = vec[0]; vector.y = vec[1]; vector.z = vec[2];
  }

  /**
   * Computes this times m into aux first, since writing into elements during the loop would
   * corrupt the products still to come.
   */
  public void mul (Matrix4 m) {
    float aux[][] = new float[4][4];
    for (int i=0; i<4; i++)
      for (int j=0; j<4; j++) {
        float mul = 0.0f;
        for (int k=0; k<4; k++) {
          mul += elements[i][k]*m.elements[k][j];
        }
        aux[i][j] = mul;
      }
    for (int i=0; i<4; i++)
      for (int j=0; j<4; j++)
        elements[i][j] = aux[i][j];
  }

  public float get(int i, int j) {
    return elements[i][j];
  }

  /**
   * Each row starts on a new line between bars, with values separated by " , ".
   */
  public String toString() {
    String result = "";
    for (int i=0; i<4; i++) {
      result += "\n | ";
      for (int j=0; j<4; j++) {
        result += this.get(i,j);
        if (j<3) result += " , ";
      }
      result += " | ";
    }
    return result;
  }

  protected float elements[][] = new float[4][4];
}
