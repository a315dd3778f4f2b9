package wannabe.newgui;

import java.io.File;

/**
 * Biblioteca de la aplicacion.
 */
public class APLib {

  /**
   * Borra los ficheros de la carpeta temporal del programa.
   */
  public static void clearTempFiles() {
    File[] files = SysProps.TEMP_DIR.listFiles();
    if (files == null) return;
    for (int i = 0; i < files.length; i++)
      if (files[i].isFile()) files[i].delete();
  }
}
