package wannabe.newgui;

import java.io.File;

/**
 * Imagen de fondo: su modo (0 ninguna, 1 tal cual, 2 escalada, 3 en mosaico) y su fichero.
 */
public class BackgroundMenu {
  public static BackgroundMenu image = new BackgroundMenu();
  public static File path;

  private int state = 0;

  public int getState() {
    return state;
  }
}
