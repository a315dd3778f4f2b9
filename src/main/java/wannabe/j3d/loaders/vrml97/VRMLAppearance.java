/*
 * Holds an Appearance node's material, texture and texture transform nodes, each null until set,
 * and returns them through getters.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLAppearance extends VRMLNode
{
   VRMLMaterial _material = null;
   
   VRMLTexture _texture = null;
   
   VRMLTextureTransform _textureTransform = null;
   
   public VRMLMaterial getMaterial() { return _material; }
   
   public VRMLTexture getTexture() { return _texture; }
   
   public VRMLTextureTransform getTextureTransform(){
    return _textureTransform;
   }
}
