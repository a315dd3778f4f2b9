/*
 * Lays out a container's visible components in one column from top to bottom, each as wide as the
 * container's inner width and as tall as its preferred height. The reported size is the widest
 * component plus the sum of heights, with the insets added; the preferred and minimum sizes differ
 * only in which component size is summed. For example, with components 30 and 20 tall and a top
 * inset of 5, they are placed at y 5 and y 35.
 */
package wannabe.newgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Coloca los componentes en una sola columna, de arriba a abajo, con todo el ancho del
 * contenedor y su altura preferida.
 */
public class ColumnLayout implements LayoutManager {

  public ColumnLayout() { }

  public void addLayoutComponent(String name, Component comp) { }

  public void removeLayoutComponent(Component comp) { }

  private Dimension size(Container parent, boolean preferred) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      // Hidden components take no room, both here and in layoutContainer.
      if (!c.isVisible()) continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      w = Math.max(w, d.width);
      h += d.height;
    }
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right;
    int y = in.top;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (!c.isVisible()) continue;
      // The preferred height is used even if the container is shorter, so lower components then
      // reach past its bottom edge.
      int h = c.getPreferredSize().height;
      c.setBounds(in.left, y, w, h);
      y += h;
    }
  }
}
