/*
 * Shows a BufferedImage on an AWT Canvas and round-trips images through the JPEG codec. The
 * constructors fill bi, either as a blank image sized to a classpath image or as a given image.
 * paint builds a Graphics2D and hands it to the three-argument render, which copies the shared
 * static img into bi and draws it. saveOnFile writes bi as a JPEG file and decodes it back into
 * bi1. The four-argument render draws a test picture, encodes it to bytes, decodes it and draws a
 * reversed copy below. bimg is only ever set to null here, so painting goes straight to the AWT
 * Graphics.
 */
package wannabe.path;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class CanvasPegWriter extends Canvas 
{
    private Object AntiAlias = RenderingHints.VALUE_ANTIALIAS_ON;
    private Object Rendering = RenderingHints.VALUE_RENDER_SPEED;
    private AlphaComposite composite;
    private Paint texture;
    private String perfStr;
    private BufferedImage bimg;
    private int imageType;
    private String name;
    private boolean clearSurface = true;

    private boolean dontThread;
    protected long sleepAmount = 50;

    // frame vars
    private long orig, start, frame;

    // toolkit
    private Toolkit toolkit;

    // position of last panel being raised
    public static Point lastLocation;
    private int biw, bih;

    // clear
    private boolean clearOnce;

    // adjust size
    private boolean toBeInitialized = true;

    // graphics img
    private static Image img;
    private BufferedImage bi;
    private BufferedImage bi1;
    private int iw;
    private int ih;

  public CanvasPegWriter()
  { toolkit = getToolkit();
	name = this.getClass().getName();
	// create class name without package info
	name = name.substring(name.indexOf(".", 7) + 1);
	setImageType(0);

    setBackground(Color.white);
  }

    public CanvasPegWriter(String ig)
    { this();
	// getImage waits on a MediaTracker, so the width and height below are already known. bi starts
	// as a blank image of that size, and render paints img into it.
	img = getImage(ig);
	iw = img.getWidth(this);
	ih = img.getHeight(this);
	bi = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
  }

  public CanvasPegWriter(BufferedImage jpgIg)
  { this();
	bi = jpgIg;
	iw = bi.getWidth(this);
	ih = bi.getHeight(this);
  }

  /**
   * Treats the array as iw by ih pixels, with scan lines iw long and offset 0. So it needs at
   * least iw*ih entries and the image size set by a constructor. img is static, so the new image
   * shows in every instance.
   */
  public void setImage(int[] ig)
  { img = createImage( 
           new MemoryImageSource(iw, ih, ig, 0, iw) ); 
  }
  
  /** Called by the awt thread when gui has to be painted. Double buffering.
   */
  public void paint(Graphics gr) 
  { Dimension size = getSize();
	Graphics2D g2 = createGraphics2D(size.width, size.height, bimg, gr);
	render(size.width, size.height, g2);
	g2.dispose();

    if (bimg != null)
    { gr.drawImage(bimg, 0, 0, null); // SHOW IN
	  toolkit.sync();
	}
  }
  
  public Graphics2D createGraphics2D(int w, int h, BufferedImage bimg, 
									 Graphics gr) 
  { Graphics2D g2d = null;
    if (bimg != null)
    {	g2d = bimg.createGraphics();
    }  else
		{
	  	g2d = (Graphics2D) gr;
		}

    g2d.setBackground(getBackground());

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, AntiAlias);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, Rendering);

    // clearSurface starts true and is never changed, so the surface is cleared on every call.
    if (clearSurface || clearOnce) 
	{ g2d.clearRect(0, 0, w, h);
      clearOnce = false;
    }

    if (texture != null) 
	{ g2d.setComposite(AlphaComposite.SrcOver);
      g2d.setPaint(texture);
      g2d.fillRect(0, 0, w, h);
    }

    if (composite != null) { g2d.setComposite(composite); }
    return g2d;
  }

  public void render(int w, int h, Graphics2D g2) 
  {
     Graphics2D big = bi.createGraphics();

	 // This lower copy is drawn before img is painted into bi, so it shows bi as it was before
	 // this call.
	 g2.drawImage(bi, 0, h, this);

     g2.drawString("JPEGImage ", 4, h*2-4);
     g2.drawLine(0,h,w,h);

     if (img != null)
        big.drawImage(img, 
	                  0, 0, iw, ih, this);

     g2.drawImage(bi, 0, 0, this);
     // Resizes the canvas to the image, so later paint calls get iw by ih.
     setSize(iw, ih);

  }

  public void saveOnFile(String parentDir, String filename)
  { bi1 = null;
	try
    { File fo = new File(parentDir, filename);

        // save changes in the image
      FileOutputStream fos = new FileOutputStream(fo);
      try
      {
      JPEGImageEncoder jpegEncoder =
           JPEGCodec.createJPEGEncoder(fos);
      JPEGEncodeParam param =
        jpegEncoder.getDefaultJPEGEncodeParam(bi);
      // The quality of 1 is the top of the 0 to 1 range. Passing false leaves the encoder's tables
      // as they are.
      param.setQuality(1, false);
      jpegEncoder.setJPEGEncodeParam(param);
      jpegEncoder.encode(bi);
      } finally
      { fos.close();
      }

	  // read last changes
      FileInputStream fis = new FileInputStream(fo);
      try
      {
      JPEGImageDecoder jpegDecoder =
           JPEGCodec.createJPEGDecoder(fis);

      // bi1 keeps the image as decoded from the file, so it shows any JPEG loss. If writing or
      // reading fails, it stays null and the failure goes out as an IllegalStateException holding
      // the cause.
      bi1 = jpegDecoder.decodeAsBufferedImage();
      } finally
      { fis.close();
      }
	 } catch (Exception e)
	{ System.out.println(e + "\n no se puede escribir en " + filename);
	  throw new IllegalStateException("no se puede escribir en " + filename, e);
	}
  }

  public void render(int w, int h, Graphics2D g2, boolean testing) 
  { int sh = h/2;
    // Crea una nueva textura de @w por @sh
    bi = new BufferedImage(w, sh, BufferedImage.TYPE_INT_RGB);

    Graphics2D big = bi.createGraphics();
    big.setRenderingHints(g2.getRenderingHints());
    big.setBackground(getBackground());	
	// texture <- Background
    big.clearRect(0, 0, w, sh);

    big.setColor(Color.blue.darker());
    GeneralPath shape = new GeneralPath(GeneralPath.WIND_NON_ZERO);
    shape.moveTo(-w/2.0f, -sh/8.0f);
    shape.lineTo( w/2.0f, -sh/8.0f);
    shape.lineTo(-w/4.0f,  sh/2.0f);
    shape.lineTo(0,       -sh/2.0f);
    shape.lineTo( w/4.0f,  sh/2.0f);
    shape.closePath();

    // The shape's points lie around the origin, so moving it to the middle of bi centres the
    // figure.
    big.translate(w/2, sh/2);
    big.fill(shape);

    // Image
	int _w = img.getWidth(this);
	int _h = img.getHeight(this);

    // Shrinks a tall image to sh/1.5 and leaves the width alone. With sh = 150 and _h = 200, 150 <
    // 300, so _h becomes 200*(150/300) = 100.
    if (sh < _h*1.5)
	{ _h = (int)( _h*(sh/(_h*1.5) ) );
	}

	// texture <- Image
    big.drawImage(img, 
					   -img.getWidth(this)/2,
 					   -_h/2,
					   _w,
					   _h,
                       this);

	// First we show the original
    g2.drawImage(bi, 0, 0, this);
	// Write info
	g2.setFont(new Font("Dialog", Font.PLAIN, 10));
	g2.setColor(Color.black);
	g2.drawString("BufferedImage original", 4, 12);

	// Take JPG output into Byte Array
	bi1 = null;
	try
	{
	  ByteArrayOutputStream bof = new ByteArrayOutputStream();

	  // save changes in the image into a BYTE ARRAY
      JPEGImageEncoder jpegEncoder =
           JPEGCodec.createJPEGEncoder(bof);
      JPEGEncodeParam param =
        jpegEncoder.getDefaultJPEGEncodeParam(bi);
      param.setQuality(1, false);
      jpegEncoder.setJPEGEncodeParam(param);
      jpegEncoder.encode(bi);

	  // read last changes
	  JPEGImageDecoder jpegDecoder =
           JPEGCodec.createJPEGDecoder(
                new ByteArrayInputStream( bof.toByteArray()));
      // The whole round trip happens in memory, so no file is written here.
      bi1 = jpegDecoder.decodeAsBufferedImage();
	} catch (Exception ex) 
	{ g2.setColor(Color.red);
		g2.drawString("write permissions on test.jpg?", 5, sh*2-5);
		System.out.println(ex);
		return;
	}

	  if ( bi1 == null )
	   { g2.setColor(Color.red);
		 g2.drawString("decodeAsBufferedImage=null", 5, sh*2-5);
		 return;
	   }
	   BufferedImage bi2 = new BufferedImage(
				bi1.getWidth(), 
                bi1.getHeight(), 
				bi1.getType()
				);
	   DataBuffer dib = bi1.getRaster().getDataBuffer();
	   DataBuffer dob = bi2.getRaster().getDataBuffer();
	   
	   // Walks the source buffer from its last element to its first. When each element holds one
	   // pixel, as with an int RGB raster, this turns the picture by 180 degrees. bi2 has the same
	   // size and type, so both buffers have the same length.
	   int ptorigen = dib.getSize()-1;
	   int ptodestino = 0;
	   
	   // Copies the elements in reverse order
       for (; ptorigen >= 0; ptorigen--)
       { int mu = dib.getElem(ptorigen);
		 dob.setElem(ptodestino, mu);
		 System.out.println(ptodestino + ": " + mu);
		 ++ptodestino;
	   }

	  g2.drawImage(bi2, 0, sh, this);
      g2.drawString("JPEGImage ", 4, sh*2-4);
      g2.drawLine(0, sh, w, sh);

  }

    protected Image getImage(String name)
    { Image img = null;
	  MediaTracker mt;
      // load image
	  URL url = 
		 ((URLClassLoader)getClass().getClassLoader() )
		  .findResource(name);
	  // Loads through the class loader's resource lookup, so the name is a classpath path, and the
	  // cast needs a URLClassLoader. Load errors are only printed, and the image is returned
	  // anyway.
	  img = getToolkit().createImage(url);
      mt = new MediaTracker(this);
      mt.addImage(img,0);
      try
      { mt.waitForID(0);
        if (mt.isErrorAny()) {
          System.out.println("Error loading image " + name);
        }
      } catch (Exception e) { e.printStackTrace();}

      return img;
    }

  public void setImageType(int type)
  { if (type == 0)
    { imageType = BufferedImage.TYPE_INT_RGB;
    } else
      { imageType = type;
      }
    bimg = null;
  }

  /**
   * Uses the image size, which stays 0 by 0 after the no-argument constructor.
   */
  public Dimension getPreferredSize() 
  { return new Dimension(iw, ih); 
  }



} // end of CanvasPegWriter class
