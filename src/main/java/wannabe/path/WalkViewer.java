/*
 * Shows a rendered image in a window: the tracer accumulates floating-point colours in cbuffer,
 * and render() runs normalizeImage once per image, which, unless the peak exceeds 10, scales the
 * colours and packs each pixel into an int stored both in buffer and in the image raster, before
 * buffer goes to the canvas for repainting. The brightness slider repacks the same colours through
 * updateImg, and Render Again clears them before asking the camera to rebuild. Controls are
 * stacked below the canvas in one GridBagLayout, and save writes through the static canvas, so it
 * uses whichever viewer was created last.
 */
package wannabe.path;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;

public class WalkViewer extends JFrame {


    public BufferedImage			bimg;
    public int				buffer[];
    /**
     * Indexed [x][y], while buffer is row-major, so pixel (i, j) lands at index j*width+i; with
     * width 4, pixel (1, 2) is index 9.
     */
    public Color3f			cbuffer[][];
    private GridBagLayout   gridBag;
    private GridBagConstraints constraints;
    protected JProgressBar			progress;
    /**
     * Multiplier applied before packing; the slider sets it to a power of two.
     */
    private float 			bright;
    private int 			ask4samples;
    private int 			width;
    private int 			height;
    /**
     * Static, so each new viewer replaces it for every instance and for the static save().
     */
    protected static CanvasPegWriter	canvas;
    protected Shutter			camera;
    private JSlider 			aSlider;


    public WalkViewer (Shutter camera,String model_type) {
        super ("Walk View - "+model_type);
        this.width=camera.width;
        this.height=camera.height;
        this.camera = camera;
        init ();
    }

    public WalkViewer (Shutter camera) {
        super ("Walk View ");
        this.width=camera.width;
        this.height=camera.height;
        this.camera = camera;
        this.bright = 1.0f;
        init ();
    }

