/*
 * Holds a list of normal vectors, null until parsed, returned by getNormals.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLNormal extends VRMLNode
{
  MFVec3f  _vector = null;

  public VRMLNormal()
  {
  }
  public MFVec3f getNormals()
  {
    return _vector;
  }
}
