package wannabe.j3d.loaders.vrml97;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;

import wannabe.j3d.loaders.ModelLoader;

public class VRMLTexture extends VRMLNode implements ImageObserver {

    public MFString _url;
    SFBool _repeatS;
    SFBool _repeatT;

    Texture2D t;
    public String grf;

    public String basePath = ModelLoader.basePath;

    public VRMLTexture() {
	_url = null;
	_repeatS = new SFBool(true);
	_repeatT = new SFBool(true);
    }

    /**
     * Loads the image at basePath + the first url, copies its pixels into a BufferedImage and builds
     * a mipmapped texture from it.
     */
    public void readImage() {
	final Image image[] = new Image[1];
	final Toolkit tk = Toolkit.getDefaultToolkit();
	// a base read by URL ("file:/models/") is turned into a plain path, as Loader_GRF does
	final String fnameTmp = new String((basePath.startsWith("file:") ? basePath.substring(5) : basePath)+_url.getElement(0));
	// The image lookup runs as a privileged action so it can read the file when a security manager
	// is installed.
	AccessController.doPrivileged( new PrivilegedAction() {
 		public Object run() {
		    image[0] = tk.getImage(fnameTmp);
		    return null;
		}
	    });
        // Starts loading at natural size (-1, -1) with this object as observer.
        tk.prepareImage(image[0], -1, -1, this);
	int n = 0;
        int status = 0;
	boolean hayParar = false;
	try {
	    // wait until the image or a frame of it is complete, failed or aborted
	    do {
		status = tk.checkImage(image[0], -1, -1, this);
		if (((status & ImageObserver.ALLBITS) != 0) || 
				    ((status & ImageObserver.FRAMEBITS) != 0) ||
				    ((status & ImageObserver.ERROR) != 0) ||
				    ((status & ImageObserver.ABORT) != 0))
 		    hayParar = true;
		// Polls every 10 ms. An interrupt ends the wait early with whatever the image has loaded
		// so far.
		Thread.sleep(10);
	    } while (!hayParar);
	}
	catch (InterruptedException e ) { System.out.println(e); }
	int x = image[0].getWidth(this);
	int y = image[0].getHeight(this);
	// an image that could not be read leaves the texture out, not the whole file
	if (x <= 0 || y <= 0) {
	    System.out.println("No se puede leer la textura " + fnameTmp);
	    return;
	}
	BufferedImage bi = new BufferedImage (x,y,BufferedImage.TYPE_INT_ARGB);
        // The PixelGrabber writes straight into this int array, so it fills the BufferedImage
        // without a second copy.
        int pixels[] = ((DataBufferInt)
 			   bi.getRaster().getDataBuffer()).getData();
	// A scan size of x packs rows back to back, matching the raster layout.
	PixelGrabber pixelgrabber = new PixelGrabber( image[0], 0, 0, x, y, pixels, 0, x);
	try {
	    pixelgrabber.grabPixels();
	    // The texture is only built once the grab has returned without interruption.
	    scaleAndLoad(bi);
	} catch (java.lang.InterruptedException e) {
	    System.out.println("Problema: " + e);
	}
    }

    private void scaleAndLoad(BufferedImage bi) {
	// The "RGB" format drops the alpha channel. The mipmap levels are needed by the multi-level
	// minification filter set below.
	t = (Texture2D) new TextureLoader(bi,"RGB",TextureLoader.GENERATE_MIPMAP).getTexture();
        t.setMinFilter(Texture.MULTI_LEVEL_LINEAR);
    }

    /**
     * Returning false tells the toolkit that no more updates are wanted, once loading is complete
     * or aborted.
     */
    public boolean imageUpdate(Image img, int what, int x, int y, int w, int h ) {
	return (((what & ImageObserver.ALLBITS) != 0) ||
	    	((what & ImageObserver.ABORT) != 0)) ? false : true;
    }

    /**
     * Returns null until readImage has built the texture.
     */
    public Texture2D getTexture2D() {
	return t;
    }
}
