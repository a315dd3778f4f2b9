/*
 * Shows a modeless dialog listing BRDF models in a read-only table, one row per model taken from
 * the BrdfFlavour passed in, with its index, short and long name, file and in-use flag. The
 * constructor fills the data array first and then calls init. init builds a table model over that
 * array, sizes and renders the columns, packs the dialog and, through centerDialog, places and
 * shows it, so constructing a Catalog is enough to display it. Typing Escape in the dialog, table
 * or button, or pressing Cerrar, disposes it.
 */
package wannabe.realistic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class Catalog
	extends JDialog
	implements KeyListener {
		
	private BrdfFlavour manager;
	/**
	 * Column headers; init also looks columns up by these exact strings with getColumn, so
	 * renaming one here without changing those calls makes JTable throw IllegalArgumentException.
	 */
	final String[] names = {"Numero", "Identificador", "Tipo", "Fichero", "Usado"};
	/**
	 * Rows by columns, read live by the table model: one row per model, five cells each in the
	 * order of names.
	 */
	Object[][] data;
	/**
	 * Choices for the combo box set as the Tipo column's editor; the model reports no cell as
	 * editable, so the table never opens that editor.
	 */
	public String[] frType = {	"Blinn BRDF",
									"Combinacion BRDFs",
									"BRDF Difusa",
									"He-Torrance BRDF",
									"Lafortune BRDF",
									"Lewis BRDF",
									"Oren-Nayar BRDF",
									"Phong BRDF",
									"Poulin-Fournier BRDF",
									"Schlick BRDF",
									"Specular BRDF",
									"Strauss BRDF",
									"Torrance-Sparrow BRDF",
									"Ward BRDF",
									"Shirley BRDF"};
	/**
	 * Row count, copied from BrdfFlavour.nMODELS.
	 */
	private int nm;
	/**
	 * Form used only by main. data has no rows and the frame created here is never shown.
	 */
	public Catalog() {
      JFrame frame = new JFrame("Table");
      frame.addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {System.exit(0);
        }
      });
      data = new Object[0][names.length];
      init(); 		
	}
	
	public Catalog(JFrame Parent, BrdfFlavour bases) {
		super(Parent, "Catalogo de BRDFs ", false);
		this.manager = bases;
		nm = BrdfFlavour.nMODELS;
		data = new Object[nm][names.length];
		// Row j mirrors manager.dataBRDF[j]; column 0 holds the index itself as an Integer, which
		// the Numero renderer colours by.
		for (int j = 0; j < nm; j++) {
        data[j][0] = new Integer(j);
        data[j][1] = this.manager.dataBRDF[j].getShort();
        data[j][2] = this.manager.dataBRDF[j].getLong();
        data[j][3] = this.manager.dataBRDF[j].getFile();
        data[j][4] = new Boolean(this.manager.dataBRDF[j].used());
      } 
		init();
	}
	
	private void init() {
		this.addKeyListener(this);
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new BorderLayout());
		
		JPanel specPanel = new JPanel();
		specPanel.setBorder(new TitledBorder("Catalogo de BRDFs"));
		AbstractTableModel dataModel = new AbstractTableModel() {
						
      public int getColumnCount() 
      	{ return names.length; }
			
      public int getRowCount() 
      	{ return data.length;}
			
      public Object getValueAt(int row, int col) 
      	{ return data[row][col]; }
			
      public String getColumnName(int column) 
      	{ return names[column]; }
			
      // The class comes from the first row's cell, so the Usado column, holding Booleans, gets
      // JTable's check-box rendering and Numero its Integer handling.
      public Class getColumnClass(int c) 
      	{ return getValueAt(0, c).getClass(); }
			
      public boolean isCellEditable(int row, int col) 
      	{ return false; }
			
      // Stores into data directly; the table never calls this from the UI because isCellEditable
      // is false for every cell.
      public void setValueAt(Object obj, int r, int c) {
          System.out.println("estableciendo valor: " + obj);
          data[r][c] = obj;
      }			
		};
		 	
	 JTable specTable = new JTable(dataModel);
	 // The listener goes on the table and the button as well as the dialog because key events
	 // reach whichever component has focus; without this Escape would only work while the dialog
	 // itself is focused.
	 specTable.addKeyListener(this);
	 specTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

   JComboBox vals = new JComboBox(frType);  
   
	 specTable.getColumn("Identificador").setPreferredWidth(120);
		
	
   TableColumn frTcol = specTable.getColumn("Tipo");
   frTcol.setCellEditor(new DefaultCellEditor(vals));
   DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
   renderer.setBackground(Color.pink);
   renderer.setToolTipText("Click!!");
   frTcol.setCellRenderer(renderer);
   frTcol.setPreferredWidth(120);   
   
   // A TableColumn has no header renderer of its own unless one is set, so this is normally null
   // and the tool tip is skipped.
   TableCellRenderer headerRenderer = frTcol.getHeaderRenderer();
   if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Perfecto!");   
    
   specTable.getColumn("Usado").setPreferredWidth(60);
   
   TableColumn NmColumn = specTable.getColumn("Numero");
   DefaultTableCellRenderer rend = new DefaultTableCellRenderer() {
    public void setValue(Object value) {    		
         // Indices above 11 are drawn black and the rest red: 12 is black, 5 is red, and a
         // non-number counts as 0 and is red; null shows as empty text.
         int cellValue = (value instanceof Number) ? ((Number)value).intValue() : 0;
         setForeground((cellValue > 11) ? Color.black : Color.red);
         setText((value == null) ? "" : value.toString());
      }
   };
   
   rend.setHorizontalAlignment(SwingConstants.RIGHT);
   NmColumn.setCellRenderer(rend);
   NmColumn.setPreferredWidth(60);
   
   JScrollPane scrollpane = new JScrollPane(specTable);
		scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		scrollpane.setPreferredSize(new Dimension(430, 200));
		specPanel.add(scrollpane);
		
		JButton okbutton = new JButton("Cerrar");
		okbutton.addKeyListener(this);
		okbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		dialogPanel.add(specPanel, BorderLayout.CENTER);
		dialogPanel.add(okbutton, BorderLayout.SOUTH);
		getContentPane().add(dialogPanel);
		pack();
		centerDialog();
	}
		
	/**
	 * Halves the screen and dialog sizes and subtracts them, so the dialog's centre lands on the
	 * screen's: a 1280x1024 screen and a 450x260 dialog give x = 640 - 225 = 415 and y = 512 - 130
	 * = 382. It also makes the dialog visible, which is why init ends here.
	 */
	protected void centerDialog() {
		Dimension screenSize = this.getToolkit().getScreenSize();
		Dimension size = this.getSize();
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		size.height = size.height / 2;
		size.width = size.width / 2;
		int y = screenSize.height - size.height;
		int x = screenSize.width - size.width;
		this.setLocation(x, y);
		this.setVisible(true);
	}
		
	public void keyTyped(KeyEvent e) {
		// keyTyped reports characters, not key codes; this comparison works because VK_ESCAPE has
		// the same value as the Escape character.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) 
			dispose();
	}
	public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }

	public static void main(String[] args)
	{
    // The dialog shows itself from its constructor, so creating it is all main does.
    Catalog catalog1 = new Catalog();
	}
	
}
