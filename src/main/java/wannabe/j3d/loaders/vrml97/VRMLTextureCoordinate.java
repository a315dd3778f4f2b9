/*
 * Holds a texture coordinate node's 2D points. getSize needs the points to be set first, because
 * _point starts null.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLTextureCoordinate extends VRMLNode {
    MFVec2f _point;

    public VRMLTextureCoordinate() { _point = null; }

    public MFVec2f getTexCoord() { return _point; }
    public int getSize() { return _point.getSize(); }
}
