package wannabe.j3d;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;

/**
 * Raiz de cada escena que carga Amazing: se puede quitar del universo y recorrer.
 */
public class Root extends BranchGroup {

  public Root() {
    setCapability(BranchGroup.ALLOW_DETACH);
    setCapability(Group.ALLOW_CHILDREN_READ);
    setCapability(Group.ALLOW_CHILDREN_WRITE);
    setCapability(Group.ALLOW_CHILDREN_EXTEND);
  }
}
