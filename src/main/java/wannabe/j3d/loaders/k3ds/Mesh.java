/*
 * Holds the 4x3 float matrix that Load3dsMeshMatrix fills row by row.
 */
package wannabe.j3d.loaders.k3ds;

class Mesh
{
  public float matrix[][] = new float[4][3];
}
