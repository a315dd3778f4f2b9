/*
 * Holds the radius, 1 by default. produceShape passes the parent shape to impl.produceSphere and
 * returns its result.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLSphere extends VRMLNode implements VRMLGeometry {

  SFFloat _radius = new SFFloat(1);

  public SFFloat getRadius() { return _radius; }

  public ToolkitShape produceShape(VRMLShape parent) {
    return impl.produceSphere(parent);
  }

} // class VRMLSphere

// End of file
