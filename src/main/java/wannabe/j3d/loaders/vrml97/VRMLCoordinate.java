/*
 * Holds a Coordinate node's point list.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLCoordinate extends VRMLNode
{
   MFVec3f _point = null;
   
   public MFVec3f getPoint() { return _point; }
   
   /**
    * Returns 0 when no point list is set, so callers need not check for null.
    */
   public int getSize() { return _point == null ? 0 : _point.getSize(); }
}
