/*
 * Holds one polygon as a list of vertex indices, a reference to the shared vertex list and an RGB
 * color, set once in the constructor and read through getters.
 */
package wannabe.de.grf;

import java.util.Vector;

public class Face {
  private Vector vertexIndices = new Vector();
  private Vector vertex = new Vector();        // 'grf vertex'
  private int nVertexs;
  private float[] rgbColor = new float[3];

  /**
   * The indices are copied into this face's own Vector. The vertex Vector is kept by reference,
   * and a null color falls back to red (1,0,0).
   */
  public Face(Vector indices, Vector vertices, float[]col) {
    nVertexs = indices.size();
    for (int i=0; i<nVertexs; i++) {
      vertexIndices.add(((Integer)indices.elementAt(i)).intValue());
    }
    if (col != null) {
      for (int i=0; i<3; i++) rgbColor[i] = col[i];
    }
    else {
      rgbColor[0] = 1; rgbColor[1] = 0; rgbColor[2] = 0;
    }
    vertex = vertices;
  }

  public int getVertexIndex(int i) {
    return ((Integer)vertexIndices.elementAt(i)).intValue();
  }

  /**
   * Reads the shared vertex list directly by position; map a corner through getVertexIndex first.
   */
  public Vertex getVertex(int index) {
    return (Vertex)vertex.elementAt(index);
  }

  public int NVertexs() {
    return nVertexs;
  }

  public float[] getColor() {
    return rgbColor;
  }
}
