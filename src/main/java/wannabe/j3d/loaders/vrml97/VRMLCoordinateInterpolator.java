/*
 * Holds a CoordinateInterpolator's key times and key point values; produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLCoordinateInterpolator extends VRMLNode
   implements ChildNode
{
   MFFloat _key = null;   
   MFVec3f _keyValue = null;
   public Group produceChild() { return null; }
}
