/*
 * Holds a visibility sensor's center, enabled flag and size, with a zero size by default.
 * produceChild gives no Java 3D group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLVisibilitySensor extends VRMLNode
				  implements ChildNode {
    SFVec3f _center;
    SFBool _enabled;
    SFVec3f _size;

    public VRMLVisibilitySensor() {
	_center = new SFVec3f(0, 0, 0);
	_enabled = new SFBool(true);
	_size = new SFVec3f(0, 0, 0);
    }

    public Group produceChild() {
	return null;
    }
}
