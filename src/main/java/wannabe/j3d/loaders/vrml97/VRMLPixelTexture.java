package wannabe.j3d.loaders.vrml97;

/**
 * This class only has fields. Texture wrapping repeats along both S and T by default.
 */
public class VRMLPixelTexture extends VRMLNode {

  SFImage _image = new SFImage(0, 0, 0);		// (0, ) [] x z
  SFBool _repeatS = new SFBool(true);
  SFBool _repeatT = new SFBool(true);

} // class VRMLPixelTexture

// End of file
