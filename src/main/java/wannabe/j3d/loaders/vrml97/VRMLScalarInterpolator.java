package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

/**
 * Keys and values are both float lists; produceChild always returns null.
 */
public class VRMLScalarInterpolator extends VRMLNode implements ChildNode {

  MFFloat _key = null;	// [] (-inf, inf)
  MFFloat _keyValue = null;	// [] (-inf, inf)

  public Group produceChild() {
    return null;
  }

} // class VRMLScalarInterpolator

// End of file
