/*
 * Draws a BRDF on a graph panel inherited from PanelGraph, in one of two modes chosen by
 * paintPolar. paint clears the panel and draws a bevelled border. In the polar view, drawFunction
 * sweeps outgoing angles and traces the owner's BRDF as a closed lobe around the origin. In the
 * Cartesian view, paintAxis, drawAngles and plotFunction show the same values as dots against
 * labelled scales. Both views share the incident angle c_theta; updateVarInput changes it and
 * repaints, and ClickListener forwards mouse events to the panel and the owner.
 */
package wannabe.realistic.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.brdf.BRDF;
import wannabe.realistic.brdf.He_BRDF;
import wannabe.realistic.math.Complex;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

//esto es el pintor de la pantalla del papel
//es un Panel cualquiera
public class Draw2D extends PanelGraph
{
//public variables
   public boolean paintPolar=true;
   public Complex centerInPolar=Complex.Number(0);
   public Complex centerInCart=GetComplex(new Point(5,-4));
   
//private variables
   private  Point graphsize=new Point(0,0);
   Dimension minsize;
   BrdfFlavour owner;
   Image offscreen;
   int imagewidth;
   int imageheight;
   String c_Material;
   /**
    * c_theta is the incident angle, stored negated from the Util.deg2rad result; c_dTheta is the
    * sweep step used by drawFunction and plotFunction.
    */
   public float c_theta,c_dTheta;//angulo del rayo incidente
   
   public Draw2D(Dimension size,BrdfFlavour _owner) 
   {
   	super();
   	minsize=new Dimension(size);
   	owner=_owner;
   	
   	c_theta=- Util.deg2rad(45);
   	c_dTheta=Util.deg2rad(1);
   	
   	//escuchador
   	addMouseListener(new Draw2D.ClickListener(this));
   	
   	// Negating Ls.x cancels its minus sign, so variable[0] becomes (sin c_theta, cos c_theta); for
   	// -45 through deg2rad that is about (-0.707, 0.707). variable[1] points straight up.
   	Vector3D _Ls         = new Vector3D(-Util.sin(c_theta),Util.cos(c_theta),0);//direccion hacia luz
   	variable[0].coordinates = new Complex(-_Ls.x(),_Ls.y());
   	
   	variable[1].coordinates = new Complex(0,1);
   	
   }//constructor

   public Dimension getPreferredSize()
   {
	return getMinimumSize();
   }
   public synchronized Dimension getMinimumSize() 
   {
	return minsize;
   }
   public void drawFunction(Graphics g)
   {
   	int x,p_x,n_x;
   	int y,p_y,n_y;
   	
   	// The previous point starts at the origin, so the first segment runs out from the centre and
   	// the final drawLine closes the lobe back to it.
   	x=n_x=p_x=GetXOrigin();//centro por donde pongo el angulo
   	y=n_y=p_y=GetYOrigin();
   	
   	g.setColor(Color.black);
   	
   	if(owner.getIndexUsed()==-1)return;
   	
	// Sweeps outgoing angle a over the upper half-plane; a step of Util.deg2rad(1) gives about 181
	// samples, each evaluated for the fixed incident angle c_theta.
	for(float a=-(float)(Math.PI/2);a<=(float)(Math.PI/2); a+=c_dTheta)//let's draw! -PI/2->PI/2
	{
   		float ratio=owner.getBrdfUsed().eval(c_theta,0,a,0);

   		Vector3D _Ls         = new Vector3D(-Util.sin(c_theta),Util.cos(c_theta),0);//direccion hacia luz
   		Vector3D _Vs      = new Vector3D(-Util.sin(a),Util.cos(a),0);//direccion desde la camara	
   		variable[0].coordinates = new Complex(-_Ls.x(),_Ls.y());
   		
		float radius=ratio*zoom;
		// He_BRDF lobes are scaled by their solid angle.
		if(owner.getBrdfUsed() instanceof He_BRDF)radius*=((He_BRDF)owner.getBrdfUsed()).dOmega; //efecto externo
		
		//pintamos un segmento cada la diferencia de angulo
		n_x=p_x;
		n_y=p_y;
		
		// Angles are measured from the vertical, so a = 0 points straight up; y is subtracted
		// because screen y grows downward. Each segment joins consecutive samples.
		p_x=x + (int)(radius*Util.sin(a));
		p_y=y - (int)(radius*Util.cos(a));
		g.drawLine(n_x,n_y,p_x,p_y);
   		
	}//for angulo
	g.drawLine(p_x,p_y,x,y);
	
   }//drawFunction
    
