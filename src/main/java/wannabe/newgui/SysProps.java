package wannabe.newgui;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import wannabe.Amazing;

/**
 * Propiedades del sistema: la carpeta del programa (bajo user.home), su carpeta temporal y
 * el fichero de propiedades con los sitios de las ventanas, el tamaño de la vista, las carpetas
 * y los recientes.
 */
public class SysProps {

  public static File HOME_DIR;
  public static File TEMP_DIR;
  public static File CURR_DIR;
  public static File MODEL_DIR;
  public static File PROPS_FILE;

  private static Properties props = new Properties();

  /**
   * Fija (y crea si no estan) las carpetas del programa.
   */
  public static void setDirs() {
    HOME_DIR = new File(System.getProperty("user.home"), ".wannabe");
    TEMP_DIR = new File(HOME_DIR, "tmp");
    TEMP_DIR.mkdirs();
    CURR_DIR = new File(System.getProperty("user.dir"));
    MODEL_DIR = CURR_DIR;
    PROPS_FILE = new File(HOME_DIR, "amazing.properties");
  }

  public static boolean exists() {
    return PROPS_FILE.exists();
  }

  /**
   * Lee el fichero de propiedades; falso si no se puede.
   */
  public static boolean setProps() {
    props = new Properties();
    try {
      FileInputStream in = new FileInputStream(PROPS_FILE);
      try {
        props.load(in);
      } finally {
        in.close();
      }
      getBarLoc();
      getGridLoc();
      MainPanel.prefdim = new Dimension(getInt("vista.width"), getInt("vista.height"));
    } catch (Exception e) {
      System.out.println("Propiedades erroneas en " + PROPS_FILE + " : " + e);
      return false;
    }
    FileManager.chooserdir = new File(props.getProperty("dir.chooser", CURR_DIR.getPath()));
    FileManager.modeldir = new File(props.getProperty("dir.model", MODEL_DIR.getPath()));
    RecentFiles.files.clear();
    for (int i = 0; props.getProperty("recent." + i) != null; i++)
      RecentFiles.files.add(props.getProperty("recent." + i));
    return true;
  }

  private static int getInt(String name) {
    return Integer.parseInt(props.getProperty(name).trim());
  }

  private static Point getLoc(String name) {
    return new Point(getInt(name + ".x"), getInt(name + ".y"));
  }

  public static Point getBarLoc() {
    return getLoc("bar");
  }

  public static Point getGridLoc() {
    return getLoc("grid");
  }

  /**
   * Guarda los sitios de la barra y de la rejilla, el tamaño de la vista, las carpetas y los
   * ficheros recientes.
   */
  public static void writeProps() {
    Properties p = new Properties();
    p.setProperty("bar.x", "" + Amazing.bar.getLocation().x);
    p.setProperty("bar.y", "" + Amazing.bar.getLocation().y);
    p.setProperty("grid.x", "" + Amazing.grid.getLocation().x);
    p.setProperty("grid.y", "" + Amazing.grid.getLocation().y);
    p.setProperty("vista.width", "" + MainPanel.handle.getWidth());
    p.setProperty("vista.height", "" + MainPanel.handle.getHeight());
    if (FileManager.chooserdir != null) p.setProperty("dir.chooser", FileManager.chooserdir.getPath());
    if (FileManager.modeldir != null) p.setProperty("dir.model", FileManager.modeldir.getPath());
    for (int i = 0; i < RecentFiles.files.size(); i++)
      p.setProperty("recent." + i, (String) RecentFiles.files.get(i));
    try {
      HOME_DIR.mkdirs();
      FileOutputStream out = new FileOutputStream(PROPS_FILE);
      try {
        p.store(out, "Amazing WannabE3D Pro");
      } finally {
        out.close();
      }
    } catch (IOException e) {
      System.out.println("No se pueden guardar las propiedades en " + PROPS_FILE + " : " + e);
    }
  }
}
