/*
 * Lets callers obtain the Java 3D Group built for a VRML grouping node.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Group;

public interface J3DToolkitGroup {

        public Group getGroup();
}
