/*
 * Abstract converter: each method takes one parsed VRML node and returns a toolkit-side object.
 * Grouping-style nodes yield a ToolkitGroup and geometry nodes a ToolkitShape; a concrete subclass
 * supplies every method.
 */
package wannabe.j3d.loaders.vrml97.util;

import wannabe.j3d.loaders.vrml97.ChildNode;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.VRMLAnchor;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLTransform;

/**
 * Class to convert a VRMLNode to a native node.
 *
 */
public abstract class ToolkitImpl {
   public abstract ToolkitGroup produceAnchor(final VRMLAnchor vrmlNode);
   /**
    * Box, Cone, Cylinder, IndexedFaceSet, IndexedLineSet, Shape, Sphere and Text all take the same
    * VRMLShape type, so the argument cannot select among them and the caller picks the method to
    * call.
    */
   public abstract ToolkitShape produceBox(final VRMLShape vrmlNode);
   public abstract ToolkitGroup produceChild(final ChildNode vrmlNode);
   public abstract ToolkitShape produceCone(final VRMLShape vrmlNode);
   public abstract ToolkitShape produceCylinder(final VRMLShape vrmlNode);
   public abstract ToolkitGroup produceGroup(final GroupingNode vrmlNode);
   public abstract ToolkitShape produceIndexedFaceSet(final VRMLShape vrmlNode);
   public abstract ToolkitShape produceIndexedLineSet(final VRMLShape vrmlNode);
   public abstract ToolkitShape produceShape(final VRMLShape vrmlNode);
   public abstract ToolkitShape produceSphere(final VRMLShape vrmlNode);
   public abstract ToolkitShape produceText(final VRMLShape vrmlNode);
   public abstract ToolkitGroup produceTransformGroup(final VRMLTransform vrmlNode);
}
