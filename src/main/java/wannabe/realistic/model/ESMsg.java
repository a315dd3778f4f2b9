package wannabe.realistic.model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wannabe.realistic.FancySoft;

//espera un array de strings y me lo pinta bien
public class ESMsg extends JDialog
{
   private JPanel jp;
   
  /**
   * Because the dialog is modal, setVisible(true) below blocks until closeDialog hides it.
   * jfParentFrame must not be null.
   */
  public ESMsg(String[] sMsg, JFrame jfParentFrame)
  {
  
   // El cuadro de dialogo es modal; no dejo que se haga nada
    // mas hasta que se cierre.
    super(jfParentFrame, " Informacion Wannabe ",true);
    
    jfParentFrame.repaint();
    
    // Dialogs use a BorderLayout, by default
    jp = new JPanel();
    jp.setOpaque(true);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jp,BorderLayout.CENTER);
    
    // Create a window listener for windowClosing events
    addWindowListener(new WindowAdapter()
    {
	public void windowClosing(WindowEvent e)
	{
	    closeDialog();
	}
    });

   //le damos colorin
   jp.setBackground(Color.orange.brighter());
   //ponemos en un panel
   	jp.setLayout(new GridLayout(sMsg.length+1,1));
   	//el for
   	for(int i=0;i<sMsg.length;i++)
   		{
   			JLabel aLabel=new JLabel("  "+sMsg[i]+"  ");
   			aLabel.setForeground(Color.black);
   				
   			jp.add(aLabel);			
   		}
   		JButton aButton=new JButton("Continuar");
   		jp.add(aButton);		

    // Create a OK button press listener
    ActionListener al = new ActionListener()
	{
	    public void actionPerformed(ActionEvent ev)
	    {
		
		closeDialog();
	    }
    	};
    aButton.addActionListener(al);


    //Figure out the size and location
    pack();
	
	
	Dimension diagSize = this.getSize();
    Dimension parentSize = jfParentFrame.getSize();
    Point frameLocation = jfParentFrame.getLocation();
	
	// The position is changed only when the dialog is narrower than the parent and its bottom
	// stays within FancySoft.prefdim height. Otherwise it keeps its default place.
	if ((diagSize.width <parentSize.width) && ((diagSize.height + frameLocation.y) <FancySoft.prefdim.height))
	{
		int x = frameLocation.x + (parentSize.width - diagSize.width)/2;
		int y = frameLocation.y;
		this.setLocation(x,y);
		this.setLocation(frameLocation);
		this.setSize(diagSize);
    }

   this.setVisible(true);

   //la salida para el boton
  aButton.requestFocus();
  
 }//constructor
 
    /**
     * This only hides the dialog; it is not disposed.
     */
    void closeDialog()
    {
    	setVisible(false);
	
    }
 
  
}//class ESMsg
