/*
 * Holds a world's info strings and title, both null until they are set. produceChild gives no Java
 * 3D group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLWorldInfo extends VRMLNode
			   implements ChildNode {
    MFString _info;
    SFString _title;

    public VRMLWorldInfo() {
	_info = null;
	_title = null;
    }

    /**
     * Passes null through when no info strings were given.
     */
    public String[] getInfo() { 
	if (_info == null) return null;
	return _info.getString();
    }

    public String getTitle() { 
	if (_title == null) return null;
	return _title.getValue();
    }

    public Group produceChild() {
	return null;
    }
}
