package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLPointLight extends VRMLNode implements ChildNode {

  SFFloat _ambientIntensity = new SFFloat(0);			// [0, 1]
  /**
   * Constant, linear and quadratic factors. The default 1,0,0 gives 1/(1+0r+0r²) = 1, so there is
   * no falloff.
   */
  SFVec3f _attenuation = new SFVec3f(1f, 0f, 0f);		// [0, inf) 3
  SFColor _color = new SFColor(1, 1, 1);			// [0, 1] r g b
  SFFloat _intensity = new SFFloat(1);				// [0, 1]
  SFVec3f _location = new SFVec3f(0f, 0f, 0f);		// (-inf, inf)
  SFBool  _on = new SFBool(true);
  SFFloat _radius = new SFFloat(100);				// [0, inf)

  public Group produceChild() {
    return null;
  }

} // class VRMLPointLight

// End of file
