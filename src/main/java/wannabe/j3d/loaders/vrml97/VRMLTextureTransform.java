/*
 * Holds a texture transform's center, rotation, scale and translation. They start as the identity:
 * zero offsets, zero rotation and unit scale.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLTextureTransform extends VRMLNode {
    SFVec2f _center;
    SFFloat _rotation;
    SFVec2f _scale;
    SFVec2f _translation;

    public VRMLTextureTransform() {
	_center = new SFVec2f(0, 0);
	_rotation = new SFFloat(0);
	_scale = new SFVec2f(1, 1);
	_translation = new SFVec2f(0, 0);
    }
}
