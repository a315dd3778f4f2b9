/*
 * Holds a text node's strings, font style, lengths and maximum extent. All of them start unset
 * except the maximum extent, which starts at zero.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLText extends VRMLNode 
		      implements VRMLGeometry {

    MFString _string;
    VRMLFontStyle _fontStyle;
    MFFloat _length;
    SFFloat _maxExtent;

    public VRMLText() {
	_string = null;
	_fontStyle = null;
	_length = null;
	_maxExtent = new SFFloat(0);
    }

    public MFString getString() {
	return _string;
    }

    /**
     * Hands the enclosing shape node to impl.produceText and returns the shape it builds.
     */
    public ToolkitShape produceShape(VRMLShape sn) {
	return impl.produceText(sn);
    }
}
