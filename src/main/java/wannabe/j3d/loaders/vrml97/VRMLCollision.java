/*
 * Collision grouping node with children, a collide flag, a proxy and a bounding box; produceGroup
 * builds its Java 3D group through J3DCollision, while produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.j3d.J3DCollision;

public class VRMLCollision extends VRMLNode implements GroupingNode, ChildNode
{
   MFNode _children = null;
   
   SFBool _collide = new SFBool(true);
   
   SFVec3f _bboxCenter = new SFVec3f(0f, 0f, 0f);
   
   SFVec3f _bboxSize = new SFVec3f(-1f, -1f, -1f);
   
   /**
    * Null unless the node gives a proxy.
    */
   SFNode _proxy = null;
   
   public MFNode getChildren() { return _children; }

   public Group produceChild() {
	return null;
   }
   
   public Group produceGroup() { 
   	return (new J3DCollision(this)).getGroup();
   }
}
