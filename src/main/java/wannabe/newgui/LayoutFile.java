package wannabe.newgui;

import java.io.File;

/**
 * El fichero de la escena que se esta exportando.
 */
public class LayoutFile {
  public static LayoutFile currappspec;
  public File file;

  public LayoutFile(File file) {
    this.file = file;
  }
}
