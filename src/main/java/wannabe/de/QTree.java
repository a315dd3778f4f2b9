/*
 * Samples reflected directions from a BRDF quadtree and plots them as red dots on the unit disc
 * inside a Swing window. The constructor builds the window first, then a Phong-based BRDF, the
 * tree and a DirCoder for one fixed normal and observer, and calls muestrea nSamples times. Each
 * call picks a leaf, samples a direction in it, projects it to (u,v) with the coder and stores it
 * through dot. The stored data lives in two static vectors that paint and the 3D button read. A
 * new QTree replaces both vectors, so every instance then reads the newest lists.
 */
package wannabe.de;

import com.sun.j3d.utils.applet.MainFrame;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wannabe.de.aspect.BRDF;
import wannabe.de.aspect.DirCoder;
import wannabe.de.aspect.SampleQuadtree;
import wannabe.de.aspect.SampleQuadtreeNode;
import wannabe.de.base.NormalizedVector;
import wannabe.realistic.brdf.Phong_BRDF;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector2D;
import wannabe.realistic.math.Vector3D;

public class QTree extends JPanel implements KeyListener {
 boolean standalone = false;
 private Point graphsize = new Point(0,0);
 private Point base = new Point(0,0);
 private int pointSize = 2;
  private int leftMargin;
  private int rightMargin;
  private int topMargin;
  private int bottomMargin;
  private float xMin;
  private float xMax;
  private float yMin;
  private float yMax;
  /**
   * points holds the (u,v) of each sample for paint; dirs holds the matching world direction at
   * the same index, for the 3D plot.
   */
  private static Vector points;
  private static Vector dirs;

  /**
   * Observer angles in radians, theta measured from the z axis and phi around it; the constructor
   * turns them into the observer vector.
   */
  public static float viewer_theta =  1.0471976F;
  public static float viewer_phi = 0.5235988F;

    public SampleQuadtree qt;
    DirCoder coder;
    /**
     * Number of directions the constructor draws from qt.
     */
    public static int nSamples = 500;
    NormalizedVector normal,observer;
    BRDF model;
    Phong_BRDF phong = new Phong_BRDF();



 public QTree() {
  points = new Vector();
   dirs = new Vector();
  // Must run before muestrea, which writes to the labels created here.
  init(); //Builds and shows the window

  bottomMargin = 20;
  topMargin = 20;
  rightMargin = 20;
  leftMargin = 20;
  yMin =-1.0f;
  xMin =-1.0f;
  yMax =1.0f;
  xMax =1.0f;

  normal = new NormalizedVector(0.208864f,0.954728f,0.211828f);
  // Spherical to Cartesian, (sin θ cos φ, sin θ sin φ, cos θ), so v3 already has unit length.
  Vector3D v3 = new Vector3D( (Util.sin(viewer_theta)*Util.cos( viewer_phi))
                               , (Util.sin(viewer_theta)*Util.sin( viewer_phi))
                               , Util.cos( viewer_theta) );
  observer = new NormalizedVector(v3);
   model = new BRDF(phong);

  // The tree builds its own DirCoder from the same normal and observer as coder below, so toCircle
  // projects into the same frame the tree sampled in.
  qt = new SampleQuadtree(observer,normal,model);
  coder = new DirCoder(normal, observer);
  for (int i = 0; i < nSamples; i++) {
   muestrea();
  }
  frame.pack(); // room for the labels' texts
 }

  /**
   * Draws one direction from qt, records its (u,v) on the disc with dot, shows the region it came
   * from and repaints.
   */
  public void muestrea() {
   // Sampling can fail: no leaf is chosen, or the rejection loop ends without a direction. In that
   // case nothing is recorded, so fewer than nSamples dots may appear.
   SampleQuadtreeNode region = qt.seleccionaRegion();
   if (region == null) return;
   NormalizedVector dir = region.muestrear();
   if (dir == null) return;
   Vector2D uv = coder.toCircle(dir);
   dot(uv.x(), uv.y(), dir);
   // The labels show only the latest sample and its leaf.
   nameL.setText("  Node[" + region.level + "," + region.num + "]");
   uL.setText("  u=" + uv.x());
   vL.setText("  v=" + uv.y());
   sizeL.setText(" size=" + region.getSize());
   probL.setText(" prob=" + region.getProbSeleccion());
   repaint();
  }

  
 private JLabel nameL;
 private JLabel uL;
 private JLabel vL;
 private JLabel sizeL;
 private JLabel probL;
 JFrame frame;
 private JButton close;
  
