package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLBillboard extends VRMLNode
   implements GroupingNode, ChildNode
{
   SFVec3f _axisOfRotation = new SFVec3f(0f, 1f, 0f);
   
   MFNode _children = null;
   
   SFVec3f _bboxCenter = new SFVec3f(0f, 0f, 0f);
   
   SFVec3f _bboxSize = new SFVec3f(-1f, -1f, -1f);
   
   public MFNode getChildren() { return _children; }
   
   public Group produceGroup() { return null; }
   public Group produceChild() { return null; }
}
