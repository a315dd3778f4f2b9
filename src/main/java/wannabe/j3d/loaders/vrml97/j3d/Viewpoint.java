/*
 * A SceneTransform that is placed and turned like a VRML Viewpoint, so content attached below it
 * follows the viewpoint. It also keeps the viewpoint's description and field of view for callers.
 * Both are read once, in the constructor.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Transform3D;

import wannabe.j3d.SceneTransform;
import wannabe.j3d.loaders.vrml97.SFRotation;
import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLViewpoint;

public class Viewpoint extends SceneTransform {

    String description = null;
    double fieldOfView = 0.0;
    
    public Viewpoint(VRMLViewpoint vrmlViewpoint) {
	
	description = vrmlViewpoint.getDescription();
	SFRotation orientation =  vrmlViewpoint.getOrientation();
	SFVec3f position = vrmlViewpoint.getPosition();
	fieldOfView = vrmlViewpoint.getFieldOfView();

	Transform3D transform = new Transform3D() ;

	// translation
	transform.setTranslation(position.getVector3f());

	// and rotation
	transform.setRotation(orientation.getAxisAngle4f());

	this.setTransform(transform);
    }

    public String getDescription() {
	return description;
    }
    
    public double getFieldOfView() {
	return fieldOfView;
    }
}
