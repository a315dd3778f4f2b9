package wannabe.realistic;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Permite salir de la clase correctamente
 */
class WindowExitListener extends WindowAdapter {
  /**
   * Closing the window ends the whole program with status 0.
   */
  public void windowClosing (WindowEvent e) {System.exit (0);}
}
