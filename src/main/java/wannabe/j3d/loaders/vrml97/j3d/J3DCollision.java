package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

import wannabe.j3d.loaders.vrml97.VRMLCollision;
import wannabe.j3d.loaders.vrml97.util.ToolkitGroup;

/**
 * Collision processing class for J3D.
 */

public class J3DCollision implements ToolkitGroup{
    Group group = null;

    /**
     * Gives an empty, child-readable group until produceCollision replaces it.
     */
    public J3DCollision() {
	group = new Group();
	group.setCapability(Group.ALLOW_CHILDREN_READ);
    }

    public J3DCollision(VRMLCollision coll) {
	produceCollision(coll);
    }

    public Group getGroup() {
	return group;
    }

    /**
     * The result is null when the collision node has no children list. The children are built
     * as a Group's are.
     */
    public void produceCollision(VRMLCollision coll) {
	group = new J3DGroup(coll).getGroup();
    }
}
