/*
 * Shows a window for checking numerically whether a BRDF model conserves energy: it samples
 * reflected and incident energy over a range of angles and reports whether their ratio is at most
 * 1. Callers hand in the model with setModel and the fixed angle and step with setAngleInc, and
 * the user can then change the step, the scalar intensity Li, the normal N and the colour L
 * through the fields. evaluaIntegral reads the shared state N, Li, c_Theta, c_dTheta and modelo,
 * stores the two averages in reflejada and incidente, and writes the verdict to the status field.
 * Set N and Set Li share one three-field editor through a two-press cycle guarded by the listo and
 * listoLi flags.
 */
package wannabe.realistic;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import wannabe.realistic.brdf.BRDF;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;
import wannabe.realistic.model.Layout;

public class Plausible extends JFrame
{
	/**
	 * Incident colour as red, green and blue, edited through Set Li and clamped to 0..1 by
	 * colorIncidente before it tints the Li fields; the default gives black.
	 */
	public Vector3D 	L = new Vector3D(0,0,0);
	/**
	 * Surface normal used in both dot products of evaluaIntegral; the second press of Set N
	 * overwrites its components in place through getParameter.
	 */
	public Vector3D 	N = new Vector3D(0,1,0);
	/**
	 * Scalar incident intensity that scales both sums in evaluaIntegral; its default matches the
	 * initial text of I_Li_input.
	 */
	public float	Li = 2;

private BRDF 							modelo;
private float							c_Theta;	// angulo de la radiancia incidente
/**
 * Sampling step in radians; evaluaIntegral refuses to run unless it is above zero, and it starts
 * at zero, so a step must come from setAngleInc or the dif-Theta field first.
 */
private float							c_dTheta;
private float 						 	incidente = 0;
private float  						reflejada = 0;
/**
 * True while a Set N edit is pending, between the first and second press of Set N; listoLi plays
 * the same role for Set Li, and setN and setLi each clear the other flag.
 */
private boolean							listo     = false;
private boolean							listoLi   = false;

private JButton 	cerrar;
private JButton 	calc;
private JLabel 		data;
private JLabel 		text1;
private JLabel 		text2;
private JLabel 		text3;

/**
 * One GridBagLayout instance serves the content pane and all four panels.
 */
private GridBagLayout my_layout 		= new GridBagLayout();
private Font 			my_font 		= new Font("Helvetica", Font.BOLD, 12);
private Font  			courier 		= new Font("Courier", Font.BOLD, 12);
private Panel			formula_panel	= new Panel();
private Panel			fields_panel	= new Panel();
private Panel			button_panel	= new Panel();
private Panel			status_panel	= new Panel();
public 	TextField		status			= new TextField();

private TextField		formula			= new TextField("");

/**
 * Pieces that create_formula joins into the read-only formula line according to the two
 * checkboxes.
 */
private String     		initiaLi_string	= "evaluar [";
private String			reflejada_string = "reflejada (M = integral Fr Li (N*L)(N*V))"; 
private String			incidente_string = "incidente (E = integral Li (N*L))";
private String			finaLi_string   = " ] <= 1";

private Checkbox		enable_reflejada = new Checkbox();
private Checkbox		enable_incidente = new Checkbox();

private TextField		I_Li_input		= new TextField("2.0");
private TextField		I_Li_text		= new TextField("Li (R,G,B)");
private JButton			N_set_button	= new JButton("Set N");
private JButton			Li_set_button	= new JButton("Set Li");

private TextField	 	dTh_input		= new TextField("");
private TextField	 	dTh_text		= new TextField("dif-Theta (deg)");
/**
 * These three fields form a shared editor: they hold N's components or L's channels depending on
 * which Set button was pressed last, and they stay disabled between edits.
 */
private TextField	 	Li_x_input		= new TextField("0.0");
private TextField	 	Li_x_text		= new TextField();
private TextField	 	Li_y_input		= new TextField("0.0");
private TextField	 	Li_y_text		= new TextField();
private TextField	 	Li_z_input		= new TextField("0.0");
private TextField	 	Li_z_text		= new TextField();



public Plausible()
{
	super("Software de investigacion");

	// Closing the window only hides it, so the frame and its state stay in memory and can be shown
	// again.
	addWindowListener (new WindowAdapter () 
	{
		public void windowClosing (WindowEvent e) 
			{
			 setVisible(false); // hide the Frame
			}
	} );

	// create_formula reads the checkbox states, so it runs after create_layout has checked both
	// boxes; the frame ends hidden, and the caller must make it visible, as main does.
	create_layout();
	create_formula();
	pack();
	setVisible(false);
}


// =========================================================================
private void create_layout()
// =========================================================================
{
	// Pressing Enter in any of these fields reaches this one listener, which tells them apart by
	// the event source.
	TextListener my_listener = new TextListener();
	I_Li_input.addActionListener(my_listener);
	dTh_input.addActionListener(my_listener);
	Li_x_input.addActionListener(my_listener);
	Li_y_input.addActionListener(my_listener);
	Li_z_input.addActionListener(my_listener);

	getContentPane().setLayout(my_layout);
	formula_panel.setLayout(my_layout);
	fields_panel.setLayout(my_layout);
	button_panel.setLayout(my_layout);
	status_panel.setLayout(my_layout); 
											   
	Layout.constrain(getContentPane(), formula_panel, 0, 3, 3,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.2, 1,1,1,1);
	Layout.constrain(getContentPane(), fields_panel,  0, 4, 3,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.2, 1,1,1,1);
	Layout.constrain(getContentPane(), button_panel,  0, 6, 3,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.2, 1,1,1,1);
	Layout.constrain(getContentPane(), status_panel,  0, 7, 3,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 1.0, 0.2, 1,1,1,1);

	text1 = new JLabel("Conservacion de la Energia");
	text2 = new JLabel("   - Modelo: ");
    text3 = new JLabel("   - Parametros: ");

	enable_reflejada.setLabel("Energia T. Reflejada");
	enable_reflejada.addItemListener(new ItemListener()
		{ public void itemStateChanged(ItemEvent e)
		  {
			create_formula();
			// Ticking a box rebuilds the formula and reruns the integral, and the status line then
			// shows only the selected total, replacing the ratio that evaluaIntegral wrote. If the
			// step is not valid, the totals stay at zero and that zero is what gets reported.
			if (enable_reflejada.getState())
			{
				evaluaIntegral();				
				status.setText("Energia total reflejada : " + reflejada);
			}
		  }});

	enable_incidente.setLabel("Energia T. Incidente");
	enable_incidente.addItemListener(new ItemListener()
		{ public void itemStateChanged(ItemEvent e)
		  {
			create_formula();
			if (enable_incidente.getState())
			{
				evaluaIntegral();				
				status.setText("Energia total incidente : " + incidente);
			}
		  }});

		
	Layout.constrain(formula_panel, formula,0,0,3,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.2, 1,1,1,1);	formula.setFont(courier);	formula.setEditable(false);
	// Both boxes start checked, so the initial formula names both energies.
	Layout.constrain(formula_panel, enable_reflejada,1,1,1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.2, 1,1,1,1);	enable_reflejada.setFont(my_font); enable_reflejada.setState(true);
	Layout.constrain(formula_panel, enable_incidente,2,1,1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 0.2, 1,1,1,1);		enable_incidente.setFont(my_font); enable_incidente.setState(true);

	I_Li_text.setFont(courier); I_Li_text.setEditable(false); I_Li_input.setFont(my_font);
	dTh_text.setFont(courier);	dTh_text.setEditable(false);  dTh_input.setFont(my_font);

	// The shared editor starts disabled until a Set button is pressed.
	Li_x_text.setFont(courier); Li_x_text.setEditable(false);  Li_x_text.setEnabled(false); 
	Li_x_input.setFont(my_font);Li_x_input.setEnabled(false);

	Li_y_text.setFont(courier); Li_y_text.setEditable(false);  Li_y_text.setEnabled(false);  
	Li_y_input.setFont(my_font);Li_y_input.setEnabled(false);

	Li_z_text.setFont(courier); Li_z_text.setEditable(false);  Li_z_text.setEnabled(false);  
	Li_z_input.setFont(my_font);Li_z_input.setEnabled(false);

	Layout.constrain_field(fields_panel, dTh_text, 0, 0);
	Layout.constrain_field(fields_panel, dTh_input,1, 0);
	Layout.constrain_field(fields_panel, I_Li_text,2, 0);
	Layout.constrain_field(fields_panel, I_Li_input,3, 0);
	Layout.constrain_field(fields_panel, N_set_button,4, 0);
	Layout.constrain_field(fields_panel, Li_set_button,5, 0);

	Layout.constrain_field(fields_panel, Li_x_text,0, 1);
	Layout.constrain_field(fields_panel, Li_x_input,1, 1);
	Layout.constrain_field(fields_panel, Li_y_text,2, 1);
	Layout.constrain_field(fields_panel, Li_y_input,3, 1);
	Layout.constrain_field(fields_panel, Li_z_text,4, 1);
	Layout.constrain_field(fields_panel, Li_z_input,5, 1);


	cerrar = new JButton("Cerrar");
	cerrar.addActionListener(new ActionListener()
	{ 
	public void actionPerformed(ActionEvent e)
	{ 
	  setVisible(false);	 
	  }
	});
	cerrar.setFont(my_font);

	calc   = new JButton("Calcular");
	calc.addActionListener(new ActionListener()
	{ 
	public void actionPerformed(ActionEvent e)
	{ 
	  evaluaIntegral();	 
	  }
	});
	calc.setFont(my_font);

	N_set_button.addActionListener(new ActionListener()
	{ 
	public void actionPerformed(ActionEvent e)
	{ 
	  // The first press opens the editor with N's current values. The second press copies the
	  // fields into N, disables the editor and restores the label. The status shows the raw text
	  // before parsing, so an unparsable entry is displayed even though it is stored as zero.
	  if (!listo){setN();}
	  else
	  {
		status.setText(" N ( " + Li_x_input.getText() + "," + Li_y_input.getText() + "," + Li_z_input.getText() + ")"); 
		getParameter(N); listo();
		N_set_button.setText("Set N");
	  }
	}
	});
	N_set_button.setFont(my_font);

	Li_set_button.addActionListener(new ActionListener()
	{ 
	public void actionPerformed(ActionEvent e)
	{ 
	  // Same two-press cycle as Set N, but for L; after parsing, colorIncidente clamps the
	  // channels and tints the Li fields.
	  if (!listoLi){setLi();}
	  else
	  { 
		  status.setText(" Li ( " + Li_x_input.getText() + "," + Li_y_input.getText() + "," + Li_z_input.getText() + ")"); 
		  getParameter(L); listo();
		  colorIncidente();
		  Li_set_button.setText("Set Li");
	  }
	}
	});
	Li_set_button.setFont(my_font);

	data = new JLabel("Modelo: ");
	Layout.constrain_button(button_panel, text2, 0, 0);
	Layout.constrain_button(button_panel, text1, 1, 0);
	Layout.constrain_button(button_panel, calc, 2, 0);

	Layout.constrain_button(button_panel, data, 0, 1);
	Layout.constrain_button(button_panel, cerrar, 2, 1);

	status.setEditable(false);status.setFont(my_font);

	Layout.constrain_field(status_panel, status, 0, 0);
}


// =========================================================================
private void create_formula()
// =========================================================================
{
	// Example: with both boxes checked, the text is the opening, the reflected term, "  respecto
	// ", the incident term and " ] <= 1"; with neither checked, it is the opening followed by "
	// ... " and has no closing part.
	StringBuffer formula_text = new StringBuffer(initiaLi_string);

	if (enable_reflejada.getState()) 
	{ 
		formula_text.append(reflejada_string);
		if (enable_incidente.getState()) 
		{
			formula_text.append("  respecto  ");
		}
	}
	
	if (enable_incidente.getState()) 
	{ 
		formula_text.append(incidente_string);
	}

	// The buffer equals the opening only when neither box is checked.
	if (formula_text.toString().equals(initiaLi_string)) 
		{formula_text.append(" ");formula_text.append("... ");}
	else 
		formula_text.append(finaLi_string);

	formula.setText(formula_text.toString());

	formula.setBackground(Color.lightGray);
}


// =========================================================================
public void setModel(String title, String nm_brdf, BRDF mf)
// =========================================================================
{
	// The model is what evaluaIntegral samples; title and nm_brdf are only shown in the title bar
	// and labels.
	modelo = mf;
	setTitle("Modelo Actual : " + title);
	text2.setText(title);
	data.setText(nm_brdf);
}


// =========================================================================
public void setAngleInc(float angle, float dif_angle)
// =========================================================================
{
	// angle fixes the direction V and the first argument to modelo.eval in evaluaIntegral, where
	// it goes straight to Util.sin and Util.cos.
	c_Theta 	= angle;
	c_dTheta	= dif_angle;
	// The value is shown in degrees, rounded to three decimals for display only, and c_dTheta
	// keeps the full value in radians. For example, 0.0174533 is shown as 1.0.
	float x_dif_angle = Math.round(Util.rad2deg(dif_angle)*1000)/1000.0f; 
	dTh_input.setText(Float.toString(x_dif_angle));
}


// =========================================================================
public void evaluaIntegral__SinTerminar()
// =========================================================================
{
	float i = 0;
	float ii= 0;
	float fi= 0;
	float fii= 0;
	float di; 
	float d2i;
	float f_ln = Util.PIMED;
	float f_2n = 6.2831855f;

	reflejada  = 0;
	incidente  = 0;

	// evaluar la energia total incidente
	int muestras = 0;
	for (i = -f_ln; i <= f_ln; i+= c_dTheta) 
	{
		++muestras;
		ii = Util.cos(i);
		d2i= Util.sqrt(1-Util.sqr(ii));

        incidente += ii * d2i;
	}
	incidente/=(float)muestras;
	System.out.println("\nIncidente " + incidente + " con " + muestras + " muestras");

	// evaluar la energia total reflejada
	int cont_muestras_abs = 0;
	for (fii = 0; fii <= f_2n; fii+= c_dTheta) 
	{	
		for (i = -f_ln; i <= f_ln; i+= c_dTheta) 
		{
			ii = Util.cos(i);
			d2i= Util.sqrt(1-Util.sqr(ii));
			
			System.out.print(",");
			for (fi = 0; fi <= f_2n; fi+= c_dTheta) 
			{	
				for (di = -f_ln; di <= f_ln; di+= c_dTheta) 
				{
				   float e = modelo.eval(di,fi,i,fii);

				   float i2 = Util.cos(di);
				   float dd2i= Util.sqrt(1-Util.sqr(i2));

				   if (i2>0.0 && ii>0.0) 
				   { 
						++cont_muestras_abs;
						reflejada += (e * i2 * ii * dd2i * d2i);	
 						System.out.print(".");
				   }
				}
			}
		}
	}
	reflejada/=(float)cont_muestras_abs;
	System.out.println("\nReflejada " + reflejada + " con " + cont_muestras_abs + " muestras");

	String a;
	a = (reflejada/incidente <=1 ? " si " : " no ");
	status.setText(reflejada + " / " + incidente + "  <=1 ??" + a);
}


// =========================================================================
public void evaluaIntegral()
// =========================================================================
{
	// Samples angle i from -f_ln to f_ln in steps of c_dTheta. V is fixed by c_Theta and M follows
	// i. Each sample adds e*Li*(N·V)*(N·M) to reflejada when both dot products are positive, and
	// Li*(N·V) to incidente when N·V is positive. Both sums are then divided by the sample count,
	// so they end as averages.
	float i 	= 0;
	float f_ln 	= Util.PIMED;
	float cont  = 0;

	reflejada  = 0;
	incidente  = 0;

	// The negated test rejects NaN along with zero and negative steps; a zero or negative step
	// would keep i from ever passing f_ln. reflejada and incidente stay zero in that case.
	if (!(c_dTheta > 0.0f))
	{
		status.setText("Parametro: diferencial de theta no valido");
		return;
	}

	// evaluar la energia total reflejada
	for (i = -f_ln; i <= f_ln; i += c_dTheta) 
	{
		Vector3D V = new Vector3D(-Util.sin(c_Theta), Util.cos(c_Theta), 0.0f);
		Vector3D M = new Vector3D(-Util.sin(i), Util.cos(i), 0.0f);

		float e = modelo.eval(c_Theta, 0.0f, i, 0.0f);
		cont += 1;

		// Because V does not depend on i, NL is the same at every sample, and incidente ends as
		// Li*NL when NL is positive or zero otherwise. Example: N = (0,1,0) and c_Theta = 0 give V
		// = (0,1,0) and NL = 1, so with Li = 2, incidente is 2.
		float NL = Vector3D.Dot(N,V);
		float NM = Vector3D.Dot(N,M);
		if(NL>0.0 && NM>0.0)  reflejada += (e * Li * NL * NM);
		if(NL>0.0) 			  incidente += (Li * NL);
	}
	reflejada /= cont;
	incidente /= cont;

	String a;
	// When incidente is zero, a zero or positive reflejada makes the quotient NaN or infinite,
	// which fails the test and yields no.
	a = (reflejada/incidente <=1 ? " si " : " no ");
	status.setText(reflejada + " / " + incidente + "  <=1 ??" + a);
}


// =========================================================================
public void setN()
// =========================================================================
{
	// Switching to N cancels any pending Li edit, so the shared fields belong to one target at a
	// time.
	N_set_button.setText("Listo?");
	status.setText("Parametro: normal a la superficie");
	listo = true;
	listoLi = false; Li_set_button.setText("Set Li");

	Li_x_text.setText("Normal[x]"); Li_x_text.setEnabled(true);  
	Li_x_input.setText(String.valueOf(N.x()));Li_x_input.setEnabled(true);

	Li_y_text.setText("Normal[y]"); Li_y_text.setEnabled(true);  
	Li_y_input.setText(String.valueOf(N.y()));Li_y_input.setEnabled(true);

	Li_z_text.setText("Normal[z]"); Li_z_text.setEnabled(true);  
	Li_z_input.setText(String.valueOf(N.z()));Li_z_input.setEnabled(true);
}


// =========================================================================
public void setLi()
// =========================================================================
{
	// Mirrors setN: cancels a pending N edit and loads L's channels into the shared fields.
	Li_set_button.setText("Listo?");listoLi = true;
	listo = false; N_set_button.setText("Set N");
	status.setText("Parametro: Color de la radiancia incidente");

	Li_x_text.setText("Li [Red]");  Li_x_text.setEnabled(true);  
	Li_x_input.setText(String.valueOf(L.x()));Li_x_input.setEnabled(true);
			 
	Li_y_text.setText("Li [Green]"); Li_y_text.setEnabled(true);  
	Li_y_input.setText(String.valueOf(L.y()));Li_y_input.setEnabled(true);

	Li_z_text.setText("Li [Blue]"); Li_z_text.setEnabled(true);  
	Li_z_input.setText(String.valueOf(L.z()));Li_z_input.setEnabled(true);
}


// =========================================================================
public void listo()
// =========================================================================
{
	// Closes the shared editor and clears both flags, so the next press of either Set button opens
	// it again.
	Li_x_text.setEnabled(false); Li_x_input.setEnabled(false); Li_y_text.setEnabled(false);
	Li_y_input.setEnabled(false); Li_z_text.setEnabled(false); Li_z_input.setEnabled(false);
	listo = listoLi = false;
}


// =========================================================================
public void colorIncidente()
// =========================================================================
{
	// Each channel is kept between 0 and 1 so that scaling by 255 stays within 0..255. For
	// example, 1.7 becomes 1 and gives 255, and 0.5 gives 127 because of truncation.
	L = new Vector3D(Util.max(0.0f, Util.min(1.0f, L.x())), Util.max(0.0f, Util.min(1.0f, L.y())),
			 Util.max(0.0f, Util.min(1.0f, L.z())));

	// Components are non-negative here. Color throws IllegalArgumentException for values outside
	// 0..255.
	Color my_color =  new Color((int)(L.x()*255),(int)(L.y()*255),(int)(L.z()*255));
	I_Li_text.setForeground(my_color);	
	I_Li_input.setBackground(my_color);
}


// =========================================================================
private void getParameter(Vector3D p)
// =========================================================================
{
	float x,y,z;

	// Each component is parsed on its own, so one bad entry becomes 0 without affecting the
	// others. p is changed in place, which is how the caller's N or L receives the values.
	try { x = Float.valueOf(Li_x_input.getText()).floatValue();	}
	catch (Exception e) {x=0.0f;}
	p.Setx(x);

	try { y = Float.valueOf(Li_y_input.getText()).floatValue();	}
	catch (Exception e) {y=0.0f;}
	p.Sety(y);

	try { z = Float.valueOf(Li_z_input.getText()).floatValue();	}
	catch (Exception e) {z=0.0f;}
	p.Setz(z);
}

/**
 * Handles Enter in the input fields: it parses the text, falls back to 0 when parsing fails, and
 * writes the normalised number back, so "abc" becomes "0.0" and "2" becomes "2.0".
 */
class TextListener implements ActionListener 
{
	public void actionPerformed(ActionEvent e)
	{
		float x=0,y=0,z=0;
		float i=0; 
		float f=0;
		Vector3D vector = new Vector3D();
		TextField mf = (TextField)e.getSource();

		String t = mf.getText();
		System.out.println("textlistener " + t);

		// Li is updated at once, so the next evaluation uses it.
		if (mf == I_Li_input)
		{	
			try { i = Float.valueOf(t).floatValue();	}
			catch (Exception ed) {i = 0;}
			I_Li_input.setText(Float.toString(i)); 
			status.setText("Parametro: intensidad radiancia incidente");
			Li = i;
		}
		else if (mf == dTh_input)
		{
			// The step is typed in degrees and stored in radians; an invalid entry gives 0, which
			// evaluaIntegral then refuses.
			try { f = Float.valueOf(t).floatValue();	}
			catch (Exception ed) {f = 0.0f;}
			dTh_input.setText(Float.toString(f));
			c_dTheta = Util.deg2rad(f);
			status.setText("Parametro: diferencial de theta");
		}

		else if (mf == Li_x_input) 
			{ 
				try { x = Float.valueOf(t).floatValue();	}
				catch (Exception ed)  {x = 0.0f;}
				Li_x_input.setText(Float.toString(x));
				vector.Setx(x);
			}
		else if (mf == Li_y_input) 
			{ 
				try { y = Float.valueOf(t).floatValue();  }
				catch (Exception ed) {y = 0.0f;}
				Li_y_input.setText(Float.toString(y));
				vector.Sety(y);
			}
		else if (mf == Li_z_input)
			{ 
				try { z = Float.valueOf(t).floatValue();  }
				catch (Exception ed) {z = 0.0f;}
				Li_z_input.setText(Float.toString(z));
				vector.Setz(z);
			}
	} 
}


// =========================================================================
public static void main(String arg[])
// =========================================================================
{
	// Starts the frame on its own, with no model set through setModel.
	new Plausible().setVisible(true);
}

}
