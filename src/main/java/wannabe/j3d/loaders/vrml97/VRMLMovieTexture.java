/*
 * Holds only a movie texture's fields, which VRMLNode parses and dumps by reflection; no methods
 * are declared here.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLMovieTexture extends VRMLNode implements VRMLSoundSource
{
  SFBool _loop = new SFBool( false );
  SFFloat _speed = new SFFloat( 1.0 );
  SFTime _startTime = new SFTime( 0.0 );
  SFTime _stopTime = new SFTime( 0.0 );
  MFString _url = null;
  SFBool _repeatS = new SFBool( true );
  SFBool _repeatT = new SFBool( true );

  public VRMLMovieTexture()
  {
  }
}
