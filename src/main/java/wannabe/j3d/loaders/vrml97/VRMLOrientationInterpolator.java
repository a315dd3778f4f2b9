package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

/**
 * Both fields start null; produceChild always returns null, so no group is added.
 */
public class VRMLOrientationInterpolator extends VRMLNode implements ChildNode {

  MFFloat    _key = null;	// [] (-inf, inf)
  MFRotation _keyValue = null;	// [] (-inf, inf)

  public Group produceChild() {
    return null;
  }

} // class VRMLOrientationInterpolator

// End of file
