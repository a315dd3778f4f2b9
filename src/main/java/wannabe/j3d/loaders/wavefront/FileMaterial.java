/*
 * Parses Wavefront material (.mtl) text into a table of named material records and builds Java 3D
 * Appearances from them. create() reads words until end of input and routes newmtl, Ka, Kd, Ks,
 * illum, Ns and map_Kd to handlers. Those handlers fill the record most recently opened by newmtl.
 * map_Kd also loads the image into a texture and registers a .tga name with GRFCreator. Callers
 * pick a material with use() and call get(), which builds a new Appearance and sets the text
 * export() returns.
 */
package wannabe.j3d.loaders.wavefront;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

import wannabe.newgui.GRFCreator;

/*** FileMaterial class is a ObjectReader subclass used to read materials
 *** from material (.mtl) files.
***/
public class FileMaterial extends ObjectReader implements ImageObserver {

	/**
	 * Parsed properties of one material. Null colors, illum -1 and Ns -1 mean the line was absent,
	 * and assignMaterial then skips that setting.
	 */
	private class ObjectFileMaterial {

		public Color3f Ka, Kd, Ks;
		public int     illum;
		public float   Ns;
		public Texture2D texture; // textura cargada en memoria (si hay mapa de texturas)
		public boolean   transparent;

		public String map;        // nombre del archivo mapa de texturas

		public ObjectFileMaterial() {
		     Ka=Kd=Ks=null; illum=-1; Ns=-1.0f; texture=null; map="";
		}
		public String toString() {
			return " Material "+ Ka + " " + Kd + " " + Ks + " " +
				illum + " " + Ns + " t " + texture + " file " +map;
		}

	}

    /** FileMaterial: Constructs a FileMaterial loaded with the default materials.
     **/
	public FileMaterial() throws FileNotFoundException {
          // The default material text is parsed at once, so the materials it defines are in the
          // table before any file is read.
          super(new StringReader(new DefaultMaterials().materials));
          create();
    }

    /** readFileMatrial: Reads a material file and parses the materials it defines.
    **/
    public void readFileMaterial(String basePath, String figMaterialName) throws FileNotFoundException  {
        // Opens basePath plus the name turned into .mtl, so "scene.obj" under "models/" opens
        // "models/scene.mtl". basePath is set before create() so that texture files named in
        // map_Kd lines resolve against that directory.
        setReader(new BufferedReader(new FileReader(
		figureMaterialFilename(basePath+figMaterialName))));
		filename = figureMaterialFilename(figMaterialName);
		this.basePath = basePath;
		if (debug) System.out.println("AppReader figMaterialName " + filename);
		create();
    }

    /** readFileMaterial: opens a material stream from a URL
     **/
    public void readFileMaterial(URL basePath) throws FileNotFoundException   {
        String urlFile = basePath.getFile();
        // basePath becomes the URL path up to and including its last slash, so /data/m/scene.mtl
        // gives /data/m/. Any failure opening the stream is rethrown as FileNotFoundException.
        this.basePath = urlFile.substring(0, urlFile.lastIndexOf('/') + 1);
        try  {
             init(new BufferedReader(new InputStreamReader(basePath.openStream())));
        } catch (Exception e) {
             System.out.println("Couldn't open stream to " + basePath);
             throw new FileNotFoundException();
        }
    }


	/** consume: not used here, returns null
	 **/
	public Group consume() {
		if (debug) System.out.println("consume ");
		return null;
	}

	/** create:  used to read the figurematerial file and generate the
	*** materials/textures for the 3D scene
	**/
	public void create() {

		// Unknown keywords are skipped word by word, and an IOException ends parsing with whatever
		// was read so far. Property keywords before any newmtl write into a null record and throw
		// NullPointerException, which is not caught here.
		try {
			while(!eof()) {
			        String s = getWord();

           	        	if (s != null) {
	                		if ( s.equals("newmtl") ) {
					   handleNewMaterial();
			                } else if ( s.equals("Ka") ) {
		                           handleKa();
			                } else if ( s.equals("Kd") ) {
					   handleKd();
			                } else if ( s.equals("Ks") ) {
			                   handleKs();
			                } else if ( s.equals("illum") ) {
					   handleIllum();
			                } else if ( s.equals("Ns") ) {
					   handleNs();
			                } else if ( s.equals("map_Kd") ) {
					   handleMapKd();
			                }
	                        } /* if s != null */
			} /* while ! eof */
		} catch (IOException ex ) {
			System.out.println("FileMaterial! -> "+ex);
		} /* catch */
	}
	
