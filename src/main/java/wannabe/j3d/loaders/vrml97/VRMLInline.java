/*
 * Keeps an inline node's url and bounding-box fields; produceChild returns null, so no Java 3D
 * group results.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLInline extends VRMLNode implements ChildNode
{
  MFString _url = null;
  SFVec3f  _bboxCenter = new SFVec3f( 0f, 0f, 0f );
  SFVec3f  _bboxSize   = new SFVec3f( -1f, -1f, -1f );

  public VRMLInline()
  {
  }

  public Group produceChild()
  {
    return null;
  }
}
