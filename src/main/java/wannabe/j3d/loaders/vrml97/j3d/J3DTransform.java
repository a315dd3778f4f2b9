/*
 * Builds the Java 3D subtree for a VRML Transform. produceTransform converts each child into a
 * Group: shapes through produceShape and getShape, grouping nodes through produceGroup. It nests
 * that Group inside an identity SceneTransform, which in turn sits under transGroup, the node that
 * carries the composed VRML matrix. getGroup returns transGroup, which stays null after the
 * no-argument constructor or when the node has no children list.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import wannabe.j3d.SceneTransform;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.MFNode;
import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLNode;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLTransform;
import wannabe.j3d.loaders.vrml97.util.ToolkitGroup;

/**
 * A VRML Transform is built as two nested SceneTransforms. The outer one holds the VRML transform,
 * and the inner one wraps the group of children.
 */
public class J3DTransform implements ToolkitGroup, J3DToolkitGroup {

    /**
     * Inner group holding the converted children; it sits below the identity transform.
     */
    Group group = null;
    SceneTransform transGroup = null;
    boolean debug = false ;

    public J3DTransform() {
    }

    public J3DTransform(VRMLTransform transform) {
        produceTransform(transform);
    }

    public Group getGroup() {

	if (debug) 
	    System.out.println("Transform: transGroup = " + transGroup);

	return transGroup;
    }

    /**
     * Aplica traslacion, centro, rotacion, orientacion de escala y escalado en el orden de VRML.
     */

    public void produceTransform(VRMLTransform transform) {
       
        MFNode kids = transform.getChildren();
        VRMLNode node = null ;

	if (debug) System.out.println("transform: kids = " + kids);

        // Returning here leaves both group and transGroup null, so getGroup yields null for this
        // node.
        if (kids == null)
            return ;

        group = new Group();
        group.setCapability(12);

        transGroup = new SceneTransform();

        transGroup.setCapability(17);
        transGroup.setCapability(12);

        int size = kids.getSize();

        for(int i=0; i<size; i++) {

            node = kids.getElement(i);
	    if (debug)
		 System.out.println("transform: node = " + node);

            // Children that are neither shapes nor grouping nodes are skipped without any output.
            if (node instanceof VRMLShape) {
		if (debug) System.out.println("transform: VRMLShape");
                // The cast assumes the shape factory returns a J3DShape; any other ToolkitShape
                // would throw ClassCastException.
                J3DShape j3dShape = (J3DShape) ((VRMLShape)node).produceShape();

                if (j3dShape != null) {
                    Group shape = j3dShape.getShape();
                    if (shape != null)
                        group.addChild(shape);
                }

            }

           else if (node instanceof GroupingNode) {
              Group t = ((GroupingNode)node).produceGroup();
              if (t != null)
                  group.addChild(t);

            }
        }

        /*
         * Traslacion y escalado
         */

        double mysc = 1.0;

        SFVec3f t = transform.getTranslation();
        SFVec3f s = transform.getScale();

        Vector3d v = new Vector3d(t.x, t.y, t.z);
        Vector3d w = new Vector3d(s.x, s.y, s.z);

        Matrix3d m = new Matrix3d();
        m.setIdentity();

        // With an identity matrix, zero translation and scale 1.0, this wrapper leaves coordinates
        // unchanged.
        Transform3D mys = new Transform3D(m, new Vector3d(), mysc);

        SceneTransform mysTrans = new SceneTransform();
        mysTrans.setCapability(12);
        mysTrans.setTransform(mys);

        mysTrans.addChild(group);

        // VRML order T x C x R x SR x S x -SR x -C. For example, translation (1,2,3) with scale
        // (2,2,2) maps the local point (1,0,0) to (3,2,3).
        SFVec3f c = transform.getCenter();
        Vector3d cv = new Vector3d(c.x, c.y, c.z);
        // Each factor is multiplied on the right, so points are transformed by the last factor
        // first, -C, and by T last. For example, center (0,1,0) with a 90 degree rotation about z
        // moves (1,1,0) to (1,0,0), then (0,1,0), then (0,2,0), which rotates about the center
        // rather than the origin.
        Transform3D aux = new Transform3D();
        aux.setTranslation(v);
        Transform3D step = new Transform3D();
        step.setTranslation(cv);
        aux.mul(step);
        // Setting from an axis-angle replaces the whole matrix with a pure rotation, which clears
        // the center translation already held in step.
        step.set(transform.getRotation().getAxisAngle4f());
        aux.mul(step);
        Transform3D so = new Transform3D();
        so.set(transform.getScaleOrientation().getAxisAngle4f());
        aux.mul(so);
        // Reset before scaling, because setScale alone would keep the rotation left in step.
        step.setIdentity();
        step.setScale(w);
        aux.mul(step);
        // The inverse of the scale orientation gives the -SR factor, so scaling happens along the
        // rotated axes.
        so.invert();
        aux.mul(so);
        cv.negate();
        // Setting from a vector makes step a pure translation by -C, discarding the earlier scale.
        step.set(cv);
        aux.mul(step);

        transGroup.setTransform(aux);
        transGroup.addChild(mysTrans);

    }
}
