/*
 * Implemented by nodes that produce a Java 3D Group of their own.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public interface ChildNode {
  public Group produceChild();
}
