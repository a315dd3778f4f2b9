package wannabe.newgui;

import java.io.File;

/**
 * Carpetas donde empiezan los dialogos de abrir modelos.
 */
public class FileManager {
  public static File chooserdir;
  public static File modeldir;
}
