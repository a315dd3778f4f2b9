/*
 * Implemented by nodes that expose their children as an MFNode and produce a Java 3D Group.
 */
package wannabe.j3d.loaders.vrml97;

import javax.media.j3d.Group;

public interface GroupingNode {
  public MFNode getChildren();
  public Group produceGroup();
}
