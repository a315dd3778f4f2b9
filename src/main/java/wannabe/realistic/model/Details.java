/*
 * Builds an AWT panel of labelled numeric text fields that show the points a, b, N and H in
 * cartesian and polar form. Construction only stores the PanelGraph owner. init must then be
 * called: it runs LayoutWindow to create every label and field and places the result under a
 * heading. Each text field is built with the owner. keyDown hands focus back to the owner on Enter
 * or Escape. The nested GridBag panels come from the Bag helpers StdPanel, StdConstraints and
 * StdConstraintsNewLine.
 */
package wannabe.realistic.model;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
Details window, it displays cartesian and polar coordinates of the model points.
*/
public class Details extends Bag {

	/**
	 * Graph panel this window serves; it is passed to every TextFieldFixed and receives focus on
	 * Enter or Escape, and main passes null here.
	 */
	private PanelGraph owner=null;

	/**
	 * Builds no components, so every label, text field and panel reference stays null until init
	 * runs.
	 */
	public Details(PanelGraph owner) {
		super();
		this.owner=owner;
	}

	/**
	 * Outer panel created by LayoutWindow and added to the Center region by init; its only child
	 * is pnl_coordinates.
	 */
	private Panel pnl_root;

  	/**
  	 * Grid that holds the spacer panels and every point row.
  	 */
  	private Panel pnl_coordinates;
  	public Panel pnl_selec;

  	public LabelFixed lbl_a;
  	public LabelFixed lbl_a_x;
  	public LabelFixed lbl_a_y;
  	public LabelFixed lbl_a_r;
  	public LabelFixed lbl_a_ang;
  
  	public LabelFixed lbl_b;
  	public LabelFixed lbl_b_x;
  	public LabelFixed lbl_b_y;
  	public LabelFixed lbl_b_r;
  	public LabelFixed lbl_b_ang;

  	public LabelFixed lbl_c;
  	public LabelFixed lbl_c_x;
  	public LabelFixed lbl_c_y;
  	public LabelFixed lbl_c_r;
  	public LabelFixed lbl_c_ang;

  	public LabelFixed lbl_d;
  	public LabelFixed lbl_d_x;
  	public LabelFixed lbl_d_y;
  	public LabelFixed lbl_d_r;
  	public LabelFixed lbl_d_ang;

  	public LabelFixed lbl_n;
  	public LabelFixed lbl_n_x;
  	public LabelFixed lbl_n_y;
  	public LabelFixed lbl_n_r;
  	public LabelFixed lbl_n_ang;
  	
  	public LabelFixed lbl_r;
  	public LabelFixed lbl_r_x;
  	public LabelFixed lbl_r_y;
  	public LabelFixed lbl_r_r;
  	public LabelFixed lbl_r_ang;

  	public LabelFixed lbl_h;
  	public LabelFixed lbl_h_x;
  	public LabelFixed lbl_h_y;
  	public LabelFixed lbl_h_r;
  	public LabelFixed lbl_h_ang;
  	
  	public LabelFixed lbl_h_def;  	
  	public LabelFixed lbl_h_expr;

  	public LabelFixed lbl_k;
  	public LabelFixed lbl_k_x;
  	public LabelFixed lbl_k_y;
  	  		
  	public LabelFixed lbl_k_def;  	
	public LabelFixed lbl_k_expr;

  	public LabelFixed lbl_m;
  	public LabelFixed lbl_m_x;
  	public LabelFixed lbl_m_y;
  		
  	public LabelFixed lbl_m_def;  	
	public LabelFixed lbl_m_expr;

	public LabelFixed lbl_t_min;
	public LabelFixed lbl_t_max;
	public LabelFixed lbl_t_rep;

	public LabelFixed lbl_error_message;

  	/**
  	 * Each field shown is created in LayoutWindow with the owner and
  	 * Bag.component_number_text_size; the _x, _y, _r, _ang and _rad fields of a row follow the
  	 * labels " x= ", " y= ", " d= ", the angle label and " r= " in that order.
  	 */
  	public TextFieldFixed  txt_a_x;
  	public TextFieldFixed  txt_a_y;
  	public TextFieldFixed  txt_a_r;
  	public TextFieldFixed  txt_a_rad;
  	public TextFieldFixed  txt_a_ang;
  	
