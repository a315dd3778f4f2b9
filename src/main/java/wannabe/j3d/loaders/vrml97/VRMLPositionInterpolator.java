package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

/**
 * All fields start null, and produceChild always returns null, so nothing is built.
 */
public class VRMLPositionInterpolator extends VRMLNode implements ChildNode {

  MFFloat _key = null;	// [] (-inf, inf)
  MFVec3f _keyValue = null;	// [] (-inf, inf)
  SFFloat _set_fraction = null;	// (-inf, inf)

  public Group produceChild() {
    return null;
  }

} // class VRMLPositionInterpolator

// End of file
