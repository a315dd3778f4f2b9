/*
 * Draws an interactive complex-plane view of four points: three inputs named in, out and N, and a
 * computed point H whose trace can be plotted. Plane and screen coordinates convert through base,
 * center and zoom, where zoom is pixels per unit; ComplexToPoint and the Draw helpers clamp huge
 * values, so points far off screen still draw as clipped lines. On each paint, paintFunctions
 * recomputes out and H from in, copies all four into the Details text fields and appends H to its
 * trace; paintVectors then draws traces, connectors, labels and point boxes. Presses go through
 * mDown and mUp, while MoveListener moves the tracked point or scrolls the view during a drag.
 * Typed values come back through TextFieldsInput, and makeDetails must set details_frame before
 * any paint or field update.
 */
package wannabe.realistic.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JPanel;

import wannabe.realistic.math.Complex;
import wannabe.realistic.math.Util;

/**
 * The methods share this state: the variable array indexed by the VAR_* constants, the view
 * transform (base, center, zoom), and the drag state (tracking_var, tracking_scroll, current_var).
 */
public class PanelGraph
	extends JPanel
{

    // ***** VARIABLES
    public TheVariable[] variable = new TheVariable[4];
    /**
     * Null until makeDetails runs, and null again after FrameDestroy. TextFieldsOutput,
     * changeFieldsInput, uptateFieldsFunc and UpdateDisplay read it without a null check, so it
     * must be set before they run.
     */
    protected Details details_frame = null;
    // ***** CONSTANTS
	public static final int VAR_L = 0;
	public static final int VAR_V = 1;
	public static final int VAR_N = 2;
	public static final int VAR_H = 3;
	/**
	 * Each VAR_* value is an index into variable, and VAR_COUNT equals its length.
	 */
	public static final int VAR_COUNT = 4;

    /**
     * Variables must be defined before the loop reads is_function. Only function variables get a
     * plot vector; the others keep null, which paintVectors and PlotAdd skip.
     */
    public PanelGraph() {
	    setSize(250, 400);
	    DefineVariables();
	    for (int i = 0; i < variable.length; i++) {
	        if (variable[i].is_function) {
	            variable[i].plotting_vec = new Vector();
	        }
	    }
		background_img = null;
        // Only motion events are registered here. tracking_var and tracking_scroll are set by
        // mDown, so a drag moves nothing until mDown has been called for the press.
        addMouseMotionListener(new MoveListener(this));
    }

    /**
     * Applies the option_* fields in this order. SetPlot runs while plotting still holds its old
     * value, so switching plotting off records a trace break first.
     */
    public void SetOptions() {
        SetCenter(option_center);
        SetZoom(option_zoom);
        SetLine(option_line);
        SetPlot(option_plot);    // also calls repaint()
        SetActivePoint(option_active);
    }

    /**
     * g is not used; this method only updates the model and the text fields. out becomes in
     * mirrored across the vertical axis, and H becomes their sum. With the defaults, in=(-1,1)
     * gives out=(1,1) and H=(0,2). Because out is overwritten here, any value set for it by
     * dragging or typing lasts only until the next paint.
     */
    public void paintFunctions(Graphics g) {
	    variable[PanelGraph.VAR_V].coordinates = Complex.Number(
	            -variable[PanelGraph.VAR_L].coordinates.re,
	            variable[PanelGraph.VAR_L].coordinates.im);
	    variable[PanelGraph.VAR_H].coordinates = Complex.Add(
	            variable[PanelGraph.VAR_L].coordinates,
	            variable[PanelGraph.VAR_V].coordinates);

	    // A hidden variable stays null here, so TextFieldsOutput blanks its fields and no trace
	    // point is added for it.
	    Complex l = null;
	    Complex v = null;
	    Complex n = null;
	    Complex h = null;

	    if (variable[PanelGraph.VAR_L].is_displayed) {
	        l = variable[PanelGraph.VAR_L].coordinates;
	    }

	    if (variable[PanelGraph.VAR_V].is_displayed) {
	        v = variable[PanelGraph.VAR_V].coordinates;
	    }

	    if (variable[PanelGraph.VAR_N].is_displayed) {
	        n = variable[PanelGraph.VAR_N].coordinates;
	    }

	    if (variable[PanelGraph.VAR_H].is_displayed) {
	        h = variable[PanelGraph.VAR_H].coordinates;
	    }

	    TextFieldsOutput(l,v,n,h);

	    // While plotting is on, the current N and H values are appended on every paint, so each
	    // repaint adds points even without movement. N is an input and has no trace, so PlotAdd
	    // keeps only H's.
	    if (plotting) {
	        if (n != null) {
	            PlotAdd(PanelGraph.VAR_N, n);
	        }

	        if (h != null) {
	            PlotAdd(PanelGraph.VAR_H, h);
	        }
	    }
    }

    /**
     * Draws in layers, each on top of the previous one: traces, then connectors and input labels,
     * then the labels of N, H and out, then input boxes, then function boxes. DrawPointLabel skips
     * null coordinates, such as H's before the first paintFunctions.
     */
    public void paintVectors(Graphics g) {
        Point oldpoint;
        for (int i = 0; i < variable.length; i++) {
            // Only variables with a plot vector have a trace; after the constructor, these are
            // only the function variables.
            if (variable[i].plotting_vec != null) {
                oldpoint = null;
                // VAR_L has no case here, so it would keep whatever color was set before.
                switch(i) {
                    case VAR_V : g.setColor(color_func_g_plot);
                        break;
                    case VAR_N : g.setColor(color_func_f_plot);
                        break;
                    case VAR_H : g.setColor(color_func_h_plot);
                        break;
                }
                for (int j = 0; j < variable[i].plotting_vec.size(); j++) {
                    Complex c = (Complex)variable[i].plotting_vec.elementAt(j);
                    // A null entry, written by PlotBreak, or an undefined value ends the current
                    // stroke, so the next point starts a new segment instead of joining across the
                    // gap.
                    if (c == null) {
                        oldpoint = null;
                    } else if (!Complex.IsDefined(c)) {
                        oldpoint = null;
                    } else {
                        Point p = GetPoint(c);
                        // Each sample is marked as a single pixel, even when no line joins it to
                        // its neighbors.
                        FillRect(p.x,p.y,1,1,g);
                        if (oldpoint != null) {
                            if ( PointVisible(oldpoint) || PointVisible(p) ) {
                                DrawLine(oldpoint.x,oldpoint.y,p.x,p.y,g);
                            }
                        }
                        oldpoint = p;
                    }
                }
            }
        }

        for (int i = 0; i < variable.length; i++) {
            if (variable[i].is_input && variable[i].is_displayed) {
                if (Complex.IsDefined(variable[i].coordinates)) {
                    Point p = GetPoint(variable[i].coordinates);
                    // The connector runs from the screen position of the plane origin to the
                    // point.
                    if (origin_connector==true) {
                        g.setColor(color_conector);
                        DrawLine(GetXOrigin(), GetYOrigin(), p.x, p.y, g);
                    }
                    DrawPointLabel(variable[i],color_input_label,g);
                }
            }
        }

        DrawPointLabel(variable[PanelGraph.VAR_N],color_func_f_label,g);
        DrawPointLabel(variable[PanelGraph.VAR_H],color_func_h_label,g);
        DrawPointLabel(variable[PanelGraph.VAR_V],color_func_g_label,g);


        for (int i = 0; i < variable.length; i++) {
            if ((variable[i].is_input && variable[i].is_displayed)) {
                Point p = GetPoint(variable[i].coordinates);
                // Rectangle(p) has zero size at p. grow(2,2) makes it 4 by 4 starting at (p.x-2,
                // p.y-2), and drawRect outlines width+1 by height+1 pixels, so the box is 5 by 5
                // and centered on p.
                Rectangle r = new Rectangle(p);
                r.grow(2,2);
                g.setColor(color_input_point);
                DrawRect(r.x, r.y, r.width, r.height, g);
            }
        }

        for (int i = 0; i < variable.length; i++) {
            if (variable[i].is_function && variable[i].is_displayed) {
                Complex c = variable[i].coordinates;
                if ((c!=null) && Complex.IsDefined(c)) {
                    // For N this loop draws three boxes: c, then -c, then -c times (-1/2 +
                    // i·√3/2), a one-third turn. For any other index it breaks after the first
                    // box. With the variables as DefineVariables sets them, N is an input, so only
                    // H reaches this loop.
                    for (int j = 0; true; j++) {
                        Point p = GetPoint(c);
                        if (origin_connector==true) {
                            g.setColor(color_conector);
                            DrawLine(GetXOrigin(), GetYOrigin(), p.x, p.y, g);
                        }
                        Rectangle r = new Rectangle(p);
                        r.grow(2,2);
                        switch(i){
                            case VAR_V : g.setColor(color_func_g_point);
                                break;
                            case VAR_N : g.setColor(color_func_f_point);
                                break;
                            case VAR_H : g.setColor(color_func_h_point);
                                break;
                        }
                        DrawRect(r.x, r.y, r.width, r.height, g);
                        if ((i == PanelGraph.VAR_N) && (j<1) ) {
                            c = Complex.Neg(c);
                        } else if ((i == PanelGraph.VAR_N) && (j<2) ) {
                            c = Complex.Mul(c,Complex.Number(-0.5f,Util.sqrt(3.0)/2.0f));
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the screen x of the plane origin. base.x is where center is drawn, so the origin
     * sits center.re*zoom pixels to its left, rounded half up. Example: base.x=125, center.re=0.5
     * and zoom=70 give 125-35=90. The clamp keeps the int cast in range.
     */
    public int GetXOrigin() {
      float xorig = (float)base.x - (float)Math.floor(center.re * zoom + 0.5);
      if (xorig < -INTMAX) {
          xorig = -INTMAX;
      }
      if (xorig > INTMAX) {
          xorig = INTMAX;
      }
      return (int)xorig;
    }


    /**
     * Works like GetXOrigin, but adds the offset because screen y grows downward. Example:
     * base.y=200, center.im=0.5 and zoom=70 give 235.
     */
    public int GetYOrigin() {
      float yorig = (float)(base.y + Math.floor(center.im * zoom + 0.5));
      if (yorig < -INTMAX) {
          yorig = -INTMAX;
      }
      if (yorig > INTMAX) {
          yorig = INTMAX;
      }
      return (int)yorig;
    }

    /**
     * Writes the result into p instead of returning a new Point. When the pixel position passes
     * ±INTMAX on one axis, that axis is clamped and the other is moved along the line from the
     * origin, so the direction is kept. Example: with the origin at (0,0) and offsets x=4e9,
     * y=2e9, px clamps to about 2.147e9 and py becomes -(2e9·2.147e9)/4e9, about -1.07e9, still
     * half of px.
     */
    protected void ComplexToPoint(Complex c, Point p) {

      float xorig = (float)base.x - (float)Math.floor(center.re * zoom + 0.5);
      float yorig = (float)base.y + (float)Math.floor(center.im * zoom + 0.5);

      float x = (float)Math.floor(c.re * zoom + 0.5);
      float y = (float)Math.floor(c.im * zoom + 0.5);

      float px = xorig + x;
      float py = yorig - y;

      // clip the point along the line from the origin
      if (px < -INTMAX) {
        px = -INTMAX;
        if (x != 0) {
            py = yorig - (y * (-INTMAX - xorig)) / x;
        }
      }

      if (px > INTMAX) {
        px = INTMAX;
        if (x != 0) {
            py = yorig - (y * (INTMAX - xorig)) / x;
        }
      }

      if (py < -INTMAX) {
        py = -INTMAX;
        if (y != 0) {
            px = xorig + (x * (yorig - -INTMAX)) / y;
        }
      }

      if (py > INTMAX) {
        py = INTMAX;
        if (y != 0) {
            px = xorig + (x * (yorig - INTMAX)) / y;
        }
      }

      p.x = (int)px;
      p.y = (int)py;
    }

    /**
     * The inverse of ComplexToPoint, without clipping. Example: base=(125,200), center=0 and
     * zoom=70 map point (195,130) to 1+1i. SetZoom and SetZoomDelta keep zoom at 1 or more, so the
     * division has a nonzero divisor.
     */
    protected void PointToComplex(Point p, Complex c) {
      float xorig = (float)base.x - (float)Math.floor(center.re * zoom + 0.5f);
      float yorig = (float)base.y + (float)Math.floor(center.im * zoom + 0.5f);
      c.re =  (p.x - xorig) / zoom;
      c.im =  (yorig - p.y) / zoom;
    }

    public Point GetPoint(Complex complex) {
      Point p = new Point(0,0);
      ComplexToPoint(complex, p);
      return p;
    }

    /**
     * Returns a new Complex on each call, so callers may keep it; mouseDragged stores it directly
     * as a variable's coordinates.
     */
    public Complex GetComplex(Point point) {
      Complex c = new Complex();
      PointToComplex(point, c);
      return c;
    }

    /**
     * graphsize is an exclusive upper bound. It starts at (0,0), so no point counts as visible
     * until graphsize is set.
     */
    protected boolean PointVisible(Point p) {
      return ((p.x>=0) && (p.y>=0) && (p.x<graphsize.x) && (p.y<graphsize.y));
    }

    /**
     * Returns where the line through (x1,y1) and (x2,y2) crosses x=limit, measured from the
     * (x2,y2) end and rounded half up. Example: (-40000,0) to (0,100) with limit -32752 gives 100
     * - 100·32752/40000 = 18.12, so 18. A vertical line (dx of zero) returns y1 unchanged.
     * DrawLine swaps the x and y arguments to reuse this method for y limits.
     */
    protected int PixelLimit(int x1, int y1, int x2, int y2, int limit) {
        // drawing a line on an almost horisontal position can consume
        // large ammounts of CPU time. So we limit the ends of the line
        // to limit*2 wide rectangle around the graph area.
        float y = y1;
        float dx = (float)x2 - (float)x1;
        float dy = (float)y2 - (float)y1;
        if (dx != 0.) {
            y = y2 - (dy * ((float)x2 - (float)limit)) / dx;
        }
        return (int)(Math.floor(y + 0.5));
    }

    /**
     * Clamps each end to ±PIXMAX, one axis at a time, sliding the end along the line before
     * calling Graphics.drawLine. The y checks run after the x checks and use the updated x1 or x2,
     * so the order of the eight checks matters.
     */
    protected void DrawLine(int x1, int y1, int x2, int y2, Graphics g) {
        if (x1 < -PIXMAX) {
            y1 = PixelLimit(x1, y1, x2, y2, -PIXMAX);
            x1 = -PIXMAX;
        }
        if (x1 > PIXMAX) {
            y1 = PixelLimit(x1, y1, x2, y2, PIXMAX);
            x1 = PIXMAX;
        }
        if (y1 < -PIXMAX) {
            x1 = PixelLimit(y1, x1, y2, x2, -PIXMAX);
            y1 = -PIXMAX;
        }
        if (y1 > PIXMAX) {
            x1 = PixelLimit(y1, x1, y2, x2, PIXMAX);
            y1 = PIXMAX;
        }
        if (x2 < -PIXMAX) {
            y2 = PixelLimit(x2, y2, x1, y1, -PIXMAX);
            x2 = -PIXMAX;
        }
        if (x2 > PIXMAX) {
            y2 = PixelLimit(x2, y2, x1, y1, PIXMAX);
            x2 = PIXMAX;
        }
        if (y2 < -PIXMAX) {
            x2 = PixelLimit(y2, x2, y1, x1, -PIXMAX);
            y2 = -PIXMAX;
        }
        if (y2 > PIXMAX) {
            x2 = PixelLimit(y2, x2, y1, x1, PIXMAX);
            y2 = PIXMAX;
        }
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Unlike DrawLine, this does not clip: a rectangle whose corner lies outside ±PIXMAX is
     * skipped entirely.
     */
    protected void DrawRect(int x, int y, int width, int height, Graphics g) {
        if (    (x >= -PIXMAX) && (x <= PIXMAX)
              &&(y >= -PIXMAX) && (y <= PIXMAX) ) {
            g.drawRect(x, y, width, height);
        }
    }

    protected void FillRect(int x, int y, int width, int height, Graphics g) {
        if (    (x >= -PIXMAX) && (x <= PIXMAX)
              &&(y >= -PIXMAX) && (y <= PIXMAX) ) {
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Follows the same rule as DrawRect: the text is dropped, not shifted, when its anchor is
     * outside ±PIXMAX.
     */
    protected void DrawString(String text, int x, int y, Graphics g) {
        if (    (x >= -PIXMAX) && (x <= PIXMAX)
              &&(y >= -PIXMAX) && (y <= PIXMAX) ) {
            g.drawString(text, x, y);
        }
    }

    /**
     * Follows the same rule as DrawRect for the image's corner.
     */
    protected void DrawImage(Image img, int x, int y, ImageObserver b, Graphics g) {
        if (    (x >= -PIXMAX) && (x <= PIXMAX)
              &&(y >= -PIXMAX) && (y <= PIXMAX) ) {
            g.drawImage(img, x, y, b);
        }
    }

    /**
     * A static nested class, so it holds the panel explicitly; it reads and writes the panel's
     * fields directly.
     */
    static class MoveListener extends MouseMotionAdapter {
        private final PanelGraph panel;
        MoveListener(PanelGraph panel) {
            this.panel = panel;
        }
        public void mouseMoved(MouseEvent e) {
            Complex c = panel.GetComplex(new Point(e.getX(),e.getY()));
            panel.DisplayCoordinates(c);
        }
        public void mouseDragged(MouseEvent e) {
            Complex c = panel.GetComplex(e.getPoint());
            panel.DisplayCoordinates(c);

            // Moving a point takes priority over scrolling; mDown sets at most one of the two.
            if (panel.tracking_var >= 0) {
               if (e.isShiftDown()) {
                   // snap to integer coordinates
                   System.out.println("mouse dragg + shift");
                   // c2 is Complex.Floor of c shifted by one half in each part. If c is within 9
                   // pixels (9/zoom units) of c2 on both axes, both parts snap. Otherwise only the
                   // part closer to c2 snaps, which keeps the point on that grid line. Example at
                   // zoom 70: c=1.05+2.3i gives c2=1+2i, dre=0.05 and dim=0.3, so only re becomes
                   // 1.
                   Complex c2 = Complex.Floor(Complex.Number(c.re+0.5f,c.im+0.5f));
                   float dre = Util.abs(c.re - c2.re);
                   float dim = Util.abs(c.im - c2.im);
                   if ((dre <= 9f/panel.zoom) && (dim <= 9f/panel.zoom)) {
                       c.re = c2.re;
                       c.im = c2.im;
                   } else if (dre>dim) {
                       c.im = c2.im;
                   } else {
                       c.re = c2.re;
                   }
               }
               // c is the object GetComplex just created, so the variable does not share it with
               // anything else.
               panel.variable[panel.tracking_var].coordinates = c;

               // Only index 0 (in) passes its angle, in degrees, to updateVarInput.
               if(panel.tracking_var==0) {
	                float angs = Util.rad2deg(Complex.Arg(panel.variable[panel.tracking_var].coordinates));
            		panel.updateVarInput(angs);
            	}
               panel.repaint();
            } else if (panel.tracking_scroll != null) {
                // Keeps the plane point grabbed in mDown under the cursor. The new center is the
                // old one moved by the pixel gap between where that point now draws and the
                // cursor, divided by zoom.
                Point p = panel.GetPoint(panel.tracking_scroll);
                p = new Point(p.x-(e.getX()-panel.base.x),
                              p.y-(e.getY()-panel.base.y) );
                panel.SetCenter(panel.GetComplex(p));
            }
        }
    }

    /**
     * Starts at most one drag. With Ctrl or Meta held, it records the plane point under the cursor
     * for scrolling. Otherwise the nearest displayed input within 20 pixels becomes both tracked
     * and active. A press while a point is already tracked is ignored.
     */
    public void mDown(MouseEvent e) {
        int x=e.getX();
        int y=e.getY();
        requestFocus();
        if (tracking_var == -1) {
            if (e.isControlDown() || e.isMetaDown()) {
                tracking_scroll = GetComplex(new Point(x,y));
            } else {
            	tracking_var = GetVariableCoordinatesIndex(GetComplex(new Point(x,y)));
                if (tracking_var >= 0) {
                    current_var = tracking_var;
                }
                repaint();
            }
        }
    }

    /**
     * Ends a drag. For a point, the plane position of the release pixel goes into that variable's
     * fields through changeFieldsInput; current_var equals the tracked index here because mDown
     * set both. Ending a scroll only clears tracking_scroll, since the center already moved during
     * the drag.
     */
    public void mUp(int x, int y) {
        if (tracking_var >= 0) {
            Complex c = GetComplex(new Point(x,y));
            changeFieldsInput(current_var,c);
            tracking_var = -1;
            repaint();
        }
        if (tracking_scroll != null) {
            tracking_scroll = null;
        }
    }
    public void mExit() {
        DisplayCoordinates(null);
    }


    /**
     * Fills the a, b, n and h field groups from in, out, N and H, and a null argument blanks its
     * group. Each shown group gets x, y, modulus, angle in degrees and angle in radians.
     * details_frame must be set.
     */
    public void TextFieldsOutput(Complex l, Complex v, Complex n, Complex h) {
        TextFieldFixed fl_x = details_frame.txt_a_x;
        TextFieldFixed fl_y = details_frame.txt_a_y;
        TextFieldFixed fl_r = details_frame.txt_a_r;
        TextFieldFixed fl_ang = details_frame.txt_a_ang;
        TextFieldFixed fl_rad = details_frame.txt_a_rad;

        if (l == null) {
            fl_x.setText("");
            fl_y.setText("");
            fl_r.setText("");
            fl_ang.setText("");
            fl_rad.setText("");
        } else {
            fl_x.setText(String.valueOf(l.re));
            fl_y.setText(String.valueOf(l.im));
            fl_r.setText(String.valueOf(Complex.Abs(l)));
            // The degrees are written as double text here, while changeFieldsInput casts them to
            // float first, so the two can show a different number of digits.
            fl_ang.setText(String.valueOf(Math.toDegrees(Complex.Arg(l))));
            fl_rad.setText(String.valueOf(Complex.Arg(l)));
        }


        TextFieldFixed go_x = details_frame.txt_b_x;
        TextFieldFixed go_y = details_frame.txt_b_y;
        TextFieldFixed go_r = details_frame.txt_b_r;
        TextFieldFixed go_ang = details_frame.txt_b_ang;
        TextFieldFixed go_rad = details_frame.txt_b_rad;

        if (v == null) {
            go_x.setText("");
            go_y.setText("");
            go_r.setText("");
            go_ang.setText("");
            go_rad.setText("");
        } else {
            go_x.setText(String.valueOf(v.re));
            go_y.setText(String.valueOf(v.im));
            go_r.setText(String.valueOf(Complex.Abs(v)));
            go_ang.setText(String.valueOf(Math.toDegrees(Complex.Arg(v))));
            go_rad.setText(String.valueOf(Complex.Arg(v)));
        }

        TextFieldFixed fn_x = details_frame.txt_n_x;
        TextFieldFixed fn_y = details_frame.txt_n_y;
        TextFieldFixed fn_r = details_frame.txt_n_r;
        TextFieldFixed fn_ang = details_frame.txt_n_ang;
        TextFieldFixed fn_rad = details_frame.txt_n_rad;

        if (n == null) {
            fn_x.setText("");
            fn_y.setText("");
            fn_r.setText("");
            fn_ang.setText("");
            fn_rad.setText("");
        } else {
            fn_x.setText(String.valueOf(n.re));
            fn_y.setText(String.valueOf(n.im));
            fn_r.setText(String.valueOf(Complex.Abs(n)));
            fn_ang.setText(String.valueOf(Math.toDegrees(Complex.Arg(n))));
            fn_rad.setText(String.valueOf(Complex.Arg(n)));
        }

        TextFieldFixed fh_x = details_frame.txt_h_x;
        TextFieldFixed fh_y = details_frame.txt_h_y;
        TextFieldFixed fh_r = details_frame.txt_h_r;
        TextFieldFixed fh_ang = details_frame.txt_h_ang;
        TextFieldFixed fh_rad = details_frame.txt_h_rad;

        if (h == null) {
            fh_x.setText("");
            fh_y.setText("");
            fh_r.setText("");
            fh_ang.setText("");
            fh_rad.setText("");
        } else {
            fh_x.setText(String.valueOf(h.re));
            fh_y.setText(String.valueOf(h.im));
            fh_r.setText(String.valueOf(Complex.Abs(h)));
            fh_ang.setText(String.valueOf(Math.toDegrees(Complex.Arg(h))));
            fh_rad.setText(String.valueOf(Complex.Arg(h)));
        }


    }    // of TextFieldsOutput

    // Writes the new coordinates of a dragged point into its text fields
    public void changeFieldsInput(int varIndexLmv, Complex cpx) {

        // Only indexes 0 to 2 have field groups here, and any other index writes nothing. Moving
        // in or out also refreshes the H fields, but from H's coordinates as of the last
        // paintFunctions, since H is not recomputed here.
        if (varIndexLmv==0) {
            	details_frame.txt_a_x.setText(String.valueOf(cpx.re));
            	details_frame.txt_a_y.setText(String.valueOf(cpx.im));

            	details_frame.txt_a_r.setText(String.valueOf(Complex.Abs(cpx)));
            	details_frame.txt_a_ang.setText(String.valueOf((float)Math.toDegrees(Complex.Arg(cpx))));
            	details_frame.txt_a_rad.setText(String.valueOf(Complex.Arg(cpx)));


            	uptateFieldsFunc(PanelGraph.VAR_H);

        } else if (varIndexLmv==1) {
            details_frame.txt_b_x.setText(String.valueOf(cpx.re));
            details_frame.txt_b_y.setText(String.valueOf(cpx.im));
            details_frame.txt_b_r.setText(String.valueOf(Complex.Abs(cpx)));
            details_frame.txt_b_ang.setText(String.valueOf((float)Math.toDegrees(Complex.Arg(cpx))));
            details_frame.txt_b_rad.setText(String.valueOf(Complex.Arg(cpx)));

            uptateFieldsFunc(PanelGraph.VAR_H);

        } else if (varIndexLmv==2) {
            details_frame.txt_n_x.setText(String.valueOf(cpx.re));
            details_frame.txt_n_y.setText(String.valueOf(cpx.im));
            details_frame.txt_n_r.setText(String.valueOf(Complex.Abs(cpx)));
            details_frame.txt_n_ang.setText(String.valueOf((float)Math.toDegrees(Complex.Arg(cpx))));
            details_frame.txt_n_rad.setText(String.valueOf(Complex.Arg(cpx)));
        }
    }

    // Writes the coordinates of the given variable into the H text fields; a hidden one leaves
    // them blank, as TextFieldsOutput made them
    public void uptateFieldsFunc(int varTrack) {
        Complex hp = PanelGraph.this.GetVariableCoordinates(varTrack);
        if (hp == null) return;
        details_frame.txt_h_x.setText(String.valueOf(hp.re));
        details_frame.txt_h_y.setText(String.valueOf(hp.im));
        details_frame.txt_h_r.setText(String.valueOf(Complex.Abs(hp)));
        details_frame.txt_h_ang.setText(String.valueOf((float)Math.toDegrees(Complex.Arg(hp))));
        details_frame.txt_h_rad.setText(String.valueOf(Complex.Arg(hp)));
    }


    /**
     * A field whose text is no number, such as a hidden variable's blank one, keeps its variable's
     * current value. Hidden variables are left unchanged. SetZoomDelta(0) only re-snaps zoom and
     * repaints.
     */
    public void TextFieldsInput(TextFieldFixed txt) {
        // Does nothing before makeDetails has set details_frame.
        if (details_frame != null) {
            Complex l = Complex.Number();
            Complex v = Complex.Number();
            Complex n = Complex.Number();

            l.re = FloatValue(details_frame.txt_a_x.getText(), variable[0].coordinates.re);
            l.im = FloatValue(details_frame.txt_a_y.getText(), variable[0].coordinates.im);
            SetVariableCoordinates(0, l);
            // The typed "in" point sets the incidence, as dragging it does.
            updateVarInput(Util.rad2deg(Complex.Arg(l)));

            // out is read like the other variables, but paintFunctions replaces it with the mirror
            // of in on the next paint.
            v.re = FloatValue(details_frame.txt_b_x.getText(), variable[1].coordinates.re);
            v.im = FloatValue(details_frame.txt_b_y.getText(), variable[1].coordinates.im);
            SetVariableCoordinates(1, v);

            n.re = FloatValue(details_frame.txt_n_x.getText(), variable[2].coordinates.re);
            n.im = FloatValue(details_frame.txt_n_y.getText(), variable[2].coordinates.im);
            SetVariableCoordinates(2, n);

            // Refreshes the labels and editability, and moves current_var off an input that is now
            // hidden.
            UpdateDisplay();
              SetZoomDelta(0);

        }
    }

    /**
     * With null, builds its own Details inside a new AWT Frame at (50,50); otherwise it uses the
     * given one. details_frame is assigned before UpdateDisplay, which reads it. UpdateDisplay
     * runs before pack, so the labels have their final text when the frame is sized.
     */
    public void makeDetails(Details outerDetails_frame) {
        details_frame = outerDetails_frame;
        if (details_frame == null) {
            details_frame = new Details(this);
            details_frame.init();

            Frame f = new Frame();
            f.add( details_frame );
            UpdateDisplay();
            f.pack();
            f.setLocation(50,50);
            f.setVisible(true);

        } else {
            UpdateDisplay();
        }
    }    // of makeDetails

    /**
     * Disposes the given frame and drops details_frame; a null frame changes nothing. Afterwards,
     * paints and field updates need makeDetails again, because they read details_frame without a
     * null check.
     */
    public void FrameDestroy(Frame outerFrame) {
        if (outerFrame != null) {
            outerFrame.dispose();
            details_frame = null;
        }
    }    // of FrameDestroy

    /**
     * Width and height of the drawing area in pixels, as used by PointVisible.
     */
    protected Point graphsize = new Point(0, 0);
    /**
     * The screen pixel at which center is drawn.
     */
    public  Point base = new Point(0, 0);
    /**
     * The plane point drawn at base; SetCenter replaces it.
     */
    public  Complex center = Complex.Number(0);
    protected Image background_img;
    protected String option_background_image = null;
    protected boolean painting = false;

    /**
     * Static, so every panel shares these colors. In paintVectors, the f colors draw N, the g
     * colors draw out and the h colors draw H.
     */
    public static Color color_background = new Color(255,255,255);
    public static Color color_axis = new Color(0,0,0); // Color.black
    public static Color color_grid = new Color(236,236,236);
    public static Color color_input_point = new Color(0,0,0); // Color.black
    public static Color color_func_f_point = new Color(0,0,255); // Color.blue
    public static Color color_func_f_label = new Color(0,0,255); // Color.blue
    public static Color color_func_f_plot = new Color(153,153,255);
    public static Color color_func_g_point = new Color(204,0,0);
    public static Color color_func_g_label = new Color(204,0,0);
    public static Color color_func_g_plot = new Color(255,153,153);
    public static Color color_func_h_point = new Color(0,153,0);
    public static Color color_func_h_label = new Color(0,153,0);
    public static Color color_func_h_plot = new Color(0,204,0);
    public static Color color_func_k_point = new Color(204,0,204);
    public static Color color_func_k_label = new Color(204,0,204);
    public static Color color_func_k_plot = new Color(204,102,204);
    public static Color color_func_m_point = new Color(0,153,153);
    public static Color color_func_m_label = new Color(0,153,153);
    public static Color color_func_m_plot = new Color(102,204,204);
    public static Color color_func_n_point = new Color(102,102,102);
    public static Color color_func_n_label = new Color(102,102,102);
    public static Color color_func_n_plot = new Color(153,153,153);
    public static Color color_lightray = new Color(255,204,0);
    public static Color color_projection = new Color(255,102,153);
    public static Color color_projection_label = new Color(255,0,0); // Color.red
    public static Color color_3d_dark = new Color(153,153,153);
    public static Color color_3d_light = new Color(236,236,236);
    public static Color color_conector = new Color(204,204,204);
    public static Color color_input_label = new Color(102,102,102);

    /**
     * Bound on pixel coordinates passed to Graphics. DrawLine clips to it, and the other Draw
     * helpers skip shapes outside it.
     */
    protected final int PIXMAX = 32752;
    /**
     * As a float this bound rounds to 2^31. The (int) casts in ComplexToPoint and the origin
     * getters then saturate to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    protected final int INTMAX = 2147483646;

    protected Panel bottom = new Panel();
    public Label lbl_coordinate_x = new Label("  x = #  ");
    public Label lbl_coordinate_y = new Label("  y = #  ");
    public Label lbl_zoom;

    public static Dimension component_tiny_button_size = new Dimension(24, -1);

    /**
     * Pixels per plane unit. It starts at 1, and SetOptions applies option_zoom.
     */
    public int zoom = 1;

    /**
     * -1 when no point is being dragged; otherwise the VAR_* index of the dragged input.
     */
    protected int tracking_var = -1;
    /**
     * The plane point grabbed for scrolling, or null when no scroll is in progress.
     */
    protected Complex tracking_scroll = null;
    /**
     * Index of the active input. FindDisplayableInputVariable keeps it on a displayed input, or
     * sets it to 0 when none is displayed.
     */
    protected int current_var = 0;
    protected boolean origin_connector = false;
    /**
     * Starts true, but SetOptions replaces it with option_plot.
     */
    protected boolean plotting = true;


    public boolean option_graph_border = true;
    public boolean option_line = true;
    public boolean option_plot = false;
    public boolean option_spin = false;

    /**
     * SetOptions applies these values; changing them has no effect until it runs.
     */
    public int option_active = 0;
    public Complex option_center = Complex.Number(0);
    public int option_zoom = 70;


    /**
     * Filled once by GetFontInfo; a height of 0 means the font has not been measured yet.
     */
    protected int font_char_width = 0;
    protected int font_char_height = 0;
    protected float font_mid_distance = 0;

    public float t_minimum = -10;
    public float t_maximum = 10;
    public int t_count = 200;


    public boolean GetPlot() {
        return plotting;
    }

    /**
     * Turning plotting off first records a break while plotting is still true, so a later restart
     * does not join onto the old trace.
     */
    public void SetPlot(boolean x) {
        if (!x) {PlotBreak();}
        plotting = x;
        repaint();
    }

    /**
     * Index 3 is VAR_H. The null entry makes paintVectors start a new stroke; nothing is added
     * while plotting is off.
     */
    public void PlotBreak() {
        if (plotting) PlotAdd(3,null);
    }

    /**
     * Every call adds one entry, duplicates included, so the trace grows on each paint while
     * plotting is on. Variables without a vector are skipped.
     */
    public void PlotAdd(int index, Complex value) {
        if (variable[index].plotting_vec != null) variable[index].plotting_vec.addElement(value);
    }

    /**
     * Gives each function variable a new empty vector, dropping the whole trace, breaks included.
     */
    public void PlotClear() {
        for(int n=0; n<variable.length; n++) {
            if (variable[n].is_function) {
                variable[n].plotting_vec = null;
                variable[n].plotting_vec = new Vector();
            }
        }
        repaint();
    }

    /**
     * Scans cyclically from startseek, wrapping past the end, and checks each of the
     * variable.length slots once. Example: startseek 3 (H, not an input) wraps to 0 and returns 0
     * if in is displayed. Returns 0 when no input is displayed.
     */
    protected int FindDisplayableInputVariable(int startseek){
        int n = startseek;
        boolean found = false;
        for(int i=0; i<variable.length; i++) {
            if (n >= variable.length) {
                n = 0;
            }
            if (variable[n].is_input && variable[n].is_displayed) {
                found = true;
                break;
            } else {
                n++;
            }
        }
        return ( found ? n : 0 );
    }

    /**
     * Syncs the Details panel with is_displayed: a hidden group loses its label text, and its x
     * and y fields become read-only and disabled. select(0,0) clears any selection in each field.
     * Afterwards it re-picks current_var and calls SetZoomDelta(0), which refreshes the zoom label
     * and repaints.
     */
    public void UpdateDisplay() {
        boolean shown;
        Complex c;

        shown = variable[0].is_displayed;
		c = GetVariableCoordinates(0);
        details_frame.lbl_a.setText(shown?"in":"");
        details_frame.lbl_a_x.setText(shown?" x= ":"");
        details_frame.txt_a_x.setEditable(shown);
        details_frame.txt_a_x.setEnabled(shown);
        details_frame.txt_a_x.select(0,0);
        details_frame.lbl_a_y.setText(shown?" y= ":"");
        details_frame.txt_a_y.setEditable(shown);
        details_frame.txt_a_y.setEnabled(shown);
        details_frame.txt_a_y.select(0,0);

        shown = variable[1].is_displayed;
        details_frame.lbl_b.setText(shown?"out":"");
        details_frame.lbl_b_x.setText(shown?" x= ":"");
        details_frame.txt_b_x.setEditable(shown);
        details_frame.txt_b_x.setEnabled(shown);
        details_frame.txt_b_x.select(0,0);
        details_frame.lbl_b_y.setText(shown?" y= ":"");
        details_frame.txt_b_y.setEditable(shown);
        details_frame.txt_b_y.setEnabled(shown);
        details_frame.txt_b_y.select(0,0);

        shown = variable[2].is_displayed;
        details_frame.lbl_n.setText(shown?"N":"");
        details_frame.lbl_n_x.setText(shown?" x= ":"");
        details_frame.txt_n_x.setEditable(shown);
        details_frame.txt_n_x.setEnabled(shown);
        details_frame.txt_n_x.select(0,0);
        details_frame.lbl_n_y.setText(shown?" y= ":"");
        details_frame.txt_n_y.setEditable(shown);
        details_frame.txt_n_y.setEnabled(shown);
        details_frame.txt_n_y.select(0,0);

        shown = variable[3].is_displayed;
        details_frame.lbl_h.setText(shown?"H":"");
        details_frame.lbl_h_x.setText(shown?" x= ":"");
        // H's fields are never editable, since H is computed; they are only enabled or disabled.
        details_frame.txt_h_x.setEditable(false);
        details_frame.txt_h_x.setEnabled(shown);
        details_frame.txt_h_x.select(0,0);
        details_frame.lbl_h_y.setText(shown?" y= ":"");
        details_frame.txt_h_y.setEditable(false);
        details_frame.txt_h_y.setEnabled(shown);
        details_frame.txt_h_y.select(0,0);

        details_frame.txt_h_r.setEditable(false);
        details_frame.txt_h_ang.setEditable(false);
        details_frame.txt_h_rad.setEditable(false);

        current_var = FindDisplayableInputVariable(current_var);
        SetZoomDelta(0);
    }    // of UpdateDisplay

    /**
     * Paints at once on the panel's current Graphics instead of queuing a repaint.
     */
    public void PaintNow() {
        paintComponent(getGraphics());
    }

    public int GetZoom() {
      return zoom;
    }

    /**
     * Adds deltazoom times a step that grows with the current zoom, clamps the result to
     * 1..2,000,000,000, then rounds up to a multiple of that band's step, so zoom stays on a fixed
     * ladder. Example: zoom 70 with delta +1 adds 4 to get 74, which rounds up to 76; delta 0 from
     * 70 gives 72.
     */
    public void SetZoomDelta(int deltazoom) {

      int zoomnew;
      float zoomdb = zoom;

      if (zoomdb <= 10) {
        zoomdb = zoomdb + deltazoom;
      } else if (zoomdb <= 40) {
        zoomdb = zoomdb + 2f*deltazoom;
      } else  if (zoomdb <= 100) {
        zoomdb = zoomdb + 4f*deltazoom;
      } else if (zoomdb <= 400) {
        zoomdb = zoomdb + 10f*deltazoom;
      } else if (zoomdb <= 1000) {
        zoomdb = zoomdb + 40f*deltazoom;
      } else if (zoomdb <= 4000) {
        zoomdb = zoomdb + 100f*deltazoom;
      } else if (zoomdb <= 10000) {
        zoomdb = zoomdb + 400f*deltazoom;
      } else if (zoomdb <= 40000) {
        zoomdb = zoomdb + 1000f*deltazoom;
      } else if (zoomdb <= 100000) {
        zoomdb = zoomdb + 4000f*deltazoom;
      } else if (zoomdb <= 400000) {
        zoomdb = zoomdb + 10000f*deltazoom;
      } else if (zoomdb <= 1000000) {
        zoomdb = zoomdb + 40000f*deltazoom;
      } else if (zoomdb <= 4000000) {
        zoomdb = zoomdb + 100000f*deltazoom;
      } else if (zoomdb <= 10000000) {
        zoomdb = zoomdb + 400000f*deltazoom;
      } else if (zoomdb <= 40000000) {
        zoomdb = zoomdb + 1000000f*deltazoom;
      } else if (zoomdb <= 100000000) {
        zoomdb = zoomdb + 4000000f*deltazoom;
      } else if (zoomdb <= 400000000) {
        zoomdb = zoomdb + 10000000f*deltazoom;
      } else if (zoomdb <= 1000000000) {
        zoomdb = zoomdb + 40000000f*deltazoom;
      } else {
        zoomdb = zoomdb + 100000000f*deltazoom;
      };

      // The float is clamped before the int cast, so large values cannot overflow.
      if (zoomdb < 1) {
        zoomnew = 1;
      } else if (zoomdb > 2000000000) {
        zoomnew = 2000000000;
      } else zoomnew = (int)(zoomdb + 0.5);

      // Rounds up, not to nearest, using (n+k-1)/k*k. Example: 41 in the band of 4 becomes 44.
      if (zoomnew < 1 ) {
        zoomnew = 1;
      } else if (zoomnew < 10 ) {
        //nothing
      } else if (zoomnew < 40) {
        zoomnew = ((zoomnew+1)/2)*2;
      } else if (zoomnew < 100) {
        zoomnew = ((zoomnew+3)/4)*4;
      } else  if (zoomnew < 400) {
        zoomnew = ((zoomnew+9)/10)*10;
      } else if (zoomnew < 1000) {
        zoomnew = ((zoomnew+39)/40)*40;
      } else if (zoomnew < 4000) {
        zoomnew = ((zoomnew+99)/100)*100;
      } else if (zoomnew < 10000) {
        zoomnew = ((zoomnew+399)/400)*400;
      } else if (zoomnew < 40000) {
        zoomnew = ((zoomnew+999)/1000)*1000;
      } else if (zoomnew < 100000) {
        zoomnew = ((zoomnew+3999)/4000)*4000;
      } else if (zoomnew < 400000) {
        zoomnew = ((zoomnew+9999)/10000)*10000;
      } else if (zoomnew < 1000000) {
        zoomnew = ((zoomnew+39999)/40000)*40000;
      } else if (zoomnew < 4000000) {
        zoomnew = ((zoomnew+99999)/100000)*100000;
      } else if (zoomnew < 10000000) {
        zoomnew = ((zoomnew+399999)/400000)*400000;
      } else if (zoomnew < 40000000) {
        zoomnew = ((zoomnew+999999)/1000000)*1000000;
      } else if (zoomnew < 100000000) {
        zoomnew = ((zoomnew+3999999)/4000000)*4000000;
      } else if (zoomnew < 400000000) {
        zoomnew = ((zoomnew+9999999)/10000000)*10000000;
      } else if (zoomnew < 1000000000) {
        zoomnew = ((zoomnew+39999999)/40000000)*40000000;
      } else {
        // zoomnew is at most 2,000,000,000 here, so adding 99999999 stays below Integer.MAX_VALUE.
        zoomnew = ((zoomnew+99999999)/100000000)*100000000;
      };

      if (zoomnew < 1) {zoomnew = 1;};
      zoom = zoomnew;
      // The label uses whole thousands or millions from integer division: 40000 shows 40K, and
      // 4000000 shows 4000K.
      String prevl = "";
      if (zoom < 10000) {
        prevl = ""+zoom;
      } else if (zoom < 10000000) {
          prevl = ""+zoom/1000+"K";
      } else {
          prevl = ""+zoom/1000000+"M";
      }

      String zoomt = "Zoom: " + prevl + " X  ";

      // lbl_zoom can be null; then only zoom and the repaint change.
      if (lbl_zoom != null) {
        lbl_zoom.setText(zoomt);
      }

      repaint();
    }

    /**
     * Null means the plane origin. The given object is stored, not copied.
     */
    public void SetCenter(Complex center) {
      if (center == null)
        center = Complex.Number(0f,0f);
      this.center = center;
      repaint();
    }

    /**
     * Stores x, then snaps it through SetZoomDelta(0), so the result can differ from x: 70 becomes
     * 72, and values below 1 become 1.
     */
    public void SetZoom(int x) {
      zoom = x;
      SetZoomDelta(0);
    }

    public boolean GetLine() {
      return origin_connector;
    }


     public void SetLine(boolean line) {
      origin_connector = line;
      repaint();
    }

    /**
     * If index is hidden or not an input, moves forward to the next displayed input.
     */
    public void SetActivePoint(int index) {
      current_var = FindDisplayableInputVariable(index);
    }

    public Complex GetVariableCoordinates(int index) {
      // Return the coordinates of the variable at index,
      // or null if the variable is not displayed.
      Complex c = null;
      if (variable[index].is_displayed) {
            c = variable [index].coordinates;
        }
      return c;
    }

    /**
     * Stores the given object itself; a hidden variable keeps its old value.
     */
    public void SetVariableCoordinates(int index, Complex c) {
      // Set coordinates of variable at index to values from given complex.
      if (variable[index].is_displayed) {
        variable[index].coordinates = c;
      }
    }

    /**
     * Moves to the next displayed input after the current one, wrapping around; with only one
     * displayed input, it stays.
     */
    public void NextActivePoint()
    {
      current_var = FindDisplayableInputVariable(current_var+1);
    }

    public boolean Painting() {
      return painting;
    }


    /**
     * Returns null for null or for text Float.valueOf rejects, so callers can tell a missing
     * number from zero. Float.valueOf allows surrounding whitespace.
     */
    public static Float FloatValue(String s){
      Float result = null;
      if (s != null) {
        try {
             result = Float.valueOf(s);
         } catch (NumberFormatException NFE) {}
      }
      return (result);
    }    // of FloatValue

    // The value of s, or antes when s holds no number
    private static float FloatValue(String s, float antes) {
      Float f = FloatValue(s);
      return (f == null) ? antes : f.floatValue();
    }

    /**
     * Null blanks the values. Otherwise each part is rounded to a precision that grows with zoom:
     * zoom 72 rounds to thousandths, so -1.23456 shows -1.235.
     */
    public void DisplayCoordinates(Complex c) {

        if (c == null) {
            lbl_coordinate_x.setText("  x = ");
            lbl_coordinate_y.setText("  y = ");
        } else {
      int z = GetZoom();
      float maxrnd = (float)Math.log(10);
      // Computes 10^(floor(log10 zoom)+2): zoom 1 gives 100 and zoom 72 gives 1000. Adding 0.5
      // before the floor turns a slightly inexact power of ten from exp, such as 999.9999, into
      // the exact integer. The result is capped at 10^9.
      float nw100 = (float)Math.floor((float)Math.exp((Math.floor((float)Math.log(z)/maxrnd) + 2) * maxrnd) + 0.5);
      int rnd100 = (nw100 > 1000000000) ? (1000000000) :
                (int)nw100;

      // sign of each part: 0, -1 or +1
      float signre = (c.re > 0) ? (1f) : ((c.re < 0) ? (-1f) : (0f));
      float signim = (c.im > 0) ? (1f) : ((c.im < 0) ? (-1f) : (0f));

      // Rounding the magnitude and then reapplying the sign makes halves round away from zero for
      // both signs.
      float re = signre * (float)(Math.floor(Math.abs(c.re)*rnd100 + 0.5f)/rnd100);
      float im = signim * (float)(Math.floor(Math.abs(c.im)*rnd100 + 0.5f)/rnd100);

      lbl_coordinate_x.setText("  x = " + String.valueOf(re));
      lbl_coordinate_y.setText("  y = " + String.valueOf(im));
        }
    }    // of DisplayCoordinates

     protected int GetVariableCoordinatesIndex(Complex c) {
        // Finds the variable whose coordinates are 20
        // pixels around c. If found, returns index of
        // that variable. Otherwise returns -1.
        int result = -1;
        float distance=0;
        for (int i = 0; i < variable.length; i++) {
            if (variable[i].is_input && variable[i].is_displayed) {
                Complex c2 = variable[i].coordinates;
                c2 = Complex.Sub(c2,c);
                // d is the squared distance in plane units, and multiplying by zoom² turns it into
                // squared pixels. Example at zoom 70: a point 0.2 units away gives 0.04·4900=196 ≤
                // 400, which is a hit. On equal distances the lower index wins, since the test is
                // strict.
                float d = c2.re*c2.re + c2.im*c2.im;
                if (d * zoom * zoom <= 400) { // 20^2 pixels
                    if (result == -1 || (d < distance) ) {
                        distance = d;
                        result = i;
                    }
                }
            }
        }
        return (result);
    }

    /**
     * Measures once and caches the result: the height is the ascent less a quarter, the width is
     * that of 'e', and font_mid_distance is half the diagonal of that box. Example: ascent 12 and
     * width 7 give height 9 and half of √130, about 5.7.
     */
    protected void GetFontInfo(Graphics g) {
        if (font_char_height == 0) {
            // we don't know the font size yet
            int vala = (int)'e';

            FontMetrics f = g.getFontMetrics();
            font_char_height = f.getAscent();
            font_char_width = f.charWidth((char)vala);
            font_char_height = font_char_height
                               - (font_char_height >> 2);
            font_mid_distance = Util.sqrt(
                    font_char_height*font_char_height +
                    font_char_width*font_char_width) / 2;
        }
    }    // of GetFontInfo

    /**
     * Places the name outward from the plane origin, along the point's direction,
     * font_mid_distance+6 pixels from the point; dividing by zoom converts that distance to plane
     * units. A point at the origin gets its label to the right.
     */
    protected void DrawPointLabel(TheVariable v, Color c, Graphics g) {
        Complex c1 = v.coordinates;
        if (c1 == null) {
            return;
        }
        String name = v.name;
        char letter = (char)32;
        if (name.length() >= 1) {
            letter = name.charAt(0);
        }
        GetFontInfo(g);
        int dist = 6;
        float r = Complex.Abs(c1);
        Complex pos = Complex.Number();
        if (r == 0) {
            pos.re = 1f/zoom *
                    (font_mid_distance + dist);
            pos.im = 0f;
        } else {
            pos.re = (c1.re / r) * (1f/zoom) *
                    (font_mid_distance + dist);
            pos.im = (c1.im / r) * (1f/zoom) *
                    (font_mid_distance + dist);
        }

        // A squared distance under 1 pixel² is a cheap prefilter before the exact pixel
        // comparison. Only lower indexes are counted, so each of several stacked labels gets a
        // different count, and each count turns its offset by a different quarter turn.
        int count_overlapping = 0;
        for (int i = 0; i < variable.length; i++) {
            if ((i != v.index) && variable[i].is_displayed
                   && variable[i].coordinates != null) {
                Complex c2 = Complex.Sub(variable[i].coordinates,c1);
                float d = c2.re*c2.re + c2.im*c2.im;
                if (d * (zoom*zoom) < 1) {
                    Point p1 = GetPoint(c1);
                    Point p2 = GetPoint(variable[i].coordinates);
                    if ((p1.x == p2.x) && (p1.y == p2.y)) {
                        if (i < v.index) {
                            count_overlapping++;
                        }
                    }
                }
            }
        }

	    // label direction for overlapping points: 0 right, 1 down, 2 left, 3 up
	    Complex rot1 = Complex.Number(1);
	    // Four or more overlaps fall back to no turn.
	    if (count_overlapping == 1) {
		    rot1 = Complex.Number(0,-1);
	    } else if (count_overlapping == 2) {
		    rot1 = Complex.Number(-1,0);
	    } else if (count_overlapping == 3) {
		    rot1 = Complex.Number(0,1);
	    }

        Point t = GetPoint(Complex.Add(c1,Complex.Mul(pos,rot1)));
        // Shifts by half a character so the first character is centered on t.
        t.x = (int)(t.x - font_char_width/2f);
        t.y = (int)(t.y + font_char_height/2f);
        g.setColor(c);
        DrawString(name,t.x,t.y,g);
    }    // of DrawPointLabel


    /**
     * Fills all four slots. in, out and N are inputs starting at (-1,1), (1,1) and (0,1). H is the
     * only function variable and has no coordinates until paintFunctions computes them.
     */
    protected void DefineVariables() {
        int varIndex;

        varIndex = PanelGraph.VAR_L;
        variable[varIndex] = new TheVariable();
        variable[varIndex].index = varIndex;
        variable[varIndex].name = "in";
        variable[varIndex].is_input = true;
        variable[varIndex].coordinates = Complex.Number(-1f, 1f);

        varIndex = PanelGraph.VAR_V;
        variable[varIndex] = new TheVariable();
        variable[varIndex].index = varIndex;
        variable[varIndex].name = "out";
        variable[varIndex].is_input = true;
        variable[varIndex].coordinates = Complex.Number(1f, 1f);

        varIndex = PanelGraph.VAR_N;
        variable[varIndex] = new TheVariable();
        variable[varIndex].index = varIndex;
        variable[varIndex].name = "N";
        variable[varIndex].is_input = true;
        variable[varIndex].coordinates = Complex.Number(0f, 1f);

        varIndex = PanelGraph.VAR_H;
        variable[varIndex] = new TheVariable();
        variable[varIndex].index = varIndex;
        variable[varIndex].name = "H";
        variable[varIndex].is_function = true;
        variable[varIndex].expression = "a+b";
    }    // of DefineVariables


    /**
     * Called with in's angle in degrees after a drag of in or typed input; it is empty here, and a
     * subclass can override it.
     */
    public void updateVarInput(float fl) {}
}