  	public TextFieldFixed  txt_b_x;
  	public TextFieldFixed  txt_b_y;
  	public TextFieldFixed  txt_b_r;
  	public TextFieldFixed  txt_b_rad;
  	public TextFieldFixed  txt_b_ang;
  	
  	public TextFieldFixed  txt_c_x;
  	public TextFieldFixed  txt_c_y;
  	public TextFieldFixed  txt_c_r;
  	public TextFieldFixed  txt_c_rad;
  	public TextFieldFixed  txt_c_ang;
  	
  	public TextFieldFixed  txt_d_x;
  	public TextFieldFixed  txt_d_y;
  	public TextFieldFixed  txt_d_r;
  	public TextFieldFixed  txt_d_rad;
  	public TextFieldFixed  txt_d_ang;
  	
  	public TextFieldFixed  txt_n_x;
  	public TextFieldFixed  txt_n_y;
  	public TextFieldFixed  txt_n_r;
  	public TextFieldFixed  txt_n_rad;
  	public TextFieldFixed  txt_n_ang;
  	
  	public TextFieldFixed  txt_r_x;
  	public TextFieldFixed  txt_r_y;
  	public TextFieldFixed  txt_r_r;
  	public TextFieldFixed  txt_r_rad;
  	public TextFieldFixed  txt_r_ang;
  	
  	public TextFieldFixed  txt_h_x;
  	public TextFieldFixed  txt_h_y;
  	public TextFieldFixed  txt_h_r;
  	public TextFieldFixed  txt_h_rad;
  	public TextFieldFixed  txt_h_ang;

  	public TextFieldFixed  txt_k_x;
  	public TextFieldFixed  txt_k_y;
  	  	
  	public TextFieldFixed  txt_m_x;
  	public TextFieldFixed  txt_m_y;
  	  	  	
  	public TextFieldFixed  txt_h_expr;
  	public TextFieldFixed  txt_k_expr;
  	public TextFieldFixed  txt_m_expr;
  	public TextFieldFixed  txt_n_expr;

  	public TextFieldFixed  txt_t_min;
  	public TextFieldFixed  txt_t_max;
  	public TextFieldFixed  txt_t_rep;

