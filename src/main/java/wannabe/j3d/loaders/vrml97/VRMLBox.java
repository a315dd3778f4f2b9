/*
 * Box geometry whose size defaults to 2 2 2; produceShape passes the enclosing Shape node to
 * impl.produceBox.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public class VRMLBox extends VRMLNode implements VRMLGeometry
{
	SFVec3f _size = new SFVec3f(2f, 2f, 2f);

	public SFVec3f getSize() { return _size; }
	
	public ToolkitShape produceShape(VRMLShape sh) { 
	   return impl.produceBox(sh); 
	}
}
