/*
 * Paints a fixed-size panel built on SurfacePlot. Each paint recentres base on the panel, fills
 * the background and draws the same bevelled border as Draw2D, and nothing is drawn while the
 * panel has no area.
 */
package wannabe.realistic.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import wannabe.j3d.plot.SurfacePlot;
import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.math.Util;

//esto es el pintor de la pantalla del papel
//es un Panel cualquiera
public class Draw3D extends SurfacePlot
{
   
//private variables 
   private  Point graphsize=new Point(0,0);
   /**
    * Recomputed as the panel centre at the start of every paint.
    */
   public Point base=new Point(0,0);
   Dimension minsize;
   BrdfFlavour owner;
   Image offscreen;
   int imagewidth;
   int imageheight;
   public float c_theta,c_dTheta;//angulo del rayo incidente
 
   /**
    * Copies the given size, so later changes to the caller's Dimension do not resize the panel;
    * preferred and minimum sizes both return this copy. c_theta and c_dTheta start as in Draw2D.
    */
   public Draw3D(Dimension size,BrdfFlavour _owner) 
   {
   	super();
   	minsize=new Dimension(size);
   	owner=_owner;
   	
   	c_theta=- Util.deg2rad(45);
   	c_dTheta=Util.deg2rad(1);
   	
   }//constructor

   public Dimension getPreferredSize()
   {
	return getMinimumSize();
   }
   public synchronized Dimension getMinimumSize() 
   {
	return minsize;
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
	
  }//paint

}//Draw3D