    /** Converts the given filename ending into .mtl as needed for the file
     ***/

    static String figureMaterialFilename(String name) {
		
		String new_name;

        // "scene.obj" becomes "scene.mtl"; names ending in .mtl, and any other names, come back
        // unchanged.
        if (name.endsWith(".mtl")) {
            new_name= new String(name);
        }

        else if (name.endsWith(".obj")) {
                   new_name = name.substring(0, name.lastIndexOf(".obj"));
                   new_name = new_name + ".mtl";
        }
		else new_name = new String(name);

        return new_name;
    }

    void handleIllum() throws IOException {
         int val;

         // The value is truncated toward zero, so 2.9 is stored as 2.
         val = (int)getDouble();
         cur.illum = val;
    }

    void handleKa() throws IOException {
         double val1, val2, val3;
         Color3f c;

         // Each component is narrowed from double to float; the Ka, Kd and Ks handlers differ only
         // in the field they set.
         val1 = getDouble();
         val2 = getDouble();
         val3 = getDouble();
         c = new Color3f((float)val1, (float)val2, (float)val3);
         cur.Ka = c;
    }

    void handleKd() throws IOException {
         double val1, val2, val3;
         Color3f c;

         val1 = getDouble();
         val2 = getDouble();
         val3 = getDouble();
         c = new Color3f((float)val1, (float)val2, (float)val3);
         cur.Kd = c;
    }

    void handleKs() throws IOException {
         double val1, val2, val3;
         Color3f c;

         val1 = getDouble();
         val2 = getDouble();
         val3 = getDouble();
         c = new Color3f((float)val1, (float)val2, (float)val3);
         cur.Ks = c;
    }

    void handleNewMaterial() throws IOException {

         // Each newmtl starts a record that the following property lines fill. A repeated name
         // replaces the earlier record in the table, and a null name leaves the new record
         // unreachable by name.
         curName = getWordWithNumbers();

	 if (debug) System.out.println(" new material (curName) " + curName);
         cur = new ObjectFileMaterial();
         if (curName != null) {
            materials.put(curName, cur);
         }
    }

    void handleNs() throws IOException {
	 float val;

	 val = (float)getDouble();
	 // Ns is clamped to 1..128, so 0.5 becomes 1 and 500 becomes 128. This also keeps a parsed
	 // value from matching the -1 unset marker.
	 if (val < 1.0f) val = 1.0f;
	 else if (val > 128.0f) val = 128.0f;
         cur.Ns = val;
    }

    void handleMapKd() throws IOException {
	 String token;
	 String aux="";

         token = getWord();

         // The image is loaded under its original name before the name is rewritten. The .tga
         // form, e.g. "wood.rgb" to "wood.tga", is what cur.map and GRFCreator.putTexture receive;
         // ".rgba" and ".jpeg" keep their names.
         readMapKd(token);

         if (token.endsWith(".rgb")) {

         	aux = token.substring(0, token.lastIndexOf(".rgb"));
          	token = aux + ".tga";

         } else if (token.endsWith(".int")) {

         	aux = token.substring(0, token.lastIndexOf(".int"));
          	token = aux + ".tga";

         } else if (token.endsWith(".inta")) {

         	aux = token.substring(0, token.lastIndexOf(".inta"));
          	token = aux + ".tga";

         } else if (token.endsWith(".jpg")) {

         	aux = token.substring(0, token.lastIndexOf(".jpg"));
          	token = aux + ".tga";

         } else if (token.endsWith(".gif")) {

         	aux = token.substring(0, token.lastIndexOf(".gif"));
          	token = aux + ".tga";

         }
         if (debug) System.out.println(curName+" (curName) map file " + token+" current= "+current);

         cur.map = token;
         GRFCreator.putTexture(token,curName);
    }

