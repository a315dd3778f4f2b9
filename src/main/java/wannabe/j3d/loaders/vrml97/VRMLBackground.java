/*
 * Holds a Background node's ground, sky and panorama image fields, and turns the sky color into a
 * Java 3D Background.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Background;
import javax.media.j3d.Group;

public class VRMLBackground extends VRMLNode implements ChildNode
{
   MFFloat _groundAngle = null;
   
   MFColor _groundColor = null;
   
   MFString _backUrl = null;
   
   MFString _bottomUrl = null;
   
   MFString _frontUrl = null;
   
   MFString _leftUrl = null;
   
   MFString _rightUrl = null;
   
   MFString _topUrl = null;
   
   MFFloat _skyAngle = null;
   
   MFColor _skyColor = new MFColor(0f, 0f, 0f);

   Background background = null;
   
	public Background getBackground()
	{
		// Only the first sky color is used; with the default list holding 0 0 0, the background is
		// black.
		SFColor color = _skyColor.getElement(0);
		// Every call builds a new Background and replaces the one stored in the field.
		background = new Background(color.getRed(),color.getGreen(),color.getBlue());

		return background;
	}
   public Group produceChild() {
	return null;
   }
}
