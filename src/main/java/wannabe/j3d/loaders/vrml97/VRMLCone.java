/*
 * Cone geometry whose defaults are bottom radius 1 and height 2, with both side and bottom drawn;
 * produceShape delegates to impl.produceCone.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLCone extends VRMLNode implements VRMLGeometry
{
	SFFloat _bottomRadius = new SFFloat(1.0);
	
	SFFloat _height = new SFFloat(2.0);
	
	SFBool _side = new SFBool(true);
	
	SFBool _bottom = new SFBool(true);
	public SFBool getBottom() { return _bottom; }
	public SFFloat getHeight() { return _height; }
	/**
	 * Returns the bottomRadius field, which is the only radius a cone has.
	 */
	public SFFloat getRadius () { return _bottomRadius; }
	public SFBool getSide () { return _side; }

	public ToolkitShape produceShape(VRMLShape sh) { return impl.produceCone(sh); }
}
