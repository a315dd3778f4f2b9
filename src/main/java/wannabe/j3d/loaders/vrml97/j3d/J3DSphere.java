/*
 * Builds a Java 3D sphere for a VRML Sphere node. The inherited constructor prepares app and
 * geometry, then the VRML radius sizes a SphereBox whose Sphere node supplies the geometry for a
 * new Shape3D that shares app.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

import wannabe.j3d.UserData;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLSphere;
import wannabe.newgui.SphereBox;
import com.sun.j3d.utils.geometry.Sphere;

public class J3DSphere extends J3DShape {

    Sphere sphere=null;
    SphereBox wbSphere=null ;

    public J3DSphere(VRMLShape vrmlShape) {
        super(vrmlShape);

        // The cast throws ClassCastException if the node's geometry is not a VRMLSphere.
        VRMLSphere geometry = (VRMLSphere)super.geometry;
        float radius = geometry.getRadius().getValue();

        wbSphere = new SphereBox(radius);
        sphere = (Sphere)wbSphere.getNode(app);
        Shape3D theShape = sphere.getShape();
        Geometry theGeometry= theShape.getGeometry();
        shape3D = new Shape3D(theGeometry,app);

        shape3D.setCapability(18);
        shape3D.setCapability(14);
        shape3D.setCapability(15);
        shape3D.setCapability(1);

        // The DEF name goes on shape3D while the VRML geometry goes on the Sphere node, so each
        // object carries different user data.
        shape3D.setUserData(new UserData(vrmlShape.getDefName()));
        sphere.setUserData(geometry);
    }
}
