/*
 * Holds a touch sensor's enabled flag, which is true by default. produceChild returns null.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLTouchSensor extends VRMLNode
			     implements ChildNode {

    SFBool _enabled;

    public VRMLTouchSensor() {
	_enabled = new SFBool(true);
    }

    public Group produceChild() {
	return null;
    }
}
