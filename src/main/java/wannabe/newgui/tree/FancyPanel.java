package wannabe.newgui.tree;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Link;
import javax.media.j3d.Node;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import wannabe.j3d.UserData;

/**
 * Arbol de los grafos de escena cargados: cada nodo con el nombre de su clase y, si lleva
 * UserData, el nombre de la malla.
 */
public class FancyPanel extends JPanel {

  private DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Escena");
  private DefaultTreeModel modelo = new DefaultTreeModel(raiz);
  private JTree arbol = new JTree(modelo);

  public FancyPanel() {
    super(new BorderLayout());
    add(new JScrollPane(arbol), BorderLayout.CENTER);
    setPreferredSize(new Dimension(200, 200));
  }

  /**
   * Añade los nodos del grafo (que no debe estar vivo) al arbol.
   */
  public void updateTree(BranchGroup bg) {
    raiz.add(rama(bg));
    modelo.reload();
    arbol.expandRow(0);
  }

  private DefaultMutableTreeNode rama(Node node) {
    String nombre = node.getClass().getName();
    nombre = nombre.substring(nombre.lastIndexOf('.') + 1);
    if (node.getUserData() instanceof UserData)
      nombre += " : " + ((UserData) node.getUserData()).getName();
    DefaultMutableTreeNode rama = new DefaultMutableTreeNode(nombre);
    if (node instanceof Group) {
      Group g = (Group) node;
      for (int i = 0; i < g.numChildren(); i++)
        if (g.getChild(i) != null) rama.add(rama(g.getChild(i)));
    } else if (node instanceof Link && ((Link) node).getSharedGroup() != null) {
      rama.add(rama(((Link) node).getSharedGroup()));
    }
    return rama;
  }
}