    /**
     * Draws two 100-pixel rays from a point 20 pixels above the bottom centre, red at c_theta and
     * blue mirrored at -c_theta. With c_theta at -45 through deg2rad, red ends about 70 pixels
     * left of centre and 70 up, and blue ends 70 right.
     */
    void drawTheta(Graphics g)
    {
    	int centX = getSize().width  / 2;
    	int centY = getSize().height - 20;
    	
    	int x,y;
    	float aZoom=100;
    	//
    	//angulo saliente
    	x=centX + (int)(aZoom* Util.sin(   c_theta));
    	y=centY - (int)(aZoom* Util.cos(   c_theta));
    	g.setColor(Color.red);
    	g.drawLine(centX, centY,x,y);
    	
    	x=centX + (int)(aZoom* Util.sin( - c_theta));
    	y=centY - (int)(aZoom* Util.cos( - c_theta));
    	g.setColor(Color.blue);
    	g.drawLine(centX, centY,x,y);
    }//drawTheta
    
    void paintAxis(Graphics g) {
	Dimension cS = getSize();
	int z = super.GetZoom();
	
	Complex m1,m2;//inicio,fin
	int unit;//entero
	
	graphsize.x = cS.width;//tamaño de la ventana
	graphsize.y = cS.height;
	
	m1=super.GetComplex(new Point(0,0));
	m2=super.GetComplex(graphsize);
	
	//
	if (z >= 8) {
	    unit = z;
	    m1.re=(float)Math.floor(m1.re);
            m1.im=(float)Math.floor(m1.im);
            m2.re=(float)Math.ceil( m2.re);
            m2.im=(float)Math.ceil( m2.im);
	} else {
	    unit = 10 * z;
	    m1.re=(float)Math.floor(m1.re/10)*10;
	    m1.im=(float)Math.floor(m1.im/10)*10;
            m2.re=(float)Math.ceil( m2.re/10)*10;
            m2.im=(float)Math.ceil( m2.im/10)*10;
	}

	Point fin = super.GetPoint(m1);
	Point ini = super.GetPoint(m2);

	// Mira Re
	g.setColor(PanelGraph.color_grid);
	for (int i = fin.x; i <= ini.x; i = i + unit) {
	    g.drawLine(i,0,i,graphsize.y);
	}
	// Mira Im
	for (int i = fin.y; i <= ini.y; i = i + unit) {
	    g.drawLine(0,i,graphsize.x,i);
	}
	
	g.setColor(PanelGraph.color_axis);
	g.drawLine(0,super.GetYOrigin(),graphsize.x,super.GetYOrigin());
	g.drawLine(super.GetXOrigin(),0,super.GetXOrigin(),graphsize.y);

    }
    
   public void paint(Graphics g)
   {

	Dimension cS = getSize();
	graphsize.x = cS.width;
	graphsize.y = cS.height;
	
	if (graphsize.x < 1 || graphsize.y < 1)
	    return;
	base.x=graphsize.x/2;//centro de la pantalla
	base.y=graphsize.y/2;

	g.setColor(PanelGraph.color_background);	
	g.fillRect(0, 0, graphsize.x, graphsize.y);	
	//blackborder
	g.setColor(PanelGraph.color_3d_dark);
	
	//top
	g.drawLine(0, 0, graphsize.x-2,0);
	//left
	g.drawLine(0, 0, 0, graphsize.y-2);
	//
	g.setColor(Color.black);
	//ribe
	//arriba
	g.drawLine( 1,   1, graphsize.x - 1,1);
	//izquierda
	g.drawLine( 1, 1,   1, graphsize.y -1);
	
	g.setColor(Color.lightGray);
	//derecha
	g.drawLine(graphsize.x-2,1,graphsize.x-2,graphsize.y-2);
	//abajo
	g.drawLine(1, graphsize.y-2,graphsize.x-2,graphsize.y-2);
	
	g.setColor(PanelGraph.color_3d_light);
	//derecha
	g.drawLine(graphsize.x-1,0,graphsize.x-1,graphsize.y-1);
	//abajo
	g.drawLine(0, graphsize.y-1, graphsize.x-1, graphsize.y-1);
	// Each layer paints over the one before, so the BRDF drawing comes last in both modes: the
	// lobe from drawFunction in polar mode, the dots from plotFunction otherwise.
	if(paintPolar)
	{
		paintFunctions(g);
		paintAxis(g);
		paintVectors(g);
		drawFunction(g);
	}//polar
	else
	{
		paintAxis(g);
		drawAngles(g);
		plotFunction(g);
	}//no polar
	
  }//paint
  
