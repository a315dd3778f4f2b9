/*
 * Builds a Java 3D AnchorGroup from a VRML Anchor, copying its description, URL and parameter
 * lists onto the group and adding the built forms of its children. Shape children are built
 * through their own produceShape, and their bounds feed a sphere that is set on the group at the
 * end. Grouping children are built through J3DGroup and added without touching that sphere. Any
 * other kind of child is skipped without a message.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Group;
import javax.vecmath.Point3d;

import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.MFNode;
import wannabe.j3d.loaders.vrml97.VRMLAnchor;
import wannabe.j3d.loaders.vrml97.VRMLNode;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.util.ToolkitGroup;

/**
 * Anchor processing class for J3D.
 */

public class J3DAnchor implements ToolkitGroup {
    AnchorGroup group = null;
    String description = null;
    String parameter[] = null;
    String url[] = null;
    float bboxCenterX;
    float bboxCenterY;
    float bboxCenterZ;
    float bboxSizeX;
    float bboxSizeY;
    float bboxSizeZ;
    VRMLAnchor anchorNode = null;

    public J3DAnchor() {
    }

    public J3DAnchor(VRMLAnchor an) {
	produceAnchor(an);
    }

    public Group getGroup() {
	return group;
    }

    /**
     * Replaces any group built before; a null children list still gives an empty group, whose
     * bounds are a point at the origin.
     */
    public void produceAnchor(VRMLAnchor an) {
	anchorNode = an;
	MFNode childrenMFNode = an.getChildren();
	Group grp = null;
	VRMLNode vrmlNode;

	group = new AnchorGroup();
	group.setCapability(1);
	group.setCapability(5);
	group.setCapability(3);
	group.setCapability(4);
	group.setDescription(an.getDescription());
	group.setURL(an.getURL());
	group.setParameter(an.getParameter());

	int numberOfChildren = (childrenMFNode == null) ? 0 : childrenMFNode.getSize();

	// The starting sphere is a point at the origin, so the combined bounds enclose the origin as
	// well as every added shape.
	BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), 0.0);

	for (int i = 0; i < numberOfChildren; i++) {
	    vrmlNode = childrenMFNode.getElement(i);
	    grp = null;
	    if (vrmlNode instanceof VRMLShape) { // leaf node....
		J3DShape shape = (J3DShape) ((VRMLShape) vrmlNode).produceShape();
		if (shape != null) {
		    grp = shape.getShape();
		    if (grp != null) {
			// include this object into the encompassing bounding sphere
			bounds.combine(grp.getBounds());
			group.addChild(grp);
		    }
		}
	    } else if (vrmlNode instanceof GroupingNode ) {
		grp = new J3DGroup((GroupingNode) vrmlNode).getGroup();
		if (grp != null) {
		    group.addChild(grp);
		} else
		    System.out.println("Anchor: newGroup = "+grp);
	    }
	}

	// set the bounding sphere
	group.setBounds(bounds);
    }
}
