/*
 * Holds Extrusion fields: cross section, spine, orientation and scale lists, and the cap and
 * shading flags. The constructor fills in the default cross section and spine; produceShape
 * returns null.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLExtrusion extends VRMLNode implements VRMLGeometry
{
	SFBool _beginCap = new SFBool(true);
	SFBool _ccw = new SFBool(true);
	SFBool _convex = new SFBool(true);
	SFFloat _creaseAngle = new SFFloat(0.0);
	MFVec2f _crossSection;
	SFBool _endCap = new SFBool(true);
	/**
	 * The default orientation is 0 0 1 0, a zero-angle rotation, and the default scale is 1 1, so
	 * the cross section is left unchanged along the spine.
	 */
	MFRotation _orientation = new MFRotation(new SFRotation(0,0,1,0));
	MFVec2f _scale = new MFVec2f(new SFVec2f(1.0f,1.0f));
	SFBool _solid = new SFBool(true);
	MFVec3f _spine = null;
	
	public VRMLExtrusion()
	{
		// The static arrays are set when the class loads, before any constructor runs, so
		// declaring them below is fine; cs holds 5 x,z pairs whose last repeats the first.
		_crossSection = new MFVec2f(cs);
		_spine = new MFVec3f(sp);
	}
	
	public ToolkitShape produceShape(VRMLShape sh) { return null; }
	
	// default cross section: closed unit square as x,z pairs
	private static final double cs[] = {
		1.0,1.0,
		1.0,-1.0,
		-1.0,-1.0,
		-1.0,1.0,
		1.0,1.0 };

	// default spine: two points along the y axis
	private static final double sp[] = {
		0.0,0.0,0.0,
		0.0,1.0,0.0 };
}
