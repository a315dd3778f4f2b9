package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLProximitySensor extends VRMLNode implements ChildNode {

  SFVec3f _center = new SFVec3f(0.0f, 0.0f, 0.0f);	// (-inf, inf) 3
  /**
   * A zero-size box encloses no space, so by default nothing is sensed.
   */
  SFVec3f _size = new SFVec3f(0.0f, 0.0f, 0.0f);	// (-inf, inf) 3
  SFBool  _enabled = new SFBool(true);

  public Group produceChild() {
    return null;
  }

  } // class VRMLProximitySensor

// End of file
