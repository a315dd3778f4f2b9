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
import wannabe.j3d.tools.SceneGraphChangeListener;

/**
 * Arbol de los grafos de escena cargados: cada nodo con el nombre de su clase y, si lleva
 * UserData, el nombre de la malla. Un grafo que se quita del universo sale del arbol.
 */
public class FancyPanel extends JPanel implements SceneGraphChangeListener {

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
    DefaultMutableTreeNode r = rama(bg);
    r.setUserObject(new Grafo(bg, (String) r.getUserObject()));
    raiz.add(r);
    modelo.reload();
    arbol.expandRow(0);
  }

  public void graphRemoved(BranchGroup bg) {
    for (int i = 0; i < raiz.getChildCount(); i++) {
      Object o = ((DefaultMutableTreeNode) raiz.getChildAt(i)).getUserObject();
      if (o instanceof Grafo && ((Grafo) o).bg == bg) {
        modelo.removeNodeFromParent((DefaultMutableTreeNode) raiz.getChildAt(i));
        return;
      }
    }
  }

  public void graphAdded(BranchGroup bg) { }

  public void graphReplaced(BranchGroup oldBg, BranchGroup newBg) { }

  public void graphChanged(BranchGroup branchRoot, Node changeRoot) { }

  /** raiz de un grafo en el arbol: el texto que se ve y el grafo que representa */
  private static class Grafo {
    BranchGroup bg;
    String texto;

    Grafo(BranchGroup bg, String texto) {
      this.bg = bg;
      this.texto = texto;
    }

    public String toString() {
      return texto;
    }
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