 private void init() {
   frame = new JFrame("Muestreando con la BRDF");
  // Closing exits the JVM only when standalone is set. main sets it after the constructor returns,
  // so the flag is still false while the window is being built.
  frame.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
     if (standalone) {
      System.exit(0);
     }
     else {
      frame.setVisible(false);
     }
    }
   });
   // Gives the plot a 300×300 size before pack, so the labels below add height rather than shrink
   // it.
   setPreferredSize(new Dimension(300,300));
  addKeyListener(this);
  // The panel is the one component that takes the focus, so Esc reaches keyTyped.
  setFocusable(true);
  
  
  JPanel p = new JPanel();
  p.setLayout(new BorderLayout());
  JPanel p1 = new JPanel();
  p1.setLayout(new FlowLayout(FlowLayout.RIGHT));
  close = new JButton("3D");
  close.setFocusable(false);
  // Opens a separate 512×512 Java 3D MainFrame with a SurfacePlot built from the dirs vector.
  close.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
     Applet app = new Applet();
     app.setLayout(new BorderLayout());
     wannabe.j3d.plot.SurfacePlot sp = new wannabe.j3d.plot.SurfacePlot(dirs);
     sp.setAxes();
     app.add("Center", sp);
     new MainFrame(app, 512, 512);
    }
   });
   nameL = new JLabel("  nameL");
   p1.add(nameL);
   uL = new JLabel("  ul ");
   p1.add(uL);
   vL = new JLabel("  vl ");
   p1.add(vL);
   sizeL = new JLabel(" size ");
   p1.add(sizeL);
   probL = new JLabel(" prob ");
   p1.add(probL);
   p1.add(close);
   p.add(this,"Center");
   p.add(p1,"South");
   frame.getContentPane().add(p);
 
   frame.pack();
   // Runs after pack because centerDialog reads the panel's packed size.
   centerDialog();
 }
 

  protected void centerDialog() {
    // Centres the panel's size, not the frame's, at the screen middle. Example: screen 1920×1080
    // and panel 300×300 give a frame location of (810,390). It also makes the frame visible.
    Dimension screenSize = this.getToolkit().getScreenSize();
    Dimension size = this.getSize();
    screenSize.height = screenSize.height/2;
    screenSize.width = screenSize.width/2;
    size.height = size.height/2;
    size.width = size.width/2;
    int y = screenSize.height - size.height;
    int x = screenSize.width - size.width;
    frame.setLocation(x,y);
    frame.setVisible(true);
  }


 /**
  * Clears to white, draws a two-pixel bevel border and blue axes through the centre, then draws
  * every stored point. Nothing is drawn while the panel has no area.
  */
 public void paint(Graphics g) {
  Dimension d = getSize();
  graphsize.x = d.width;
  graphsize.y = d.height;

  if ( (graphsize.x<1) || (graphsize.y<1) )
    return;

  // With equal margins the centre matches getXGraph(0) and getYGraph(0). Example: width 300 gives
  // base.x 150, and 20+0.5·260 is also 150.
  base.x = graphsize.x/2;        base.y = graphsize.y/2;
  g.setColor(Color.white);        g.fillRect(0, 0, graphsize.x, graphsize.y);
  g.setColor(Color.green);        g.drawLine(0, 0, graphsize.x-2, 0);
  g.drawLine(0, 0, 0, graphsize.y-2);
  g.setColor(Color.black);        g.drawLine(1, 1, graphsize.x-1, 1);
  g.drawLine(1, 1, 1, graphsize.y-1);
  g.setColor(Color.lightGray);   g.drawLine(graphsize.x-2, 1, graphsize.x-2, graphsize.y-2);
  g.drawLine(1, graphsize.y-2, graphsize.x-2, graphsize.y-2);
  g.setColor(Color.yellow);     g.drawLine(graphsize.x-1, 0, graphsize.x-1, graphsize.y-1);
  g.drawLine(0, graphsize.y-1, graphsize.x-1, graphsize.y-1);
  
  
    g.setColor(Color.blue);
    g.drawLine(0, base.y, graphsize.x, base.y);
    g.drawLine(base.x, 0, base.x, graphsize.y);
  

   Vector2D v2;
   for (Enumeration e = points.elements() ; e.hasMoreElements() ;) {
    v2 = (Vector2D) e.nextElement();
    this.drawPoint(g,v2);
   }

 }

  /**
   * Appends to both lists together, so index i in points always belongs to index i in dirs.
   */
  public static void dot( float u,float v,Vector3D v3) {

   points.add(new Vector2D(u,v));
   dirs.add(v3);
  }

  /**
   * Maps [xMin,xMax] into the width between the margins. Example: width 300, margins 20, x=0.5
   * gives 20+(0.5+1)/2*260 = 215.
   */
  public int getXGraph(float xRaw) {
  // The cast truncates toward zero, so mapped positions round down for values inside the range.
  return leftMargin+(int)
             ((xRaw-xMin)/(xMax - xMin)*(this.getSize().width-leftMargin-rightMargin));
 }

  /**
   * Same mapping on y, but inverted so larger values go up. Height 300: y=0 gives 150 and y=1
   * gives 20.
   */
  public int getYGraph(float yRaw) {
   return this.getSize().height-bottomMargin -
     (int) ((yRaw-yMin)/(yMax - yMin)*(this.getSize().height-bottomMargin - topMargin));
    }

  public void drawPoint( Graphics g, Vector2D p) {
   // Fills a pointSize square centred on the mapped point; with size 2 the corner is offset by 1.
   g.setColor(Color.red);
   g.fillRect(getXGraph(p.x())-pointSize/2, getYGraph(p.y())-pointSize/2,
   pointSize, pointSize);
 }

  public void keyTyped(KeyEvent e) {
  // Character 27 is Escape; it disposes the frame instead of calling System.exit.
  if (e.getKeyChar()==27) {
    frame.dispose();
  } 
}

  public void keyPressed(KeyEvent e) {
   }

 public void keyReleased(KeyEvent e) { }

  public static void main(String[] args) {

  QTree qtree = new QTree();
  qtree.standalone = true;
 }
}
