/*
 * Holds a viewpoint's field of view, jump flag, orientation, position and description. The getters
 * unwrap the values, and getViewpoint wraps this node in a Viewpoint.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.j3d.Viewpoint;

public class VRMLViewpoint extends VRMLNode
			   implements ChildNode {
    SFFloat _fieldOfView;
    SFBool _jump;
    SFRotation _orientation;
    SFVec3f _position;
    SFString _description;

    public VRMLViewpoint() { 
	_fieldOfView = new SFFloat(0.785398);
	_jump = new SFBool(true);
	_orientation = new SFRotation(0,0,1,0);
	_position = new SFVec3f(0,0,10);
	_description = null;
    }

    /**
     * Returns null when no description was given, because _description starts null.
     */
    public String getDescription() { 
	if (_description == null) return null;
	return _description.getValue();
    }

    public double getFieldOfView() { 
	return _fieldOfView.getValue();
    }

    public SFRotation getOrientation() { 
	return _orientation;
    }

    public SFVec3f getPosition() { 
	return _position;
    }

    /**
     * Creates a new Viewpoint on every call.
     */
    public Viewpoint getViewpoint() {
	return new Viewpoint(this);
    }

    public Group produceChild() {
	return null;
    }
}
