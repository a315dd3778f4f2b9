package wannabe.newgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;

import wannabe.Amazing;

/**
 * Los ultimos ficheros abiertos, en el menu de la barra.
 */
public class RecentFiles {

  static final int MAX = 5;
  static ArrayList files = new ArrayList();

  /**
   * Pone la lista en el menu de recientes de la barra.
   */
  public static void load() {
    Bar.recientes.removeAll();
    for (int i = 0; i < files.size(); i++) {
      final String path = (String) files.get(i);
      JMenuItem item = new JMenuItem(path);
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Bar.open(new File(path));
        }
      });
      Bar.recientes.add(item);
    }
    Bar.recientes.setEnabled(files.size() > 0);
  }

  /**
   * Un fichero abierto pasa el primero de la lista.
   */
  static void add(String path) {
    files.remove(path);
    files.add(0, path);
    while (files.size() > MAX) files.remove(MAX);
    load();
  }
}
