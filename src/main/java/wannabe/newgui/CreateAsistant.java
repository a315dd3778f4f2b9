package wannabe.newgui;

/**
 * Ventana que el editor de BRDFs avisa al cerrarse, para que se ponga al dia.
 */
public interface CreateAsistant {
  void update();
}
