package wannabe.newgui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Utilidades varias: version de Java, imagenes y ficheros de texto.
 */
public class ESUtils {

  public static ESUtils handle;
  public static Class cls;

  public ESUtils() {
    handle = this;
    cls = handle.getClass();
  }

  /**
   * Cierto con Java 1.4 o posterior ("1.4.2", "1.8.0", "17", ...).
   */
  public static boolean checkVersion() {
    String v = System.getProperty("java.specification.version");
    boolean ok;
    try {
      if (v.startsWith("1.")) ok = Integer.parseInt(v.substring(2)) >= 4;
      else ok = Integer.parseInt(v) >= 1;
    } catch (NumberFormatException e) {
      ok = false;
    }
    if (!ok) System.out.println("WannabE3D necesita Java 1.4 o posterior (hay " + v + ")");
    return ok;
  }

  /**
   * La imagen del fichero, o null si no se puede leer.
   */
  public static BufferedImage getBufferedImage(File file) {
    try {
      return ImageIO.read(file);
    } catch (IOException e) {
      System.out.println("No se puede leer la imagen " + file + " : " + e);
      return null;
    }
  }

  /**
   * El contenido del fichero, o null si no existe o no se puede leer.
   */
  public static String getFileAsString(File file) {
    if (!file.exists()) return null;
    try {
      FileInputStream in = new FileInputStream(file);
      byte[] content = in.readAllBytes();
      in.close();
      return new String(content);
    } catch (IOException e) {
      return null;
    }
  }

  public static void saveStringAsFile(String s, File file) {
    try {
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(s.getBytes());
      }
    } catch (IOException e) {
      System.out.println("No se puede escribir " + file + " : " + e);
    }
  }
}
