/*
 * Converts a grouping node's children into one Java 3D Group whose child list can be read,
 * returning that Group, or null when the node has no children list. Each child builds itself
 * through produceChild, or as a group when it is a grouping node. Children that build nothing are
 * logged and left out.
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

public class GroupHandler {
    /**
     * Holds the Group from the latest produceGrouping call; each call replaces it.
     */
    Group group = null;

    public Group produceGrouping(GroupingNode node) {
	MFNode childrenMFNode = node.getChildren();
	Group grp = null;
	VRMLNode vrmlNode;

	if (childrenMFNode == null)
	    return null;

	group = new Group();
	group.setCapability(Group.ALLOW_CHILDREN_READ);

	int numberOfChildren = childrenMFNode.getSize();
	for (int i = 0; i < numberOfChildren; i++) {
	    vrmlNode = childrenMFNode.getElement(i);
	    grp = null;
	    if (vrmlNode instanceof ChildNode) {
		grp = ((ChildNode) vrmlNode).produceChild();
		// a grouping node that builds no child (Transform, Billboard) is built as its group
		if (grp == null && vrmlNode instanceof GroupingNode)
		    grp = ((GroupingNode) vrmlNode).produceGroup();
		if (grp != null) {
		    group.addChild(grp);
		} else {
		    System.out.println("grp == null; node = " + vrmlNode);
		}
	    } else if (vrmlNode instanceof GroupingNode) {
		grp = new J3DGroup((GroupingNode) vrmlNode).getGroup();
		if (grp != null) {
		    group.addChild(grp);
		} else
		    System.out.println("Group: newGroup == null!");
	    } else
		System.out.println("Group: " + vrmlNode + " not implemented");
	}
	return group;
    }
}
