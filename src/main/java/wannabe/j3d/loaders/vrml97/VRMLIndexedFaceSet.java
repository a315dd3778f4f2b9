/*
 * Keeps the parsed fields of an indexed face set and exposes them to the toolkit, which builds the
 * shape. VRMLNode.consume fills the fields by reflection, mapping each keyword to the field of the
 * same name with a leading underscore. Renaming a field therefore changes the keyword it accepts
 * and the name that dump writes.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLIndexedFaceSet extends VRMLNode implements VRMLGeometry
{
  VRMLColor _color = null;
  VRMLCoordinate _coord = null;
  VRMLNormal _normal = null;
  VRMLTextureCoordinate _texCoord = null;

  /**
   * These initial values are also the defaults that dump compares against, so fields left
   * unchanged are omitted from its output.
   */
  SFBool _ccw = new SFBool(true);
  MFInt32 _colorIndex = null;
  SFBool _colorPerVertex = new SFBool(true);
  SFBool _convex = new SFBool(true);
  MFInt32 _coordIndex = null;
  SFFloat _creaseAngle = new SFFloat(0.0);
  MFInt32 _normalIndex = null;
  SFBool _normalPerVertex = new SFBool(true);
  SFBool _texPerVertex = new SFBool(true);
  SFBool _solid = new SFBool(true);
  MFInt32 _texCoordIndex = null;

  public VRMLIndexedFaceSet()
  {
  }

  public VRMLColor getColor()
  {
    return _color;
  }

  public MFInt32 getColorIndex()
  {
    return _colorIndex;
  }

  public boolean getColorPerVertex()
  {
    return _colorPerVertex.getValue();
  }

  public MFInt32 getCoordIndex()
  {
    return _coordIndex;
  }

  public VRMLCoordinate getCoordinate()
  {
    return _coord;
  }

  public VRMLNormal getNormal()
  {
    return _normal;
  }

  public MFInt32 getNormalIndex()
  {
    return _normalIndex;
  }

  public boolean getNormalPerVertex()
  {
    return _normalPerVertex.getValue();
  }

  public VRMLTextureCoordinate getTextureCoordinate()
  {
    return _texCoord;
  }

  public MFInt32 getTexCoordIndex()
  {
    return _texCoordIndex;
  }

  public boolean getTexPerVertex()
  {
    return _texPerVertex.getValue();
  }

  public boolean getSolid()
  {
    return _solid.getValue();
  }

  /**
   * Delegates to impl, which only setVRMLNodeManager sets, so the manager must be attached before
   * this is called.
   */
  public ToolkitShape produceShape(VRMLShape parent)
  {
    return impl.produceIndexedFaceSet(parent);
  }
}
