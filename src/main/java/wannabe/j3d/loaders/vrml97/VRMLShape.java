/*
 * Holds a shape's appearance and geometry. produceShape passes this shape to the geometry's
 * produceShape, which builds the result.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLShape extends VRMLNode implements ChildNode {

  VRMLAppearance _appearance = null;
  VRMLGeometry   _geometry = null;

  public VRMLAppearance getAppearance() { return _appearance; }
  public VRMLGeometry   getGeometry()   { return _geometry; }

  public Group produceChild() {
    return null;
  }

  /**
   * Returns null when no geometry was given.
   */
  public ToolkitShape produceShape() {
    if(_geometry == null)
      return null;
    return _geometry.produceShape(this);
  }

} // class VRMLShape

// End of file
