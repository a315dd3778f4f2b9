/*
 * Holds a transform's center, children, rotation, scale, scale orientation, translation and
 * bounding box, with getters for the transform fields. produceGroup builds the Java 3D group
 * through J3DTransform, while produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.j3d.J3DTransform;

public class VRMLTransform extends VRMLNode
			   implements GroupingNode, ChildNode {

    SFVec3f _center;
    MFNode _children;
    SFRotation _rotation;
    SFVec3f _scale;
    SFRotation _scaleOrientation;
    SFVec3f _translation;
    SFVec3f _bboxCenter;
    SFVec3f _bboxSize;

    public VRMLTransform() {
	_center = new SFVec3f(0, 0, 0);
	_children = null;
	_rotation = new SFRotation(0,0,1,0);
	_scale = new SFVec3f(1, 1, 1);
	_scaleOrientation = new SFRotation(0,0,1,0);
	_translation = new SFVec3f(0, 0, 0);
	_bboxCenter = new SFVec3f(0, 0, 0);
	// A size of -1 on every axis marks the bounding box as unset, as VRML97 defines it.
	_bboxSize = new SFVec3f(-1,-1,-1);
    }

    public SFVec3f getCenter() {
	return _center;
    }

    public MFNode getChildren() {
	return _children;
    }

    public SFRotation getRotation() {
	return _rotation;
    }

    public SFVec3f getScale() {
	return _scale;
    }

    public SFRotation getScaleOrientation() {
	return _scaleOrientation;
    }

    public SFVec3f getTranslation() {
	return _translation;
    }

    public Group produceChild() {
	return null;
    }

    /**
     * Builds a new J3DTransform from this node on each call and returns its group.
     */
    public Group produceGroup() {
	J3DTransform j3dt = new J3DTransform(this);
	return j3dt.getGroup();
    }
}
