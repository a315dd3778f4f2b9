package wannabe.j3d.control;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;

/**
 * Switch que envuelve la forma (o formas) de una malla. Muestra todos sus hijos.
 */
public class MultiShape extends Switch {

  public MultiShape() {
    super(Switch.CHILD_ALL);
    setCapability(Switch.ALLOW_SWITCH_READ);
    setCapability(Switch.ALLOW_SWITCH_WRITE);
    setCapability(Group.ALLOW_CHILDREN_READ);
    setCapability(Group.ALLOW_CHILDREN_WRITE);
    setCapability(Group.ALLOW_CHILDREN_EXTEND);
  }

  /**
   * Una forma nula (un objeto sin caras) no se cuelga.
   */
  public void addNode(Node node) {
    if (node != null) addChild(node);
  }
}
