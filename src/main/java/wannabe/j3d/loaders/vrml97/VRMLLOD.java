/*
 * Keeps a level-of-detail node's level, center and range fields; produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLLOD extends VRMLNode implements ChildNode
{
  MFNode   _level = null;
  SFVec3f  _center = new SFVec3f( 0f, 0f, 0f );
  MFFloat  _range = null;

  public VRMLLOD()
  {
  }

  public Group produceChild()
  {
    return null;
  }
}
