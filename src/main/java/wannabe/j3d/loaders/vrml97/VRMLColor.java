/*
 * Holds a Color node's list of colors, which is null until set.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLColor extends VRMLNode
{
   MFColor _color = null;
   
   public MFColor getColor() { return _color; }
}
