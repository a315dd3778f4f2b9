/*
 * Lets each geometry node build its shape for the Shape node that holds it.
 */
package wannabe.j3d.loaders.vrml97;

import wannabe.j3d.loaders.vrml97.util.ToolkitShape;

public interface VRMLGeometry
{
	public ToolkitShape produceShape( VRMLShape sh); 
}
