/*
 * Stores an indexed line set's coordinate, color and index fields, filled through VRMLNode's
 * reflective parsing, and hands shape building to the toolkit.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLIndexedLineSet extends VRMLNode implements VRMLGeometry
{
  VRMLColor _color = null;
  VRMLCoordinate _coord = null;
  /**
   * Index lists stay null until the input supplies them, so callers of the getters must allow
   * null.
   */
  MFInt32 _colorIndex = null;
  SFBool _colorPerVertex = new SFBool(true);
  MFInt32 _coordIndex = null;

  public VRMLIndexedLineSet()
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

  public ToolkitShape produceShape(VRMLShape parent)
  {
    return impl.produceIndexedLineSet(parent);
  }

}
