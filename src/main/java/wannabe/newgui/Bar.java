/*
 * Builds the main window of Amazing, a frame with a menu bar and a label that shows the scene
 * name. Each menu item is an anonymous listener that calls a static action of Amazing, GRFCreator,
 * FileManager or this class. The static helpers open, export, assignBrdf and showText work without
 * a Bar instance. They share FileManager.chooserdir, so the next file dialog starts in the last
 * folder used. The label and the window titles are kept in step through setTitles.
 */
package wannabe.newgui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.media.j3d.Node;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wannabe.Amazing;
import wannabe.j3d.tools.ChangeUserData;
import wannabe.realistic.GRFImporter;

/**
 * La barra de menus de Amazing: cada opcion llama a su accion de Amazing.
 */
public class Bar extends JFrame {

  /**
   * Static, so one submenu is shared by every Bar; the Archivo menu adds it as it stands.
   */
  static JMenu recientes = new JMenu("Recientes");
  /**
   * Static so that the static open and setUntitled can change the scene name without a Bar
   * instance.
   */
  private static JLabel escena = new JLabel();

  public Bar() {
    super("Amazing WannabE3D Pro");
    // Closing the window does nothing by itself; the listener below hands the decision to
    // Amazing.closeIt.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        Amazing.closeIt();
      }
    });

    JMenuBar barra = new JMenuBar();

    JMenu archivo = new JMenu("Archivo");
    archivo.add(item("Nuevo", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A new scene drops the loaded geometry, starts a fresh GRFCreator as exporter and resets
        // the titles.
        Amazing.clearGeometry();
        Amazing.exporter = new GRFCreator();
        setUntitled();
      }
    }));
    archivo.add(item("Abrir...", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File f = choose(false);
        if (f != null) open(f);
      }
    }));
    // Adds the model to the current scene without clearing it, and, unlike open, leaves the titles
    // and the recent files untouched.
    archivo.add(item("Añadir...", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File f = choose(false);
        if (f != null) {
          FileManager.chooserdir = f.getParentFile();
          Amazing.load(f.getPath());
        }
      }
    }));
    archivo.add(recientes);
    archivo.addSeparator();
    archivo.add(item("Exportar GRF...", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File f = choose(true);
        if (f != null) export(f);
      }
    }));
    archivo.add(item("Importar BRDFs...", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new GRFImporter();
      }
    }));
    archivo.addSeparator();
    archivo.add(item("Salir", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Amazing.closeIt();
      }
    }));
    barra.add(archivo);

    JMenu ver = new JMenu("Ver");
    ver.add(item("Ver todo", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Amazing.viewAllAction();
      }
    }));
    ver.add(item("Vista inicial", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Amazing.viewResetAction();
      }
    }));
    barra.add(ver);

    JMenu brdfs = new JMenu("BRDFs");
    brdfs.add(item("Editor de BRDFs", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Amazing.editor.showEd(true);
      }
    }));
    brdfs.add(item("Catalogo de BRDFs", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Amazing.editor.showCatalog();
      }
    }));
    brdfs.add(item("Asignar BRDF", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        assignBrdf();
      }
    }));
    barra.add(brdfs);

    JMenu info = new JMenu("Info");
    info.add(item("Estadísticas", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // makeStats gives null when no mesh is loaded, which is shown as a message instead.
        String stats = GRFCreator.makeStats();
        showText("Estadísticas", stats == null ? "No hay mallas" : stats);
      }
    }));
    info.add(item("Máquina virtual", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showText("Máquina virtual", Amazing.getVMInfo());
      }
    }));
    barra.add(info);

    setJMenuBar(barra);
    getContentPane().add(escena, BorderLayout.CENTER);
    initAll();
  }

  private static JMenuItem item(String label, ActionListener action) {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(action);
    return item;
  }

  /**
   * Dialogo de abrir (o de guardar) en la carpeta de FileManager; null si se cancela.
   */
  private File choose(boolean save) {
    // The dialog starts in the folder last remembered by open or Añadir.
    JFileChooser chooser = new JFileChooser(FileManager.chooserdir);
    // Any answer other than approve, such as cancel or error, gives null, so callers skip the
    // action.
    int res = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
    return (res == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
  }

  /**
   * Abre un modelo como escena nueva y, si se ha cargado, lo apunta en los recientes.
   */
  static void open(File f) {
    // The folder is remembered before loading, so even a failed open sets where the next dialog
    // starts.
    FileManager.chooserdir = f.getParentFile();
    Amazing.fileOpenAction(f);
    // An empty list of graphs after loading is treated as a failed open: the scene becomes
    // untitled and the file is not added to the recent list.
    if (Amazing.graphs.isEmpty()) {
      setUntitled();
      return;
    }
    RecentFiles.add(f.getPath());
    setTitles(f.getName());
  }

  /**
   * Escribe la escena como GRF en el fichero.
   */
  static void export(File f) {
    // The target file is made the current layout file before the scene is written.
    LayoutFile.currappspec = new LayoutFile(f);
    // try-with-resources closes the writer whether placeSubObj ends normally or throws; an
    // IOException from opening or writing is shown as an error notice.
    try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(f))) {
      GRFCreator.placeSubObj(osw);
    } catch (IOException ex) {
      new ESZap("No se puede exportar a " + f + " : " + ex.getMessage());
    }
  }

  /**
   * Da a todas las mallas cargadas la BRDF actual del editor y la marca como usada, para que
   * la exportacion la escriba.
   */
  static void assignBrdf() {
    // With no BRDF chosen in the editor, only a warning is shown and no mesh is changed.
    if (Amazing.editor.frManager.getBrdfInfoUsed() == null) {
      new ESZap("No hay ninguna BRDF elegida en el editor");
      return;
    }
    // The scene is taken out of the live state around the user-data changes and made live again
    // after them.
    Amazing.universe.setLive(false);
    for (int i = 0; i < Amazing.graphs.size(); i++)
      ChangeUserData.setModelParams((Node) Amazing.graphs.get(i), Amazing.editor.frManager.getIndexUsed());
    Amazing.editor.frManager.getBrdfInfoUsed().isUsed(true);
    Amazing.universe.setLive(true);
  }

  /**
   * Muestra un texto en columnas fijas en un dialogo que no bloquea.
   */
  static JDialog showText(String title, String text) {
    // Non-modal and owned by the main window, so the user can keep working while it is open.
    JDialog d = new JDialog(Amazing.bar, title, false);
    JTextArea area = new JTextArea(text);
    area.setFont(new Font("Monospaced", Font.PLAIN, 12));
    area.setEditable(false);
    JScrollPane scroll = new JScrollPane(area);
    // pack sizes the dialog from this preferred size, 700 by 300 pixels, so long text scrolls.
    scroll.setPreferredSize(new Dimension(700, 300));
    d.getContentPane().add(scroll);
    d.pack();
    d.setVisible(true);
    return d;
  }

  /**
   * Disposicion por defecto de la barra.
   */
  public void initAll() {
    // The label's preferred width of 640 pixels sets the width of the frame when it is packed.
    escena.setPreferredSize(new Dimension(640, 20));
    pack();
  }

  private static void setTitles(String name) {
    escena.setText("  " + name);
    // Each window is renamed only if it already exists.
    if (Amazing.bar != null) Amazing.bar.setTitle("Amazing WannabE3D Pro - " + name);
    if (Amazing.grid != null) Amazing.grid.setTitle("WannabE3D - " + name);
  }

  /**
   * Titulos de las ventanas para una escena sin fichero.
   */
  public static void setUntitled() {
    setTitles("sin titulo");
  }
}
