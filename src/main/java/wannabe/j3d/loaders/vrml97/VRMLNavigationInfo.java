/*
 * Keeps navigation fields with their defaults; produceChild returns null, so nothing is added to
 * the Java 3D scene.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public class VRMLNavigationInfo extends VRMLNode implements ChildNode
{
  MFFloat   _avatarSize = null;
  SFBool    _headlight = new SFBool( true );
  SFFloat   _speed = new SFFloat( 1.0 );
  MFString  _type = new MFString( "WALK", "ANY" );
  SFFloat   _visibilityLimit = new SFFloat( 0.0 );

  public VRMLNavigationInfo()
  {
    // The avatar size default is built here because MFFloat takes an array.
    float[] staticArray = new float[3];
    staticArray[0] = 0.25f;
    staticArray[1] = 1.6f;
    staticArray[2] = 0.75f;
    _avatarSize = new MFFloat( staticArray );
  }

  public Group produceChild()
  {
    return null;
  }
}
