package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLPlaneSensor extends VRMLNode implements ChildNode {

  SFBool   _autoOffset = new SFBool(true);
  SFBool   _enabled  = new SFBool(true);
  /**
   * The default max (-1,-1) is below min (0,0), which VRML97 reads as leaving dragging unclamped.
   */
  SFVec2f  _maxPosition = new SFVec2f(-1f, -1f);	// (-inf, inf) 2
  SFVec2f  _minPosition = new SFVec2f(0f, 0f);	// (-inf, inf) 2
  SFVec3f  _offset = new SFVec3f(0f, 0f, 0f);		// (-inf, inf) 3

  public Group produceChild() {
    return null;
  }

} // class VRMLPlaneSensor

// End of file
