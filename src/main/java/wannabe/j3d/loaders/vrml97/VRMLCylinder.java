/*
 * Cylinder geometry with height 2 and radius 1 by default, and bottom, side and top all drawn;
 * only height and radius have getters, and produceShape delegates to impl.produceCylinder.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLCylinder extends VRMLNode implements VRMLGeometry
{
	SFBool _bottom = new SFBool(true);
	
	SFFloat _height = new SFFloat(2.0);
	
	SFFloat _radius = new SFFloat( 1.0 );
	
	SFBool _side = new SFBool(true);
	
	SFBool _top = new SFBool(true);
	
	public SFFloat getHeight() { return _height; }
	public SFFloat getRadius () { return _radius; }
	public ToolkitShape produceShape(VRMLShape sh) { return impl.produceCylinder(sh); }
}
