package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

/**
 * Both fields start null, and produceChild always returns null.
 */
public class VRMLNormalInterpolator extends VRMLNode implements ChildNode {

  MFFloat   _key = null;	// [] (-inf, inf)
  MFVec3f   _keyValue = null;	// [] (-inf, inf)

  public Group produceChild() {
    return null;
  }

} // class VRMLNormalInterpolator

// End of file
