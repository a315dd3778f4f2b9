/*
 * Holds appearance and geometry nodes; produceChild returns null, so it adds no group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLSeparator extends VRMLNode implements ChildNode {

  VRMLAppearance _appearance = null;
  VRMLGeometry   _geometry = null;

  public Group produceChild() {
    return null;
  }

} // class VRMLSeparator

// End of file
