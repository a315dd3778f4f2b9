/*
 * Builds the main BRDF editor window from a BrdfFlavour model manager, a 2D plot with its details
 * panel, a model selection panel and a 3D surface plot, laid out in split panes. The constructor
 * creates these parts in dependency order and then calls buildContentPanel. That method places the
 * controls from getRender on the left, the tabbed plots from getDraw on the right and the details
 * below. Radio buttons switch the 2D plot between Cartesian and polar drawing, with each mode
 * keeping its own zoom in static fields, and choose which of the two plot tabs is enabled. The
 * static standalone flag decides whether closing exits the JVM or only hides the window.
 */
package wannabe.realistic;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;

import wannabe.Amazing;
import wannabe.j3d.plot.SurfacePlot;
import wannabe.newgui.ColumnLayout;
import wannabe.newgui.CreateAsistant;
import wannabe.realistic.brdf.BRDF;
import wannabe.realistic.model.Details;
import wannabe.realistic.model.Draw2D;
import wannabe.realistic.model.ModelsPanel;
import wannabe.realistic.model.ZoomPanel;

public class FancySoft extends JFrame {
	public BrdfFlavour frManager;
	private ZoomPanel buttons_zoom;
	private Details data;
	private CreateAsistant backdialog;
	private Draw2D plot2d;
	private SurfacePlot plot3d;
	public BRDF brdf;
	/**
	 * Set by showCatalog; each call replaces it with a fresh dialog.
	 */
	public Catalog models;
  public ModelsPanel frPanel;
	private JRadioButton cart;
	private JRadioButton pola;
	private JTabbedPane bothPlots = new JTabbedPane();
	/**
	 * Last zoom used in each coordinate mode, saved on leaving that mode and restored on
	 * returning; being static, they are shared by every editor instance.
	 */
	private static int zoomInCart = 26;
	private static int zoomInPolar = 70;
	static boolean standalone = false;
	/**
	 * Static, so the 2D/3D choice is shared by all instances; getDraw and the 2D/3D buttons use it
	 * to enable one plot tab and disable the other.
	 */
	private static boolean is3d = false;
	private Dimension screendim;
  public static Dimension prefdim;
  
	public FancySoft() {		  
		super("Editor de BRDFs");
		this.addWindowListener(new WindowAdapter() {
		  public void windowClosing(WindowEvent e) {
		    if (standalone)
		      System.exit(0);
		    else
		      setVisible(false);
		  }
		});
    // Makes popup menus and tool tips heavyweight, so they are not hidden behind heavyweight
    // components such as the AWT Salir button.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);		
		screendim = Toolkit.getDefaultToolkit().getScreenSize();
		// Two thirds of the screen in each direction; a 1920x1080 screen gives 1280x720.
		prefdim = new Dimension (2 * screendim.width / 3, 2 * screendim.height / 3);
		frManager = new BrdfFlavour(this);
		// plot2d must exist before Details, which receives it, and frPanel and plot3d must exist
		// before buildContentPanel adds them to the layout.
		plot2d = new Draw2D(new Dimension(200, 300), frManager);
		plot2d.option_active = 0;
		plot2d.SetOptions();
		data = new Details(plot2d);		
    data.init();		
		plot2d.makeDetails(data);
    frPanel = new ModelsPanel(frManager);   
    plot3d = new SurfacePlot();
		buildContentPanel();
	}

	public void showEd(boolean initial) {
		this.pack();	
		setVisible(true);
		// Called only after the frame has been packed and made visible.
		frPanel.comprobarModelo(initial);
	}
	
	public void showCatalog() {
		// The Catalog constructor shows the dialog, so nothing more is needed here.
		models = new Catalog(this, frManager);
	}
		
	public JTabbedPane getDraw() {
		JPanel draw2D = new JPanel();
		draw2D.setLayout(new BorderLayout());
		ZoomPanel pane = new ZoomPanel(this.plot2d);
		draw2D.add("North", pane);
		draw2D.add("Center", this.plot2d);
		bothPlots.addTab("2D", draw2D);
		bothPlots.addTab("3D", plot3d);
		// Only the tab matching is3d is enabled, and the 2D tab is selected first.
		bothPlots.setEnabledAt(0, !this.is3d); 
		bothPlots.setEnabledAt(1, this.is3d);
		bothPlots.setSelectedIndex(0);
		bothPlots.setTabPlacement(JTabbedPane.BOTTOM); 
		return bothPlots;		
	}
	
