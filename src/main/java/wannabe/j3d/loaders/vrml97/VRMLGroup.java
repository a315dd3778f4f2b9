/*
 * Holds a grouping node's children and bounding box and builds its Java 3D Group through J3DGroup;
 * produceChild and produceGroup run identical steps, each time replacing j3dgroup with a new
 * builder.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.j3d.J3DGroup;

public class VRMLGroup extends VRMLNode implements GroupingNode, ChildNode
{
  MFNode _children = null;
  SFVec3f  _bboxCenter = new SFVec3f( 0f, 0f, 0f );
  SFVec3f  _bboxSize   = new SFVec3f( -1f, -1f, -1f );

  J3DGroup j3dgroup;

  public VRMLGroup()
  {
  }

  public MFNode getChildren()
  {
    return _children;
  }

  public Group produceChild()
  {
    j3dgroup = new J3DGroup( this );
    Group g = j3dgroup.getGroup();
    // Capability 12 is set only when a group was actually built.
    if (g != null) // null without children
      g.setCapability( 12 );
    return g;
  }

  public Group produceGroup()
  {
    j3dgroup = new J3DGroup( this );
    Group g = j3dgroup.getGroup();
    if (g != null) // null without children
      g.setCapability( 12 );
    return g;
  }
}
