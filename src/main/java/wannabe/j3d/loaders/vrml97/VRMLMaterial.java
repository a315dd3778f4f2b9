/*
 * Holds material fields with their defaults, and the getters return the field objects themselves,
 * so changing a returned value changes this material.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLMaterial extends VRMLNode
{
  /**
   * These initial values are also the defaults that dump uses to skip unchanged fields.
   */
  SFFloat _ambientIntensity = new SFFloat(0.2);
  SFColor _diffuseColor = new SFColor( 0.8, 0.8, 0.8 );
  SFColor _emissiveColor = new SFColor( 0.0, 0.0, 0.0 );
  SFFloat _shininess = new SFFloat( 0.2 );
  SFColor _specularColor = new SFColor( 0.0, 0.0, 0.0 );
  SFFloat _transparency = new SFFloat( 0.0 );

  public VRMLMaterial()
  {
  }

  public SFFloat getAmbientIntensity()
  {
    return _ambientIntensity;
  }

  public SFColor getDiffuseColor()
  {
    return _diffuseColor;
  }

  public SFColor getEmissiveColor()
  {
    return _emissiveColor;
  }

  public SFFloat getShininess()
  {
    return _shininess;
  }

  public SFColor getSpecularColor()
  {
    return _specularColor;
  }

  public SFFloat getTransparency()
  {
    return _transparency;
  }
}
