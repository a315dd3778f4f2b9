/*
 * Builds the 3D view window. The constructor creates a Canvas3D and a DevelopmentSimpleUniverse,
 * adds one branch holding a scale TransformGroup and a Background, and then lays out the scene
 * tree panel on the west with a MainPanel around the canvas in the centre. The universe, the scale
 * group and the widget list are kept in static fields so that other classes can reach them.
 * addColor writes into the Background created by the constructor, so a Grid must be built before
 * addColor is called.
 */
package wannabe.newgui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import wannabe.Amazing;
import wannabe.j3d.tools.DevelopmentLocale;
import wannabe.j3d.tools.DevelopmentSimpleUniverse;
import wannabe.newgui.tree.FancyPanel;

/**
 * La ventana de la vista 3D: el arbol de la escena y el Canvas3D del universo.
 */
public class Grid extends JFrame {

  /**
   * Reassigned by every constructor call, so it always points to the universe of the most recently
   * built Grid.
   */
  public static DevelopmentSimpleUniverse DevelopmentSimpleUniverse;
  public static TransformGroup objScale;
  public static float scale = 1;
  public static Vector widgets = new Vector();

  private static Background fondo;
  private Point origLoc;
  private Dimension origSize;

  public Grid() {
    super("WannabE3D");
    Canvas3D canvas = new Canvas3D(wannabe.j3d.tools.DevelopmentSimpleUniverse.getPreferredConfiguration());
    DevelopmentSimpleUniverse = new DevelopmentSimpleUniverse(canvas);
    DevelopmentSimpleUniverse.getViewingPlatform().setNominalViewingTransform();

    BranchGroup bg = new BranchGroup();
    objScale = new TransformGroup();
    // Java 3D rejects capability changes on live nodes, so these must be set before addBranchGraph
    // makes the branch live; they allow the scale transform to be read and replaced afterwards.
    objScale.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    objScale.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    bg.addChild(objScale);
    fondo = new Background();
    fondo.setCapability(Background.ALLOW_COLOR_WRITE);
    // A sphere of radius Double.MAX_VALUE keeps the background active wherever the viewer moves.
    fondo.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
    bg.addChild(fondo);
    DevelopmentSimpleUniverse.addBranchGraph(bg);

    Amazing.tree = new FancyPanel();
    ((DevelopmentLocale) DevelopmentSimpleUniverse.getLocale()).addGraphChangeListener(Amazing.tree);
    getContentPane().add(Amazing.tree, BorderLayout.WEST);
    getContentPane().add(new MainPanel(canvas), BorderLayout.CENTER);
    // The initial background is the same colour the splash uses.
    addColor(new Color(234, 235, 220));
  }

  /**
   * Mantiene la ventana dentro de la pantalla.
   */
  public void checkSize() {
    Dimension d = getSize();
    // Each side is clamped on its own: with a 1280x1024 screen, a 1400x900 window becomes
    // 1280x900. setSize is called only when a side actually changed.
    int w = Math.min(d.width, Amazing.screendim.width);
    int h = Math.min(d.height, Amazing.screendim.height);
    if (w != d.width || h != d.height) setSize(w, h);
  }

  /**
   * Guarda el sitio y el tamaño actuales como los originales.
   */
  public void setOrig() {
    origLoc = getLocation();
    origSize = getSize();
  }

  /**
   * Color del fondo de la vista.
   */
  public void addColor(Color c) {
    fondo.setColor(new Color3f(c));
  }

  /**
   * The index must already exist in widgets, because setElementAt does not grow the vector.
   */
  public static void replaceComp(int i, CompType comp) {
    widgets.setElementAt(comp, i);
  }

  /**
   * Las propiedades del modelo actual: null mientras no hay ninguno.
   */
  public static CompType getModelProperties() {
    return null;
  }
}
