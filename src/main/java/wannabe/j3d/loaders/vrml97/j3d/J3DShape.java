/*
 * Converts a VRML shape node into Java 3D objects. The VRMLShape constructor runs produceShape,
 * which picks an Appearance, sets raw capability bits on it and on its transparency attributes,
 * and stores the VRML geometry and DEF name. Subclasses such as J3DSphere then build shape3D from
 * app and geometry. getShape hands out shape3D inside a new MultiShape, and getBoundingBox works
 * from the g field and returns null while g is unset or empty.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;

import wannabe.j3d.control.MultiShape;
import wannabe.j3d.loaders.vrml97.VRMLAppearance;
import wannabe.j3d.loaders.vrml97.VRMLGeometry;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class J3DShape implements ToolkitShape {

    Shape3D shape3D       = null;
    /**
     * Replaced by a new MultiShape on every getShape call, so it only refers to the most recently
     * returned wrapper.
     */
    MultiShape group        = null;
    GeometryArray         g = null;
    Appearance        app       = null;
    VRMLAppearance appearance = null;
    VRMLGeometry    geometry  = null;
    String          defName   = null; // Nombre asignado a este shape


    public J3DShape() {
    }

    public J3DShape(VRMLShape shape) {
        if(debug>0)
            System.out.println("new J3DShape + produceShape(vrmlShape)");
        produceShape(shape);
    }

    /** Compute a bounding box for the shape, this version does not handle
     * a shapes that have transforms.
     */
    public BoundingBox getBoundingBox() {
        if(debug>0)
            System.out.println("getBoundingBox con g un "+g);
        // Null is returned both when no geometry array is held and when it has no vertices, so
        // callers must handle a missing box.
        if (g == null)
            return null;

        int vertexCount = g.getVertexCount();
        if (vertexCount <= 0)
            return null;

        // getCoordinates copies into the Point3d objects already in the array, so each element
        // must be allocated before the call.
        Point3d[] points = new Point3d[vertexCount];
        for(int i=0; i<vertexCount; i++) {
            points[i] = new Point3d();
        }

        g.getCoordinates(0, points);

        // The box starts as a point at the first vertex, so the result encloses only the vertices.
        BoundingBox bb = new BoundingBox(new Point3d(points[0]), new Point3d(points[0]));
        // Combining every vertex grows the box to cover all of them, for example vertices (0,0,0)
        // and (1,2,-1) give lower corner (0,0,-1) and upper corner (1,2,0).
        for(int i=0; i < vertexCount; i++)
            bb.combine(points[i]);

        return bb;
    }

    /** Return the DEF name for the shape (as a string) */
    public String getDefName() {
        return defName;
    }

    /**
     * Devuelve el shape3D envuelto en un MultiShape.
     */
    public Group getShape() {
        group = new MultiShape();
        group.addNode(shape3D);
        return group;
    }

    /**
     * Devuelve la geometria VRML de este shape.
     **/
    public VRMLGeometry getVRMLGeometry() {
        return geometry;
    }

    public void produceShape(VRMLShape shape) {
        if(debug>0)
            System.out.println("J3DShape.produceShape()");
        // When the VRML node has no appearance, a bare Appearance is created instead.
        appearance = shape.getAppearance();

        if (appearance != null) {
            j3dappearance = new J3DAppearance(appearance);
            if(j3dappearance == null){
                app = new Appearance();
                app.setCapability(0);
                app.setCapability(1);
                app.setCapability(14);
                app.setCapability(15);
            }else{
                app=j3dappearance.getAppearance();
            }
        } else {
            app = new Appearance();
        }

            // These settings run after all branches above, so they apply to whichever Appearance
            // was chosen.
            app.setCapability(10);
            app.setCapability(11);

            // Existing transparency attributes from the converted appearance are reused so their
            // settings are kept; a new object is made only when none is set.
            TransparencyAttributes ta = app.getTransparencyAttributes();
            if (ta == null)
                ta = new TransparencyAttributes();
            ta.setCapability(2);
            ta.setCapability(3);

            app.setTransparencyAttributes(ta);


        // Read last; subclass constructors run after this and cast geometry to their own VRML
        // geometry type.
        geometry = shape.getGeometry();
        defName  = shape.getDefName();
    }


    private int debug=0;
    public J3DAppearance j3dappearance = null;
}