	public JPanel getRender() {		
    JPanel pane = new JPanel();
		pane.setLayout(new ColumnLayout());
		pane.add(frPanel);
		JPanel coords = new JPanel();
		coords.setLayout(new ColumnLayout());
		coords.setBorder(new TitledBorder("Coordenadas"));		
		ButtonGroup group = new ButtonGroup();
		this.cart = new JRadioButton("Cartesianas");
		this.pola = new JRadioButton("Polares");
		group.add(this.cart);
		group.add(this.pola);	
		// Both buttons call coordenadas, which checks cart to choose the direction of the switch.
		cart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			coordenadas();
			}});
		pola.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			coordenadas();
			}});
		coords.add(cart);
		coords.add(pola);
		// setSelected fires no action listeners, so these calls only mark the initial choice and
		// leave the plot's mode unchanged.
		cart.setSelected(false);
		pola.setSelected(true);
		JPanel aspect = new JPanel();
		aspect.setLayout(new ColumnLayout());
		aspect.setBorder(new TitledBorder("Visualizar"));
		ButtonGroup group_dims = new ButtonGroup();
		JRadioButton rb2D = new JRadioButton("2D");
		JRadioButton rb3D = new JRadioButton("3D");
		group_dims.add(rb2D);
		group_dims.add(rb3D);	
		rb2D.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Going back to 2D re-enables the coordinate choice, which only affects the 2D
				// plot, and selects the 2D tab.
				cart.setEnabled(true); pola.setEnabled(true);
				is3d = false;
				bothPlots.setEnabledAt(0, !is3d);
				bothPlots.setEnabledAt(1, is3d);
				bothPlots.setSelectedIndex(0);
				plot2d.repaint();
			}});
		rb3D.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
      cart.setEnabled(false); pola.setEnabled(false);
			is3d = true;
				bothPlots.setEnabledAt(0, !is3d);
				bothPlots.setEnabledAt(1, is3d);
				bothPlots.setSelectedIndex(1);
				plot3d.repaint();
			}});			
		aspect.add(rb2D);
		aspect.add(rb3D);
		rb3D.setSelected(false);
		rb2D.setSelected(true);
		java.awt.Button end = new java.awt.Button();	
		end.setLabel("Salir");
	  end.setFont(new Font("MonoSpaced", Font.BOLD | Font.ITALIC, 12));
	  end.setForeground(new Color(0xFFFF00));
	  end.setBackground(new Color(0x808080));
		end.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
		    // When embedded, the window is only hidden, and the CreateAsistant registered through
		    // setBackgroundFrame, if there is one, is told to update.
		    if (standalone)
		      System.exit(0);
		    else {
    		  setVisible(false);
    		  if (backdialog != null)
            backdialog.update();
		    }
		  }});
		JPanel frPanelAll = new JPanel();
		frPanelAll.setLayout(new GridLayout(1, 2, 2, 2));		
		frPanelAll.add(coords);
		frPanelAll.add(aspect);		
		pane.add(frPanelAll);
		pane.add(end);
		return pane;
	}
	
	protected void buildContentPanel() {
		JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitV.setDoubleBuffered(true);
		splitV.setContinuousLayout(true);
		splitV.setOneTouchExpandable(true);
		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		sp.setMinimumSize(new Dimension(230, 400));
		sp.setDoubleBuffered(true);
		sp.setContinuousLayout(true);
		sp.setOneTouchExpandable(true);
		JPanel everything = this.getRender();
		everything.setMinimumSize(new Dimension(350, 400));
		sp.setLeftComponent(everything);
		sp.setRightComponent(this.getDraw());
		splitV.setTopComponent(sp);
		splitV.setBottomComponent(this.data);
		getContentPane().add(splitV, BorderLayout.CENTER);
	}
	
	private void pasarACartesianas() {
		// The early return keeps a repeated selection from overwriting the saved polar zoom with
		// the Cartesian one. For example, leaving polar at zoom 85 stores 85 in zoomInPolar and
		// applies zoomInCart (26 at start); returning to polar applies 85 again.
		if (!plot2d.paintPolar)
			return;
		zoomInPolar = plot2d.GetZoom();
		plot2d.SetZoom(zoomInCart);
		plot2d.SetCenter(plot2d.centerInCart); 
		plot2d.paintPolar = false; 
		plot2d.repaint();
	}
	
	private void pasarAPolar() {
		if (plot2d.paintPolar)
			return;
		zoomInCart = plot2d.GetZoom();
		plot2d.SetZoom(zoomInPolar);
		plot2d.SetCenter(plot2d.centerInPolar);
		plot2d.paintPolar = true;
		plot2d.repaint();
	}
	
	private void coordenadas() {
	  if (cart.isSelected()) 
			pasarACartesianas(); 
		else pasarAPolar();
	}
	
	public String[] getCatalog() {		
		// Copies the first nMODELS names of frManager.frName into a new array, so callers can
		// change the result without touching the manager's array.
		String[] res = new String[BrdfFlavour.nMODELS];		
		for (int j = 0; j < res.length; j++) { 
			res[j] = this.frManager.frName[j];
		}		
		return res; 
	}
	
	public void setActiveBRDF(String id) {
		System.out.println("Aplicar " + id);
	}
	
	public void setBackgroundFrame(CreateAsistant caller) {
		this.backdialog = caller;
	}	
	public void setDrawTheta(float c_theta) {
		this.plot2d.c_theta = c_theta;
	}
	
	public float getDrawTheta() {
		return this.plot2d.c_theta;
	}
	
	public float getDrawDiffTheta() {
		return this.plot2d.c_dTheta;
	}
	
	/**
	 * Repaints only the plot that matches the current 2D/3D choice.
	 */
	public void paintComponent() {
		if (is3d)
			plot3d.repaint();
		else
			plot2d.repaint();
	}

	public static void main(String[] args) {
		FancySoft editor = new FancySoft();
		Amazing.editor = editor;
		// Set after construction; it is read only when the window closes or Salir is pressed.
		standalone = true;
		editor.showEd(true);
	}	
}