	/**
	 * Adds rows to pnl_coordinates in the fixed order a, b, N, H, each preceded by a spacer panel;
	 * the casts to GridBagLayout depend on StdPanel returning panels laid out with a
	 * GridBagLayout, otherwise they throw ClassCastException.
	 */
	private void LayoutWindow() {
    	GridBagLayout gridbag;
    	Panel pnl_space;

	    pnl_root = StdPanel();

	    pnl_root.add(pnl_coordinates = StdPanel());
		// Constraints are set after the add, on the layout fetched from the same container the
		// component was added to.
		gridbag = (GridBagLayout) pnl_root.getLayout();
		gridbag.setConstraints(pnl_coordinates, StdConstraintsNewLine( new Insets(5,5,5,5)));

		// Two spacers go above the first row, so the a row is preceded by three spacers in all.
		pnl_coordinates.add(pnl_space = StdPanel()); // line space
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(pnl_space, StdConstraintsNewLine());

		pnl_coordinates.add(pnl_space = StdPanel()); // line space
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(pnl_space, StdConstraintsNewLine());

		pnl_coordinates.add(lbl_a = new LabelFixed("a",new Dimension(20,-1)));
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		// Only name labels and spacers get explicit constraints; the label and field pairs that
		// follow are added without setConstraints, so GridBagLayout gives them its default
		// constraints and places them one after another.
		gridbag.setConstraints(lbl_a, StdConstraints());

		pnl_coordinates.add(lbl_a_x = new LabelFixed(" x= ",new Dimension(11,-1)) );
		// Because the pairs are placed by add order, moving one of these add calls moves its
		// column in the row.
		pnl_coordinates.add(txt_a_x = new TextFieldFixed(owner, Bag.component_number_text_size));


		pnl_coordinates.add(lbl_a_y = new LabelFixed(" y= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_a_y = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_a_r = new LabelFixed(" d= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_a_r = new TextFieldFixed(owner, Bag.component_number_text_size));
		
		// Angle in degrees for point a; rows a, b and H use this label, while the N row uses "deg=
		// " instead.
		pnl_coordinates.add(lbl_a_ang = new LabelFixed(" \u00BA= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_a_ang = new TextFieldFixed(owner, Bag.component_number_text_size));

		// The radian field is always the last column of a row, after the degree field.
		pnl_coordinates.add(lbl_a_ang = new LabelFixed(" r= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_a_rad = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(pnl_space = StdPanel()); // line space
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(pnl_space, StdConstraintsNewLine());

		pnl_coordinates.add(lbl_b = new LabelFixed("b",new Dimension(20,-1)));
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(lbl_b, StdConstraints());

		pnl_coordinates.add(lbl_b_x = new LabelFixed(" x= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_b_x = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_b_y = new LabelFixed(" y= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_b_y = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_b_r = new LabelFixed(" d= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_b_r = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_b_ang = new LabelFixed(" \u00BA= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_b_ang = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_b_ang = new LabelFixed(" r= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_b_rad = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(pnl_space = StdPanel()); // line space
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(pnl_space, StdConstraintsNewLine());


		// The N name label is 10 wide, where a and b use 20; H uses 10 as well.
		pnl_coordinates.add(lbl_n = new LabelFixed("N",new Dimension(10,-1)));
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(lbl_n, StdConstraints());

		pnl_coordinates.add(lbl_n_x = new LabelFixed(" x= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_n_x = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_n_y = new LabelFixed(" y= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_n_y = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_n_r = new LabelFixed(" d= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_n_r = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_n_ang = new LabelFixed("deg= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_n_ang = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_n_ang = new LabelFixed(" r= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_n_rad = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(pnl_space = StdPanel()); // line space
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(pnl_space, StdConstraintsNewLine());


		// H is the last row built; no spacer follows it.
		pnl_coordinates.add(lbl_h = new LabelFixed("H",new Dimension(10,-1)));
		gridbag = (GridBagLayout) pnl_coordinates.getLayout();
		gridbag.setConstraints(lbl_h, StdConstraints());

		pnl_coordinates.add(lbl_h_x = new LabelFixed(" x= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_h_x = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_h_y = new LabelFixed(" y= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_h_y = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_h_r = new LabelFixed(" d= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_h_r = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_h_ang = new LabelFixed(" \u00BA= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_h_ang = new TextFieldFixed(owner, Bag.component_number_text_size));

		pnl_coordinates.add(lbl_h_ang = new LabelFixed(" r= ",new Dimension(11,-1)) );
		pnl_coordinates.add(txt_h_rad = new TextFieldFixed(owner, Bag.component_number_text_size));

	}

	/**
	 * Must be called once before the panel is shown: add("Center", pnl_root) needs the panel that
	 * LayoutWindow has just created.
	 */
	public void init() {
		LayoutWindow();
		setLayout(new BorderLayout());
		// Heading above the grid; it names cartesian and polar coordinates, with angles in degrees
		// and radians.
		add("North", new java.awt.Label("Coordenadas Cartesianas y Polares (grados/radianes) ") );
		add("Center", pnl_root);
	}

	/**
	 * Uses the AWT 1.0 event method; returning true marks the key as handled.
	 */
	public boolean keyDown(Event evt, int key) {
		boolean rc=false;

		if (key==java.awt.Event.ENTER || key==java.awt.Event.ESCAPE) {
			// Enter or Escape leaves the fields by giving focus back to the graph panel.
			owner.requestFocus();
			rc=true;
		} else {
			// Any other key gets the inherited handling, and its result is returned.
			rc = super.keyDown(evt,key);
		}
		return rc;
	}


// test only
	public static void main(String args[]) {
		// Stand-alone harness that shows the window in its own frame with no graph panel attached.
		Frame f = new Frame();
		// Closing the frame ends the JVM, since nothing else keeps running in this harness.
		f.addWindowListener(new WindowAdapter() {
		  public void windowClosing(WindowEvent e) {
			System.exit(0);
		  }
		});
		// The null owner reaches every text field built by init.
		Details win = new Details(null);
		win.init();
		f.add(win);
		// pack sizes the frame to the preferred size of the grid laid out by init.
		f.pack();
		f.setVisible(true);
	}

}
