/*
 * Resolves texture file names against search directories and keeps, per palette, a map from
 * texture index to resolved name. The entries themselves sit in one static table keyed by file
 * name, so palettes naming the same file share one entry. Entries are registered with add or
 * putFLTTexture. getFLTtexture(int) loads them lazily, applying this palette's filter, mipmap and
 * perspective settings. Those settings are read only at first load, so setFiltersBest,
 * setFiltersFastest or setPerspective must be called before a texture's first lookup to affect it.
 */
package wannabe.j3d.loaders.flt;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;

public class
  FLTtexturePalette
{
  public
    FLTtexturePalette()
  {
    table = new Hashtable();
    mappingTable = new Hashtable();
  }

  public
    FLTtexturePalette( String txtpath )
  {
    table = new Hashtable();
    mappingTable = new Hashtable();

    this.txtpath = txtpath;
  }

  /**
   * With sourceType 0, a name that matches no location is dropped without registration, so a later
   * lookup of its index returns null. The first entry stored under a resolved name stays in the
   * shared table; a later entry with the same name only maps its own index to that name.
   */
  public void
    add( FLTtexture ttexture )
  {
    String fileName;

    debugln( 1, "Finding texture ... "+ttexture.fileName);

    fileName = null;
    if ( sourceType == 0 ) {
      fileName = checkPaths( txtpaths, ttexture.fileName );
      if ( fileName == null ) {
        debugln( 0, "Failed to find texture - "+ttexture.fileName+" - in txtpath" );

        return;
      }
      debugln( 1, "Found texture - "+fileName);
      // Writes the resolved path back so the shared key and the later load both use it.
      ttexture.fileName = fileName;
    }
    else {
      debugln( 1, "URL texture loading not supported" );
    }

    if ( !globalTextureTable.containsKey( ttexture.fileName ) ) {
      globalTextureTable.put( ttexture.fileName, ttexture );
    }
    table.put( new Integer(ttexture.index), ttexture.fileName );
  }


  /**
   * Returns the first file that exists, trying in order: the name as given, then txtpath plus the
   * base name. Next, for each non-null entry of paths, it tries that entry plus the base name,
   * then that entry plus the whole name with '/' turned into '\'. Parts are joined with no
   * separator, so with txtpath "tex/" and "a/b/c.rgb" the second try is "tex/c.rgb". Returns null
   * when none exists.
   */
  public String
  checkPaths( String [] paths, String filename )
  {
    String texturePath;
    String altTexturePath, s2;

    texturePath = filename;
    altTexturePath = filename.replace('/','\\');

    // The base name after the last '/' or, with no '/', after the last '\'; with neither it is the
    // whole name. For example, "a/b/c.rgb" and "a\b\c.rgb" give "c.rgb".
    s2 = filename.substring( filename.lastIndexOf('/')+1);
    if (filename.lastIndexOf('/') < 0) {
      s2 = filename.substring(filename.lastIndexOf('\\')+1);
    }

    debugln( 1, "Checking paths for..." + s2);

    debugln( 1, "Checking..." + filename);
    if ( (new File( texturePath )).exists() ) {
      debugln( 1, "File exists..." );
      return texturePath;
    }

    debugln( 1, "Checking..." + txtpath + s2);
    if ( (new File(txtpath+s2)).exists() ) {
      debugln( 1, "File exists..." );
      return txtpath + s2;
    }

    if (paths != null) {
      for (int i = 0; i < paths.length; ++i) {
        if ( paths[i]!=null ) {
            debugln( 1, "Checking..." + paths[i] + s2 );
            if ( (new File(paths[i]+s2)).exists() ) {
                debugln( 1, "File exists..." );
              return paths[i] + s2;
            }
            debugln( 1, "Checking..." + paths[i] + altTexturePath );
            if ( (new File(paths[i]+altTexturePath)).exists() ) {
                debugln( 1, "File exists..." );
              return paths[i]+altTexturePath;
            }
        }
      }
    }

    debugln( 1, "File NOT found..." );

    return null;
  }

  /**
   * Prints msg, without or with a newline, only when debugLevel is at least level.
   */
  private static void
    debug( int level, String msg )
  {
    if ( debugLevel >= level )  System.out.print( msg );
  }

  private static void
    debugln( int level, String msg )
  {
    if ( debugLevel >= level )  System.out.println( msg );
  }

  /**
   * Maps the index to a file name, then to the shared entry. loaded is set before the attempt, so
   * each entry is tried at most once. If that attempt fails, the entry is still returned, with a
   * null texture but with attributes built.
   */
  public FLTtexture
    getFLTtexture( int index )
  {
    String fileName;

    fileName = (String)table.get( new Integer(index) );
    FLTtexture ttexture = null;
    if ( fileName!=null ) {
      ttexture = (FLTtexture)globalTextureTable.get( fileName );
    }

    if ( ttexture != null ) {
      if ( !ttexture.loaded ) {
        ttexture.loaded = true;
        if ( sourceType==0 ) {
          if ( ttexture.fileName!=null ) {
            debugln( 1, "Attempting - " + ttexture.fileName );
            ttexture.texture = loadRGBImage( ttexture.fileName );
          }
          else {
            debugln( 0, "Texture - "+index+" not found" );
          }
        }
        else {
          debugln( 1, "URL texture loading not supported" );
        }

        // Capabilities, the alpha flag and filters are applied only to a texture that was created;
        // getImage(0) reads its base level.
        if ( ttexture.texture != null ) {
          setCapabilities( ttexture.texture );
          // image component formats that carry an alpha channel
          switch ( ttexture.texture.getImage(0).getFormat() ) {
            case 2 :
            case 4 :
            case 6 :
            case 7 :
            case 8 :
              ttexture.alpha = true;
              debugln(3, "Texture has alpha component..." );
              break;

          }
          ttexture.texture.setMagFilter(magFilter);    
          ttexture.texture.setMinFilter(minFilter);
          ttexture.texture.setMipMapMode(mipMapMode);       
          ttexture.texture.setEnable(true);
        }
        // Built even when no texture loaded, combining the texture with the surface colour by
        // MODULATE and using this palette's perspective hint.
        ttexture.attributes = new TextureAttributes();
        ttexture.attributes.setTextureMode(TextureAttributes.MODULATE);
        ttexture.attributes.setPerspectiveCorrectionMode( texturePerspective );
      }
    }
    else {
      debugln(5, "Error: Texture " + index + " not found in palette! " );
    }

    return ttexture;
  }


  /**
   * Returns the shared entry by exact name without triggering the lazy load.
   */
  public FLTtexture
    getFLTtexture( String fileName )
  {
    return (FLTtexture)globalTextureTable.get( fileName );
  }

  /**
   * Multiplies width, height and bytes per pixel: a 64 by 32 texture of format 5 gives 64*32*3 =
   * 6144, and a format outside 1 to 6 gives 0.
   */
  public static int    
    getMemorySize( Texture texture )
  {
    int w = texture.getWidth();
    int h = texture.getHeight();

    // bytes per pixel by texture format
    int bpp = 0;
    switch ( texture.getFormat() ) {
      case 1 :
      case 2 :
      case 3 :
        bpp = 1;
        break;
      case 4 :
        bpp = 2;
        break;
      case 5 :
        bpp = 3;
        break;
      case 6 :
        bpp = 4;
        break;
    }

    return w * h * bpp;
  }

  /**
   * Names ending in a listed extension, matched case-sensitively, are decoded by RGBImageProducer,
   * which also supplies the format string. Any other name goes through the AWT toolkit as "RGB".
   * Mipmaps are requested only when generateMipMaps equals 1. Any exception is printed and null is
   * returned.
   */
  public Texture
    loadRGBImage( String filename )
  {
    Texture texture = null;
    Image image = null;
    TextureLoader loader;

    String imageType = "RGB"; 

    try {
      if (    filename.endsWith(".rgba")
           || filename.endsWith(".rgb")
           || filename.endsWith(".inta")
           || filename.endsWith(".int")
           || filename.endsWith(".sgi")
           || filename.endsWith(".SGI")
           || filename.endsWith(".RGBA")
           || filename.endsWith(".RGB")
           || filename.endsWith(".INTA")
           || filename.endsWith(".INT")
         )
      {
        FileInputStream fis = new FileInputStream(filename);
        RGBImageProducer ip = new RGBImageProducer(fis);
        image = Toolkit.getDefaultToolkit().createImage(ip);
        imageType = ip.getType();
      }
      else {
        image = Toolkit.getDefaultToolkit().getImage(filename);
      }
      if ( generateMipMaps == 1 )
        loader = new TextureLoader( image, imageType, TextureLoader.GENERATE_MIPMAP, dummy );
      else
        loader = new TextureLoader( image, imageType, dummy );
      texture = loader.getTexture();
    }
    catch (Exception ex) {
        System.out.println("Failed to load "+filename );
      ex.printStackTrace();
    }
    return texture;
  }

  /**
   * Registers like add but without a path search, keeping fileName as given.
   */
  public void putFLTTexture( FLTtexture ttexture )
  {
      if ( !globalTextureTable.containsKey( ttexture.fileName ) ) {
        globalTextureTable.put( ttexture.fileName, ttexture );
      }
      table.put( new Integer(ttexture.index), ttexture.fileName );
  }

  // allow the texture's attributes to be read back
  public static void
    setCapabilities( Texture texture )
  {
    texture.setCapability( 9 );    
    texture.setCapability( 8 );
    texture.setCapability( 3 );       
    texture.setCapability( 5 );
  }

  public void
    setFiltersBest()
  {
    magFilter = Texture.BASE_LEVEL_LINEAR;
    minFilter = Texture.MULTI_LEVEL_LINEAR;
    mipMapMode = Texture.MULTI_LEVEL_MIPMAP;
    generateMipMaps = TextureLoader.GENERATE_MIPMAP;
    texturePerspective = TextureAttributes.NICEST;
  }

  /**
   * Uses point sampling of the base level only, with no mipmap generation.
   */
  public void
    setFiltersFastest()
  {
    magFilter = Texture.BASE_LEVEL_POINT;
    minFilter = Texture.BASE_LEVEL_POINT;
    mipMapMode = Texture.BASE_LEVEL;
    generateMipMaps = 0;
    texturePerspective  = TextureAttributes.FASTEST;

  }

  public void
    setPerspective( int texturePerspective )
  {
    this.texturePerspective = texturePerspective;
  }

  public String
  toString()
  {
    return "FLTtexturePalette";
  }

  // the actual list of textures
  static Hashtable globalTextureTable = new Hashtable();

  // list of textures per palette
  Hashtable table = null;

  // mapping between id and file-names
  Hashtable mappingTable = null;

  // set via the constructor or via direct access
  String txtpath = "";

  // additional search paths
  String[] txtpaths = null;

  // component handed to the texture loader
  Component dummy = new Label();
  
  // 0 = local files
  int sourceType = 0;

  // only override the defaults as necessary 
  int magFilter = Texture.BASE_LEVEL_LINEAR;
  int minFilter = Texture.MULTI_LEVEL_LINEAR;
  int mipMapMode = Texture.MULTI_LEVEL_MIPMAP;
  int generateMipMaps = TextureLoader.GENERATE_MIPMAP;
  int texturePerspective  = TextureAttributes.NICEST;

  /**
   * With the default of 4, messages of levels 0 to 4 print, while the level-5 palette miss stays
   * silent.
   */
  static int debugLevel = 4;

} // FLTtexturePalette
