/*
 * Holds ElevationGrid fields: optional color, normal and texture coordinate nodes, a height list,
 * flags, and grid dimensions and spacing; produceShape returns null.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLElevationGrid extends VRMLNode implements VRMLGeometry
{
	VRMLColor _color = null;
	VRMLNormal _normal = null;
	VRMLTextureCoordinate _texCoord = null;
	
	MFFloat _height = null;
	SFBool _ccw = new SFBool(true);
	SFBool _colorPerVertex = new SFBool(true);
	SFFloat _creaseAngle = new SFFloat(0.0);
	SFBool _normalPerVertex = new SFBool(true);
	SFBool _solid = new SFBool(true);
	/**
	 * Both dimensions start at 0, so the grid is empty until they are set; VRML expects xDimension
	 * times zDimension heights.
	 */
	SFInt32 _xDimension = new SFInt32(0);
	SFFloat _xSpacing = new SFFloat(1.0);
	SFInt32 _zDimension = new SFInt32(0);
	SFFloat _zSpacing = new SFFloat(1.0);


   public ToolkitShape produceShape(VRMLShape sh) { return null; }
}
