package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Group;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.j3d.loaders.vrml97.j3d.J3DGroup;

public class VRMLBillboard extends VRMLNode
   implements GroupingNode, ChildNode
{
   SFVec3f _axisOfRotation = new SFVec3f(0f, 1f, 0f);
   
   MFNode _children = null;
   
   SFVec3f _bboxCenter = new SFVec3f(0f, 0f, 0f);
   
   SFVec3f _bboxSize = new SFVec3f(-1f, -1f, -1f);
   
   public MFNode getChildren() { return _children; }
   
   /**
    * The children, built as a Group's are, under a TransformGroup that a Java 3D Billboard turns
    * toward the viewer about axisOfRotation (about its origin when the axis is 0 0 0). Null when
    * there is no children list.
    */
   public Group produceGroup() {
      Group children = new J3DGroup(this).getGroup();
      if (children == null) return null;
      TransformGroup tg = new TransformGroup();
      tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      tg.addChild(children);
      Vector3f axis = _axisOfRotation.getVector3f();
      Billboard bb = (axis.length() == 0f)
         ? new Billboard(tg, Billboard.ROTATE_ABOUT_POINT, new Point3f())
         : new Billboard(tg, Billboard.ROTATE_ABOUT_AXIS, axis);
      bb.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
      Group group = new Group();
      group.setCapability(Group.ALLOW_CHILDREN_READ);
      group.addChild(tg);
      group.addChild(bb);
      return group;
   }
   public Group produceChild() { return null; }
}
