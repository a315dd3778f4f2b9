/*
 * Describes a VRML Anchor grouping node: its children, description, parameter and url strings, and
 * a bounding box. produceGroup builds the Java 3D form through J3DAnchor, while produceChild
 * returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.j3d.J3DAnchor;

public class VRMLAnchor extends VRMLNode implements ChildNode, GroupingNode
{
   MFNode _children = null;
   
   SFString _description = null;
   
   MFString _parameter = null;
   
   MFString _url = null;
   
   SFVec3f _bboxCenter = new SFVec3f(0f, 0f, 0f);
   
   /**
    * A size of -1 -1 -1 is the VRML marker for a bounding box that was not given.
    */
   SFVec3f _bboxSize = new SFVec3f(-1f, -1f, -1f);
   
   public MFNode getChildren() { return _children; }
   
   /**
    * Each string getter returns null when its field was never set, not an empty value.
    */
   public String getDescription(){
      if(_description == null)
	 return null;
      else	
	 return _description.getValue();
   }
   
   public String [] getParameter(){
      if(_parameter == null)
	 return null;
      else	 
	 return _parameter.getString();
   }
   
   public String [] getURL(){
      if(_url == null)
	 return null;
      else
	 return _url.getString();
   }
   public Group produceChild() {
	return null;
   }

   public Group produceGroup()  {
   	return new J3DAnchor(this).getGroup();
   }


}
