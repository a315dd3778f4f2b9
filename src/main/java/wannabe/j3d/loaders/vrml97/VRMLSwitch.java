/*
 * Keeps a switch's choices and its chosen index, which is -1 by default. produceChild yields no
 * Java 3D group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLSwitch extends VRMLNode
			implements ChildNode {
    MFNode _choice;
    SFInt32 _whichChoice;

    public VRMLSwitch() {
	_choice = null;
	_whichChoice = new SFInt32(-1);
    }

    public Group produceChild() {
	return null;
    }
}
