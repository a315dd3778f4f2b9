/*
 * Holds DirectionalLight fields with VRML defaults, which are white light pointing down -z at full
 * intensity, and converts them into a Java 3D DirectionalLight.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLDirectionalLight extends VRMLNode
   implements VRMLGeometry, ChildNode
{
	SFFloat _ambientIntensity = new SFFloat( 0.0 );
	SFColor _color =      new SFColor( 1.0, 1.0, 1.0 );
	SFVec3f _direction =  new SFVec3f( 0f, 0f,-1f );
	SFFloat _intensity =  new SFFloat( 1.0 );
	SFBool  _on =         new SFBool(true);

	public DirectionalLight getDirectionalLight()
	{
	// The Java 3D light has no separate intensity, so the color is scaled by it: color 1 1 1 at
	// intensity 0.5 gives 0.5 0.5 0.5.
	float i = _intensity.getValue();
	return new DirectionalLight(_on.getValue(), new Color3f(_color.r * i, _color.g * i, _color.b * i), new Vector3f(_direction.x, _direction.y, _direction.z));
	}
   
   public Group produceChild() {
	return null;
   }
   public ToolkitShape produceShape(VRMLShape sh) { return null; }
}
