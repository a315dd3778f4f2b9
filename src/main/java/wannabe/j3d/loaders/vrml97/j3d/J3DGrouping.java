/*
 * Builds a Java 3D Group from a grouping node's children and keeps it in a field, which getGroup
 * reads after produceGrouping runs. Child nodes build themselves through produceChild and are
 * dropped without a message when they build nothing. Other grouping nodes go through J3DGroup and
 * are logged when they build nothing.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.ChildNode;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.MFNode;
import wannabe.j3d.loaders.vrml97.VRMLNode;

/**
 * Group processing class for J3D.
 */

public class J3DGrouping {
    Group group = null;

    public Group getGroup() {
	return group;
    }

    public void produceGrouping(GroupingNode node) {
	MFNode childrenMFNode = node.getChildren();
	Group grp = null;
	VRMLNode vrmlNode;

	// With no children list the field keeps its previous value, which is null on a fresh object.
	if (childrenMFNode == null)
	    return;

	group = new Group();
	
	int numberOfChildren = childrenMFNode.getSize();
	for (int i = 0; i < numberOfChildren; i++) {
	    vrmlNode = childrenMFNode.getElement(i);
	    if (vrmlNode instanceof ChildNode) {
		grp = ((ChildNode) vrmlNode).produceChild();
		if (grp != null) {
		    group.addChild(grp);
		}
	    } else if (vrmlNode instanceof GroupingNode ) {
		grp = new J3DGroup((GroupingNode) vrmlNode).getGroup();
		if (grp != null) {
		    group.addChild ( grp );
		} else
		    System.out.println("Group: newGroup == null!");
	    } else
		System.out.println("Group: " + vrmlNode + " not implemented");
	}
    }
}