    private final void init () {

        if (Walk.debug)
        System.out.println ("WalkViewer::init");

        bimg = new BufferedImage (width, height,
          BufferedImage.TYPE_INT_RGB);
        this.canvas = new CanvasPegWriter (bimg);

        buffer = new int [width*height];
        cbuffer = new Color3f [width][height];
        // Fills every pixel with a fresh black colour before the window shows, so render never
        // reads a null entry.
        clear ();


        // Closing the window ends the whole program, not just this viewer.
        addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                System.exit (0);
            }
        });

        // ponemos a punto el display
        gridBag = new GridBagLayout ();
        constraints = new GridBagConstraints ();
        getContentPane ().setLayout ( gridBag);

        createProgressBar ();

        createButton ();

        if (Walk.showAxis)
        createSelect ();

        if (Walk.showSlider)
        createSlider ();

        // el render y la imagen finales
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        // Each control sets its own cell before setConstraints, which stores a copy, so reusing
        // one constraints object works; the anchor set by createSelect is not reset and still
        // applies here.
        gridBag.setConstraints (canvas, constraints);
        getContentPane ().add (canvas);

        // pack sizes the frame from getPreferredSize, so every component must be added first.
        pack ();

        setVisible (true);

        // Set after the layout so both constructors end with brightness 1; nothing in init reads
        // it earlier.
        bright = 1.0f;
    }

    private final void createProgressBar () {

        // Range 0 to height-1 gives one value per image row.
        progress = new JProgressBar (0,height-1);
        // Horizontal with topLeft false, so the label sits left of the bar.
        JPanel panel = labelIt ("Progress",progress,true,false);

        // el progreso
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weighty = 1.0;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints (panel, constraints);
        getContentPane ().add (panel);

    }

    private final void createButton () {
        // capture button
        JButton boton = new JButton ("Capture");
        boton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                save ();
            }
        });
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weighty = 1.0;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints (boton, constraints);
        getContentPane ().add (boton);

        // repeat it
        if (Walk.showRender) {
        // Only when Walk.showRender is set; it sits in column 1 of the slider's row 2.
        boton = new JButton ("Reder Again");
        boton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                // Clearing first resets the normalization flag, so the next render scales the new
                // image again.
                clear ();
                camera.rebuild ();
            }
        });
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weighty = 1.0;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints (boton, constraints);
        getContentPane ().add (boton);
        }
    }

    private final void createSelect () {
        // selector
        String[] azis = {
            "view from X",
            "view from Y",
            "view from Z",
            "view from -X",
            "view from -Y",
            "view from -Z" };
        final JComboBox showAllAxisCB = new JComboBox (azis);
        showAllAxisCB.setSelectedIndex (Walk.showAllAxis);
        showAllAxisCB.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                // The combo index 0 to 5 follows the order of azis and is passed unchanged to
                // camera.viewerChanged.
                camera.viewerChanged (showAllAxisCB.getSelectedIndex ());
            }
        });
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.anchor = GridBagConstraints.EAST;
        gridBag.setConstraints (showAllAxisCB, constraints);
        getContentPane ().add (showAllAxisCB);

    }

    private final void createSlider () {
        // Range -10 to 10 starting at 0, which gives brightness 1.
        aSlider = new JSlider (JSlider.HORIZONTAL, -10, 10 ,0);
        aSlider.setMajorTickSpacing (10);
        aSlider.setMinorTickSpacing (1);
        aSlider.setPaintTicks (true);
        aSlider.addChangeListener (new ChangeListener () {
            public void stateChanged (ChangeEvent e) {
                int value = aSlider.getValue ();
                // Each step doubles or halves: value 3 gives 8, value -2 gives 0.25.
                bright = (float)Math.pow (2,value);
                // Repacks from cbuffer with the new factor before render pushes buffer to the
                // canvas.
                updateImg ();
                render ();
            }
        });
        // Vertical with topLeft true, so the slider sits above its label.
        JPanel panel = labelIt ("do brighter",aSlider,false,true);

        // el slider
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weighty = 0.0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        gridBag.setConstraints (panel, constraints);
        getContentPane ().add (panel);
    }

    // ponemos le un label a un componente
    private final JPanel labelIt (String txt,JComponent component,
                                  boolean horizontal,boolean topLeft) {
        JPanel panel = new JPanel ();
        GridBagLayout gb = new GridBagLayout ();
        GridBagConstraints gbc = new GridBagConstraints ();
        panel.setLayout (gb);

        // planillamos los componentes
        int nmbrPos = topLeft?0:1;
        // topLeft decides which cell the component takes: true puts it first, left or above, and
        // the label takes the other cell.
        int cmpPos  = topLeft?1:0;
        gbc.fill = horizontal?GridBagConstraints.HORIZONTAL:GridBagConstraints.VERTICAL;
        gbc.gridx = horizontal?nmbrPos:0;
        gbc.gridy = horizontal?0     :nmbrPos;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gb.setConstraints (component,gbc);
        panel.add (component);

        // label
        JLabel label = new JLabel (txt);
        gbc.gridx = horizontal?cmpPos:0;
        gbc.gridy = horizontal?0     :cmpPos;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gb.setConstraints (label,gbc);
        panel.add (label);

        return panel;
    }

    public Dimension getPreferredSize () {
        // Leaves room around the image for the controls below it, and never less than they need.
        Dimension d = super.getPreferredSize ();
        // For a 320x240 image this asks for at least 330x390.
        return new Dimension (Math.max (d.width, width+10), Math.max (d.height, height+150));
    }

    public DataBuffer getDataBuffer () {
        // A TYPE_INT_RGB raster holds one packed int per pixel, so setElem on this buffer writes a
        // pixel directly.
        WritableRaster wRaster = bimg.getRaster ();
        return wRaster.getDataBuffer ();
    }

    /**
     * when the image has geen calculed, renders it and shows it
     * on the window.
     */
    public void render () {

        if (Walk.debug)
        System.out.println ("WalkViewer::render");

        // Normalizes only once per image; clear() resets the flag.
        if (!maxColorComputed)
          normalizeImage ();

        canvas.setImage (buffer);
        canvas.repaint ();
    }


    private void updateImg () {

        DataBuffer dataBuffer = getDataBuffer ();

        int rr,rg,rb;
        int indx=0;
        // actualizar el buffer a mostrar por pantalla
        for (int j=0; j<height; j++) {
            for (int i=0; i<width; i++, indx++) {

                // Example: a channel of 0.5 at brightness 1 gives 127, at brightness 4 gives 510
                // and is capped to 255 below.
                rr = (int)(255.0f * bright * cbuffer[i][j].x);
                rg = (int)(255.0f * bright * cbuffer[i][j].y);
                rb = (int)(255.0f * bright * cbuffer[i][j].z);

                rr = rr>=255?255:rr;
                rg = rg>=255?255:rg;
                rb = rb>=255?255:rb;

                // Packs as 0xRRGGBB, the layout TYPE_INT_RGB expects.
                buffer[indx] = rb | (rg<<8) | (rr<<16);

                dataBuffer.setElem (indx,buffer[indx]);
            }
        }

    }

    /**
     * Scans every channel for the largest value, starting from 1 so images already within range
     * are divided by 1 and just repacked.
     */
    private void normalizeImage () {
        // ver los valores mas altos de color para normalizar la imagen
        float maxColor = 1.0f;
        for (int i=0; i<width; i++) {
            for (int j=0; j<height; j++) {
                if (cbuffer [i][j].x>maxColor) {
                    System.out.println ("X "+cbuffer [i][j].x+"i == "+i+" j == "+j);
                    maxColor = cbuffer [i][j].x;
                }if (cbuffer [i][j].y>maxColor) {
                    System.out.println ("Y "+cbuffer [i][j].y);
                    maxColor = cbuffer [i][j].y;
                }if (cbuffer [i][j].z>maxColor) {
                    System.out.println ("Z "+cbuffer [i][j].z);
                    maxColor = cbuffer [i][j].z;
                }
            }
        }
        // si el valor es mayor a 10.0 no joda la normalizacion
        // buffer keeps the colours the tracer wrote; the flag stops later renders from rescanning.
        if (maxColor>10.0f) {
            maxColorComputed = true;
            return;
        }

        DataBuffer dataBuffer = getDataBuffer ();

        int rr,rg,rb;
        int indx=0;
        System.out.println ("Normalizando la imagen? : MaxColor = "+maxColor);
        // actualizar el buffer a mostrar por pantalla
        for (int j=0; j<height; j++) {
            for (int i=0; i<width; i++, indx++) {

                // Divides cbuffer in place, so later slider updates reuse the scaled colours and a
                // second pass would shrink them again, which the flag prevents; for example a peak
                // of 2.5 turns 2.0 into 0.8, packed as 204 at brightness 1.
                cbuffer[i][j].x /= maxColor;
                cbuffer[i][j].y /= maxColor;
                cbuffer[i][j].z /= maxColor;

                rr = (int)(255.0f * bright * cbuffer[i][j].x);
                rg = (int)(255.0f * bright * cbuffer[i][j].y);
                rb = (int)(255.0f * bright * cbuffer[i][j].z);

                rr = rr>=255?255:rr;
                rg = rg>=255?255:rg;
                rb = rb>=255?255:rb;

                buffer[indx] = rb | (rg<<8) | (rr<<16);

                dataBuffer.setElem (indx,buffer[indx]);
            }
        }

        maxColorComputed = true;
    }

    /**
     * resets the color buffer to black.
     */
    public void clear () {
        // Allocates new Color3f objects, which start at zero, rather than zeroing the existing
        // ones.
        for (int i=0; i<width; i++)
        for (int j=0; j<height; j++)
        cbuffer [i][j] = new Color3f ();
        maxColorComputed = false;
    }

    /**
     * Static, it writes the image held by the static canvas into the current directory.
     */
    public static void save () {
        System.out.println ("Saving image on file ..."+BasicPathTracer.capture);
        // Only the lower-cased copy is matched, so .JPG also works, but the original name is
        // passed on.
        String tmp = BasicPathTracer.capture.toLowerCase ();
    	if (tmp.endsWith (".jpg")) {
			canvas.saveOnFile ("./", BasicPathTracer.capture);
		} else if (tmp.endsWith (".rgb")) {
            saveOnRGB ("./",BasicPathTracer.capture);
    	} else {
    		System.out.println ("ERROR: Could not recognized file format");
		}
    }

    
    public static void saveOnRGB (String path,String file) {
        System.out.println ("ERROR: no implemented yet");
    }
    

    // true cuando la imagen ya fue normalizada
    private boolean maxColorComputed = false;
}
