package wannabe.j3d.control;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;

/**
 * Switch en el que cada cargador cuelga sus mallas. Las mallas se meten en group, y el grupo
 * se cuelga del selector con addNode. Muestra todos sus hijos.
 */
public class Selector extends Switch {

  public Group group;

  public Selector() {
    super(Switch.CHILD_ALL);
    setCapability(Switch.ALLOW_SWITCH_READ);
    setCapability(Switch.ALLOW_SWITCH_WRITE);
    setCapability(Group.ALLOW_CHILDREN_READ);
    setCapability(Group.ALLOW_CHILDREN_WRITE);
    setCapability(Group.ALLOW_CHILDREN_EXTEND);

    group = new Group();
    group.setCapability(Group.ALLOW_CHILDREN_READ);
    group.setCapability(Group.ALLOW_CHILDREN_WRITE);
    group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
  }

  public void addNode(Node node) {
    addChild(node);
  }
}
