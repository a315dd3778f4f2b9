package wannabe.j3d;

import javax.media.j3d.BranchGroup;

/**
 * Grupo en el que se construye un objeto (un BLOCK de un fichero DXF) antes de compartirlo.
 */
public class Objeto extends BranchGroup {

    public Objeto() {
      super();

      // sus hijos se pueden leer una vez vivo...
      this.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    }
}
