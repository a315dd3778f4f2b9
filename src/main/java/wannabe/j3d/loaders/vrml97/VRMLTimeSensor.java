/*
 * Holds a time sensor's cycle interval, enabled and loop flags, and start and stop times. As a
 * child node it produces no Java 3D group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLTimeSensor extends VRMLNode
			    implements ChildNode {
    SFTime _cycleInterval;
    SFBool _enabled;
    SFBool _loop;
    SFTime _startTime;
    SFTime _stopTime;

    public VRMLTimeSensor() {
	_cycleInterval = new SFTime(1);
	_enabled = new SFBool(true);
	_loop  = new SFBool(false);
	_startTime = new SFTime(0);
	_stopTime = new SFTime(0);
    }

    public Group produceChild() {
	return null;
    }
}
