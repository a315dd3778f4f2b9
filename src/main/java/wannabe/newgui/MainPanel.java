package wannabe.newgui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel de la rejilla que lleva el Canvas3D; su tamaño preferido es prefdim.
 */
public class MainPanel extends JPanel {

  public static Dimension prefdim;
  public static MainPanel handle;

  public MainPanel(Component canvas) {
    super(new BorderLayout());
    add(canvas, BorderLayout.CENTER);
    handle = this;
  }

  public Dimension getPreferredSize() {
    return (prefdim != null) ? prefdim : super.getPreferredSize();
  }
}
