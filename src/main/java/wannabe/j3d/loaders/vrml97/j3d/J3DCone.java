/*
 * Builds a Java 3D Cone from a VRML Cone's radius and height through ConeBox, using the appearance
 * prepared by J3DShape. A radius or height of zero or less yields no cone.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.VRMLCone;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.newgui.ConeBox;
import com.sun.j3d.utils.geometry.Cone;

/**
 * J3D Cone.
 */

public class J3DCone extends J3DShape {
    float radius = -1.0f;
    float h = -1.0f;
    Cone cone = null;
    ConeBox wbCone;
    boolean side = true;
    boolean bottom= true;

    public J3DCone(VRMLShape shape) {
	super(shape);
	// This local is the VRML node; this.cone is the built Java 3D cone.
	VRMLCone cone = (VRMLCone) geometry;

	radius = cone.getRadius().getValue();
	h = cone.getHeight().getValue();
	side = cone.getSide().getValue();
	bottom = cone.getBottom().getValue();

	if ((radius <= 0.0f) || (h <= 0.0f)) {
	    this.cone = null; // per spec
	    return;
	}

	wbCone = new ConeBox(radius, h, 1, 15, 1);
	this.cone = (Cone) wbCone.getNode(app);
    }

    public Group getShape() {
	return cone;
    }
}
