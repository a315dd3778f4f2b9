/*
 * Holds FontStyle fields with VRML defaults: SERIF family, BEGIN justification, PLAIN style, size
 * and spacing 1, and horizontal left-to-right, top-to-bottom layout; language is null until set.
 */
package wannabe.j3d.loaders.vrml97;

public class VRMLFontStyle extends VRMLNode
{
   MFString _family = new MFString("SERIF");
   
   SFBool _horizontal = new SFBool(true);
   
   MFString _justify = new MFString("BEGIN");
   
   SFString _language = null;
   
   SFBool _leftToRight = new SFBool(true);
   
   SFFloat _size = new SFFloat(1.0);
   
   SFFloat _spacing = new SFFloat(1.0);
   
   SFString _style = new SFString("PLAIN");
   
   SFBool _topToBottom = new SFBool(true);
}