    /** readMapKd: Read an image file to be used as a texture for curMaterial
    **/
    public void readMapKd(String fname)  {
         if (debug) System.out.println("read MapKd " + fname);
         if (fname.endsWith(".jpg") || fname.endsWith(".gif")
           || fname.endsWith(".jpeg") || fname.endsWith(".jpe")
           || fname.endsWith(".xbm")) {

			                 // The Toolkit lookup runs inside doPrivileged, and the one-element
			                 // array lets the anonymous action hand the image back.
			                 Image[] ii = new Image[1];
                             Toolkit tk = Toolkit.getDefaultToolkit();
                             String whole_name = new String(basePath + fname);
                             final Image[] i2 = ii;
                             final Toolkit tk2 = tk;
                             final String fn = whole_name;

                             AccessController.doPrivileged(
                                 new PrivilegedAction() {
                                     public Object run() {
                                         i2[0] = tk2.getImage(fn);
                                         return null;
                                     }
                                 }
                             );

                             Image i = ii[0];
                             tk.prepareImage(i, -1, -1, this);

                             int check = 0;
                             boolean done = false;
                             try  {
                                  // Polls every 10 ms until the image is complete or reports an
                                  // abort or error. An interrupt leaves done false, so the image
                                  // is skipped.
                                  while (!done)  {
                                         check = tk.checkImage(i, -1, -1, this);
                                         done  = (((check & ALLBITS) != 0)
                                               || (((check & ABORT) != 0) || ((check & ERROR) != 0)));
                                         Thread.sleep(10);
                                  }
                             } catch (InterruptedException e) {}

                             // Only do this if we successfully got the image from the file
                             boolean aborted = (((check & ABORT) != 0) || ((check & ERROR) != 0));
                             if (done && !aborted)  {
                                 int width  = i.getWidth(this);
                                 int height = i.getHeight(this);
                                 BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

   		                         // PixelGrabber writes straight into the BufferedImage's backing
   		                         // int array, so after grabPixels bi holds the pixels without a
   		                         // copy. This branch loads the result as an opaque RGB texture.
   		                         int[] rgbPixels = ((DataBufferInt)bi.getRaster().getDataBuffer()).getData();
                                 PixelGrabber pg = new PixelGrabber(ii[0], 0, 0, width, height, rgbPixels, 0, width);
                                 try  {
                                      pg.grabPixels();
                                      scaleAndLoad(bi, false, false);
                                 } catch (InterruptedException e) {}
                             }
	                        }
         else if (fname.endsWith(".int") || fname.endsWith(".inta") || fname.endsWith(".rgb")
           || fname.endsWith(".rgba") || fname.endsWith(".bw")	|| fname.endsWith(".sgi")) {

			  try {
                RgbFile rgbFile = new RgbFile(basePath+fname);
				if (debug) System.out.println (" textureloader " + fname);

				// .int and .inta give luminance textures, and .inta and .rgba give transparent
				// ones. Other extensions in this group load as RGB, and extensions outside both
				// groups load no texture.
				boolean luminance = fname.endsWith(".int") || fname.endsWith(".inta");
				BufferedImage bi = rgbFile.getImage();

				cur.transparent = fname.endsWith(".inta") || fname.endsWith(".rgba");

				if (bi != null) scaleAndLoad(bi, luminance, cur.transparent);

			} catch (FileNotFoundException e) {
					System.out.println(e);
			}

		}
    }


