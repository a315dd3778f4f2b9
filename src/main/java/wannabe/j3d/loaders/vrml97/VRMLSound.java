/*
 * Holds sound fields with their starting values: direction along +z, intensity 1, front and back
 * ranges from 1 to 10, spatialize on. produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLSound extends VRMLNode implements ChildNode {

  SFVec3f _direction = new SFVec3f(0f, 0f, 1f);		// (-inf, inf) 3
  SFFloat _intensity = new SFFloat(1);			// [0, 1]
  SFVec3f _location = new SFVec3f(0f, 0f, 0f);		// (-inf, inf) 3
  SFFloat _maxBack = new SFFloat(10);			// [0, inf)
  SFFloat _maxFront = new SFFloat(10);			// [0, inf)
  SFFloat _minBack = new SFFloat(1);			// [0, inf)
  SFFloat _minFront = new SFFloat(1);			// [0, inf)
  SFFloat _priority = new SFFloat(0);			// [0, 1]
  VRMLSoundSource _source = null;
  SFBool _spatialize = new SFBool(true);

  public Group produceChild() {
    return null;
  }

} // class VRMLSound

// End of file