  //pinta informacion y eje X con info numerica
  public void drawAngles(Graphics g)
  {
	Point aPoint=new Point();
	int x=35,y=getSize().height -30;
	
	// Labels use the scale of plotFunction: one horizontal unit is ten degrees and one vertical
	// unit is 0.1 of the BRDF value. So the 30 degree label sits at x = 3 and the 0.5 label at y =
	// 5, each offset just outside the axes.
	ComplexToPoint(new Complex(-0.5f,-1),aPoint);
	g.drawString("0\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(1,-1),aPoint);
	g.drawString("10\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(2,-1),aPoint);
	g.drawString("20\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(3,-1),aPoint);
	g.drawString("30\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(4,-1),aPoint);
	g.drawString("40\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(5,-1),aPoint);
	g.drawString("50\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(6,-1),aPoint);
	g.drawString("60\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(7,-1),aPoint);
	g.drawString("70\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(8,-1),aPoint);
	g.drawString("80\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(9,-1),aPoint);
	g.drawString("90\u00ba" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(12,0.5f),aPoint);
	g.drawString("Theta" , aPoint.x, aPoint.y);
	
  	//escala
  	ComplexToPoint(new Complex(-1,-0.5f),aPoint);
	g.drawString("0" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,1),aPoint);
	g.drawString("0.1" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,2),aPoint);
	g.drawString("0.2" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,3),aPoint);
	g.drawString("0.3" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,4),aPoint);
	g.drawString("0.4" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,5),aPoint);
	g.drawString("0.5" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,6),aPoint);
	g.drawString("0.6" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,7),aPoint);
	g.drawString("0.7" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,8),aPoint);
	g.drawString("0.8" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,9),aPoint);
	g.drawString("0.9" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-1,10),aPoint);
	g.drawString("1" , aPoint.x, aPoint.y);
	ComplexToPoint(new Complex(-0.5f,10.5f),aPoint);
	g.drawString("Fr" , aPoint.x, aPoint.y);
	
	DrawString("O",x,y,g);
  
  }//drawAngles
  
  public void plotFunction(Graphics g)
  {
    float a,ratio,rad;	
    Point aPoint=new Point();
    Rectangle aRect;
    int dim=2;
    
    int cont=0;
    
    BRDF brdf_used=owner.getBrdfUsed();
    if(brdf_used==null) return;
    
    g.setColor(Color.black);
	
	for(a=0;a<=(float)Math.PI/2; a+=c_dTheta)//let's draw! 0->PI/2
		{
	  		ratio=brdf_used.eval(c_theta,0,a,0);
	  		rad=Util.rad2deg(a);
	  		
	  		// Maps each sample to (degrees/10, value*10); a = 20 degrees with value 0.25 gives (2,
	  		// 2.5), matching the labels from drawAngles.
	  		ComplexToPoint(new Complex(rad/10,ratio*10),aPoint);
	  		// A zero-size rectangle at the point, grown by dim on each side, gives a 4-by-4 box
	  		// centred on it.
	  		aRect=new Rectangle(aPoint);
	  		aRect.grow(dim,dim);
	  		DrawRect(aRect.x,aRect.y,aRect.width,aRect.height,g);
	  		
	   		cont++;
		}//for
  
  }//drawPlot
   
   public void updateVarInput(float angle)
   {
	// Java's remainder keeps the sign: 100 becomes 10, 90 becomes 0 and -30 stays -30. The result
	// is stored negated, as in the constructor.
	c_theta = -Util.deg2rad(angle%90);
		
	//repaint
	repaint();
   }//updateVar

    

    /**
     * Left presses go to mDown and right presses open the owner's properties; the two checks are
     * independent. Releases pass the pixel position to mUp, and leaving the panel calls mExit.
     */
    static class ClickListener extends MouseAdapter
    {
        private final Draw2D draw;

        ClickListener(Draw2D panel) 
        {
            draw = panel;
        }
        public void mousePressed(MouseEvent mEvent) 
        {
            
            if ( SwingUtilities.isLeftMouseButton( mEvent  ) )
	   	draw.mDown(mEvent);
	   	
	   	if  ( SwingUtilities.isRightMouseButton( mEvent  ) )
	   		draw.owner.showProperties();
        }
        public void mouseReleased(MouseEvent mEvent) {
            draw.mUp(mEvent.getX(), mEvent.getY());
        }
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {draw.mExit();}
    }//Clicklistener


    
	
}//Draw2D