	/** assignMaterial materialName a string containing the materialname to load
	 *** the material properties
	 **/
	 Appearance assignMaterial(String materialName) {
	 	// A null name falls back to the last material opened by newmtl. An unknown name yields an
	 	// Appearance with a default Material and no texture.
	 	if (debug)
			System.out.println(" assignMaterial " + materialName+" curName "+curName+" current "+current);

        if (materialName==null) materialName=curName;
		// grf is reset here and set to the material name only when a texture is attached, so
		// export() returns empty text for untextured materials.
		grf="";

		Object attr;
	    Material mym = new Material();
	    mym.setCapability(0);
	    mym.setCapability(1);

		ObjectFileMaterial option = (ObjectFileMaterial)materials.get(materialName);

        Appearance myapp = new Appearance();

		myapp.setCapability(0);
		myapp.setCapability(1);
		myapp.setCapability(14);
		myapp.setCapability(15);

		if (option != null)  {
			if (debug) System.out.println(" siendo: " + option);

			if (option.Ka != null) mym.setAmbientColor(option.Ka);

			if (option.Kd != null) mym.setDiffuseColor(option.Kd);

			// illum 1 forces a black specular color even when Ks was given. Lighting is enabled
			// for illum 1 or more, disabled for 0, and left at its default for the unset -1. For
			// illum 2 with Ks 0.5 0.5 0.5, the material gets that specular color and lighting on.
			if (option.Ks != null
				&& option.illum != 1) mym.setSpecularColor(option.Ks);
			else if (option.illum == 1)
				mym.setSpecularColor(0.0f, 0.0f, 0.0f);

			if (option.illum >= 1) mym.setLightingEnable(true);
			else if (option.illum == 0) mym.setLightingEnable(false);

			if (option.Ns != -1.0f) mym.setShininess(option.Ns);

            System.out.println(materialName+" app setTexture "+option.texture+" and generate it");

			if (option.texture != null)   {
              System.out.println(materialName+" app setTexture "+option.texture+" and generate it");
               myapp.setTexture(option.texture);
               // A default TexCoordGeneration is attached, so texture coordinates come from
               // generation rather than from the geometry.
               myapp.setTexCoordGeneration(new TexCoordGeneration());
               grf+=materialName;
            }

            if (option.transparent) {

				TransparencyAttributes ta =
				new TransparencyAttributes(1, 0.0f);
                myapp.setTransparencyAttributes(ta);
            }
		}

        myapp.setMaterial(mym);
        return myapp;
	}

    /**
     * Chooses the texture format from the two flags: both set gives LUM8_ALPHA8, luminance alone
     * LUMINANCE, transparent alone RGBA, and neither RGB. The mipmapped texture is stored in cur,
     * the record being parsed.
     */
    private void scaleAndLoad(BufferedImage bi, boolean luminance, boolean transparent) {
			        Image im = null;
			        String imFormat; //, rgb, rgba, rgb_alpha, etc...

					if (luminance && transparent)
						imFormat = new String("LUM8_ALPHA8");
					else if (luminance)
						imFormat = new String("LUMINANCE");
		            else if (transparent)
						imFormat = new String("RGBA");
					else imFormat = new String("RGB");

			                // Load the texture
			                TextureLoader tload = new TextureLoader(bi, imFormat, TextureLoader.GENERATE_MIPMAP);
                            cur.texture = (Texture2D) tload.getTexture();

							cur.texture.setMinFilter(5);

							if (debug) System.out.println(" scale and load with texture loader "+imFormat);
    }


	//my implementation of an ImageObserver
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

		// Returns true, asking for more updates, until the image reports ALLBITS or ABORT.
		return (infoflags & (ALLBITS | ABORT)) == 0;
	}

    // nombre de mat actual (si ninguno toma curreName)
	private String current;

    /** use: sets the name of the current material
     ***/
	public void use(String s) {

        // Only records the name; no lookup happens until get().
        current=s;
		if (debug) System.out.println("use (current)"+s);
	}


	public String getName() {
		if (debug) System.out.println("getName (current)= "+current);

		return current;
	}

	// retorna appearance con el material y texture
	public Appearance get() {

		if (debug) System.out.println("current = "+current);
		// Each call builds a new Appearance and overwrites the text that export() returns.
		return assignMaterial(current);
	}

    /**
     * Returns null until assignMaterial has run once.
     */
    public String export() { return grf; }


    private boolean debug = false;

	// Current is temporary when you dealing with the current material
    private String curName = null;
    /**
     * cur and curName track the record being parsed, which is separate from current, the name
     * use() selects for get().
     */
    private ObjectFileMaterial cur = null;

    // materials table is the table where all the materials are stored by name
    private Hashtable materials = new Hashtable(50);

    private String basePath;

    // anade textura al grf buffer
    private String grf;

    // -----------------

    private String filename;
	private DataInputStream dis;
    private Appearance appearance;
    private Material material;

}
