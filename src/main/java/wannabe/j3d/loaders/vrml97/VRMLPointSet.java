/*
 * Holds color and coordinate nodes for a point set; produceShape returns null, so it produces no
 * shape.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLPointSet extends VRMLNode implements VRMLGeometry {

  VRMLColor      _color;
  VRMLCoordinate _coord;

  public VRMLPointSet() {
    System.out.println("new PointSet");
    _color = null;
    _coord = null;
  }

  public ToolkitShape produceShape(VRMLShape parent) {
    return null;
  }

} // class VRMLPointSet

// End of file
