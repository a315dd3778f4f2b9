package wannabe.newgui;

/**
 * Opciones de la vista: 1 = navegacion con el teclado.
 */
public class OptionsMenu {
  public static OptionsMenu info = new OptionsMenu();

  private int state = 0;

  public int getState() {
    return state;
  }
}
