/*
 * Holds the fields of an AudioClip sound source, with no looping, pitch 1 and start and stop times
 * 0 by default.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLAudioClip extends VRMLNode
   implements VRMLSoundSource
{
   SFString _description = null;
   
   SFBool _loop = new SFBool(false);
   
   SFFloat _pitch = new SFFloat(1.0);
   
   SFTime _startTime = new SFTime(0.0);
   
   SFTime _stopTime = new SFTime(0.0);
   
   MFString _url = null;
}
