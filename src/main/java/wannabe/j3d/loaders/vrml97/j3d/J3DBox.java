/*
 * Builds a Java 3D Box from a VRML Box's size through BoxBox, using the appearance prepared by
 * J3DShape. A size with any component zero or negative yields no box.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLBox;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.newgui.BoxBox;
import com.sun.j3d.utils.geometry.Box;

/**
 * J3D box
 */

public class J3DBox extends J3DShape {
    Box box;
    BoxBox wbBox;

    public J3DBox(VRMLShape shape) {
        super(shape);
        VRMLBox box = (VRMLBox) geometry;

        if (debug)
            System.out.println(" *** box geometry *** " + geometry);

        SFVec3f v = box.getSize();
        // For a size of (2, 0, 1), getShape returns null, and the grouping code skips the child.
        if ((v.x <= 0.0) || (v.y <= 0.0) || (v.z <= 0.0)) {
	    this.box = null; // per spec
	    return;
        }

        wbBox = new BoxBox(v.x, v.y, v.z);
        this.box = (Box) wbBox.getNode(app);
    }

    public Group getShape() {
        return box;
    }

    private boolean debug = false;
}
