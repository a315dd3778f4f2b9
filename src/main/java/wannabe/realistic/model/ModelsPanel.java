/*
 * Lists the BRDF models in a combo box and routes button presses to the owning BrdfFlavour:
 * parameters and info dialogs, a rejection-sampling experiment and a plausibility checker window.
 * initWarp creates warpCB and must run before anything else uses it, which the constructor
 * ensures. Choosing an entry calls owner.setModel with its position, and comprobarModelo rebuilds
 * the list and reselects the model in use.
 */
package wannabe.realistic.model;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import wannabe.newgui.ColumnLayout;
import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.Plausible;
import wannabe.statistic.RejectionExperiment;

//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
////////////////////// Parte de los modelos //////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
public class ModelsPanel extends JPanel 
{



    private BrdfFlavour owner;
    //comprobador
    //window
    private Plausible     check;
    private RejectionExperiment muestreo;    
    
     /////////////////
    /// MODELOS ////
    ////////////////
    private JComboBox        warpCB;
    
 public ModelsPanel(BrdfFlavour _owner)
  {
  
  	owner=_owner;
  
  	//ventana del chequeador de plausibilidad
   	check = new Plausible();
   	
   	setBorder(new TitledBorder("Catalogo de BRDFs"));
   	setLayout( new ColumnLayout() );
   	
   	//
   	JButton propButton=new JButton("Parametros");
   	propButton.addActionListener
   	(
		new ActionListener(){
		 public void actionPerformed(ActionEvent evt) 
			{
		 		editPressed();
	 		}
	 	}
   	);//listener parametros
   	
   	JButton infoButton=new JButton("Info");
   	infoButton.addActionListener
   	(
		new ActionListener(){
		 public void actionPerformed(ActionEvent evt) 
			{
		 		propertiesPressed();
	 		}
	 	}
   	);//listener info
   	
   	JButton checkButton=new JButton("Plausible?");
   	checkButton.addActionListener
   	(
		new ActionListener(){
		 public void actionPerformed(ActionEvent evt) 
			{
		 	// Rebuilds and enables the combo before opening the checker, passing on the returned
		 	// index.
		 	showChecker(comprobarModelo(true));
	 		}
	 	}
   	);//listener comprobador!
	
	//boton obtencion muestras
   	JButton muestrButton=new JButton("Muestreado");
   	muestrButton.addActionListener
   	(
		new ActionListener(){
		 public void actionPerformed(ActionEvent evt) 
			{
		 	// Each press builds a fresh experiment from the current model type and BRDF with a
		 	// sample size of 10, replacing the previous one.
		 	int index=owner.getBrdfInfoUsed().getType();
		 	muestreo=new RejectionExperiment(index,owner.getBrdfUsed(),false);
			muestreo.setSampleTama(10);
	 		}
	 	}
   	);//listener muestreo
   	
	// initWarp runs here, before any button can be pressed, so warpCB exists for comprobarModelo
	// and the getters.
	add(initWarp(owner.frName));
	
	JPanel bPanel=new JPanel();
	
	bPanel.add(propButton);
	bPanel.add(infoButton);
	
	bPanel.add(muestrButton);
	
	add(bPanel);
	add(checkButton);
	
  }//values
  
  private void editPressed() 
  {
		
	owner.showProperties();
	
  }
private void propertiesPressed() 
  {
		
	owner.showBrdfInfo();
	
  }
  //
   
   public int comprobarModelo(boolean prioritario)
   {
   	// A negative index means no model is in use; it is returned and the combo is left untouched.
   	int indice=owner.getIndexUsed();//en que modelo estamos
    	
    	//si no hay nada no dejamos
   	if(indice<0) 
   	{
   		return indice;
   	}
   	
    	// Refills the list from the first nMODELS names of owner.frName, reselects the model in
    	// use and enables the combo only when prioritario is true. Rebuilding and reselecting can
    	// fire the combo's action listener, so owner.setModel may run during this method.
    	warpCB.removeAllItems();
	
    	int nModels=BrdfFlavour.nMODELS;
	for(int i=0;i<nModels;i++)
	{
		warpCB.addItem(owner.frName[i]);
    	}//for
    	
    	warpCB.setSelectedIndex(indice);
    	warpCB.setEnabled(prioritario);
    	return indice;
	
   	
   }//comprobarModelo()
   
    private void showChecker(int indexin)
   {
	// This needs a BRDF in use, since its name and the BRDF itself are passed on. Angles are read
	// from the editor that owns this panel.
	check.setModel(getSelectedModel(),owner.getBrdfUsed().getName(),owner.getBrdfUsed());
	check.setAngleInc(owner.getMasterClass().getDrawTheta(),owner.getMasterClass().getDrawDiffTheta());
	
	check.setVisible(true);
	
   
   }
    
    
  /**
   * Casts to String because the combo is filled from String arrays; it returns null when nothing
   * is selected.
   */
  public String getSelectedModel()
  {return (String)warpCB.getSelectedItem();
  }
  public int getSelectedIndex()
  {return warpCB.getSelectedIndex();
  }
  public void setStatusText()
  {
  	check.status.setText(getSelectedModel());
  	
   }
    
  public JPanel initWarp(String[] als)
    {
  	
  	JPanel panel=new JPanel();
    	JLabel warplabel = new JLabel();
	
    	///////////////////
   	//// comboBox ////
    	/////////////////
    	warpCB = new JComboBox(als);
    	// The selection is made before the listener is attached, so it does not call
    	// owner.setModel; an index of -1 leaves nothing selected.
    	warpCB.setSelectedIndex(owner.getIndexUsed());
    	
	GridBagConstraints gbc;
	
	//Panel1 
	panel.setLayout( new GridBagLayout() );
	
	gbc = new GridBagConstraints();
	// The empty label and the combo share row 4, in columns 1 and 2, and only the combo stretches
	// horizontally.
	gbc.gridx = 1;
	gbc.gridy = 4;
	
	panel.add( warplabel , gbc );	
	
	/////////////////////////////////
	/// COMBOBOX
	///////////////////////////////
 	warpCB.addActionListener( 
	 	new ActionListener()
	 			{
			public void actionPerformed(ActionEvent acef) 
				{
					warpCBActionPerformed(acef);
		 		}	
	 	});//listener
	gbc = new GridBagConstraints();
	gbc.gridx = 2;
	gbc.gridy = 4;
 	gbc.fill = GridBagConstraints.HORIZONTAL;
	
	panel.add( warpCB, gbc );
	
	return panel;
    }//initwarp

    private void warpEditBActionPerformed(ActionEvent evt) {
    }
    private void warpCBActionPerformed(ActionEvent evt) {
	String warpTxt = (String)warpCB.getSelectedItem();
	// Passes the position, not the name, so the list must stay in the order of owner.frName.
	owner.setModel(warpCB.getSelectedIndex());
  }

    
}//ModelsPanel
