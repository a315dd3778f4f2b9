/*
 * Gathers the meshes of one shape under a Selector that is this group's direct child. Added nodes
 * go into the selector's group, and finish passes that group to the selector.
 */
package wannabe.j3d;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

import wannabe.j3d.control.Selector;

/**
 * A set of meshes which are logically part of the same
 * conceptual shape.
 *
 */

public class ConjuntoMallas extends BranchGroup {
  public Selector turn;

  public ConjuntoMallas() {
    this.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    this.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    this.setCapability(BranchGroup.ALLOW_DETACH);
    this.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

    turn = new Selector();
    super.addChild(turn);
  }

  public void addChild(Node node)
  {
    turn.group.addChild(node);
  }

  public void finish()
  {
    turn.addNode(turn.group);
  }
}
