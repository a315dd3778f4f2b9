package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Group;
import javax.vecmath.Point3d;

import wannabe.j3d.loaders.vrml97.VRMLCylinder;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.newgui.CylinderBox;
import com.sun.j3d.utils.geometry.Cylinder;

/**
 * J3D Cylinder
 */

public class J3DCylinder extends J3DShape {
    float radius = -1.0f;
    float h = -1.0f;
    Cylinder cylinder = null;
    CylinderBox wbCylinder;

    BoundingBox bBox;

    public J3DCylinder(VRMLShape shape) {
	super(shape);
	VRMLCylinder cylinder = (VRMLCylinder) geometry;

	radius = cylinder.getRadius().getValue();
	h = cylinder.getHeight().getValue();

	// A non-positive radius or height yields no geometry, so getShape returns null and the
	// explicit bounds are never set.
	if ((radius <= 0.0f) || (h <= 0.0f)) {
	    this.cylinder = null; // per spec
	    return;
	}

	wbCylinder = new CylinderBox(radius, h, 1, 15, 1);
	this.cylinder = (Cylinder) wbCylinder.getNode(app);

	// play with the bounds of the cylinder....
	bBox = new BoundingBox(new Point3d(-radius, -h/2.0f, -radius), 
			       new Point3d(radius, h/2.0f, radius));
	if (debug)
	    System.out.println(" *** bounds of cylinder *** " + bBox.toString());
	// The cylinder is centred on the origin along Y. For radius 1 and height 2 the box runs from
	// (-1,-1,-1) to (1,1,1).
	this.cylinder.setBounds(bBox);
    }

    public Group getShape() {
	return cylinder;
    }

    private boolean debug = false;
}
