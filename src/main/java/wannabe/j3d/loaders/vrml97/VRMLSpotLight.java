/*
 * Holds a spot light's fields at their VRML97 default values. As a child node it produces no Java
 * 3D group, because produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLSpotLight extends VRMLNode
			   implements ChildNode {
    SFFloat _ambientIntensity;
    SFVec3f _attenuation;
    SFFloat _beamWidth;
    SFColor _color;
    SFFloat _cutOffAngle;
    SFVec3f _direction;
    SFFloat _intensity;
    SFVec3f _location;
    SFBool _on;
    SFFloat _radius;

    public VRMLSpotLight() {
	_ambientIntensity = new SFFloat(0);
	_attenuation = new SFVec3f(1, 0, 0);
	_beamWidth = new SFFloat(1.570796);
	_color = new SFColor(1, 1, 1);
	_cutOffAngle = new SFFloat(0.785398);
	_direction = new SFVec3f(0, 0, -1);
	_intensity = new SFFloat(1);
	_location = new SFVec3f(0, 0, 0);
	_on = new SFBool(true);
	_radius = new SFFloat(100);
    }

    /**
     * Returns null, so the light adds nothing to the built scene graph.
     */
    public Group produceChild() {
	return null;
    }
}
