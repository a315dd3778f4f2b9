/*
 * Chooses a concrete loader by file extension and delegates to it. load(String) and load(URL) open
 * the source as an ISO8859_1 reader, record the name and base path in static fields, and call
 * load(Reader, String). That method instantiates wannabe.j3d.loaders.Loader_<EXT> by reflection,
 * copies the base path, base URL and flags into it and runs it; the reader is closed afterwards.
 * Because fileName, basePath, extension and basicloader are static, all instances share them and
 * they hold whatever the most recent call set.
 */
package wannabe.j3d.loaders;

import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.Scene;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import wannabe.newgui.ESZap;

public class ModelLoader extends LoaderBase
{
    /**
     * The package, the prefix and the uppercased extension are joined into the class name, so OBJ
     * becomes wannabe.j3d.loaders.Loader_OBJ.
     */
    protected static String LoaderPackage = "wannabe.j3d.loaders.";
    protected static String LoaderPrefix  = "Loader_";
    protected static String extension     = null;
    public static BasicLoader basicloader = null;
    /**
     * Set by load(String) and load(URL); load(Reader, String) hands it to the FLT and GRF loaders,
     * which load by name.
     */
    public static String fileName = null;
    public static String basePath = null;


// --------------------------------------------------------------------------
public ModelLoader()
    {setFlags((int) 0x00FFFFFFFFL);}

// --------------------------------------------------------------------------
private static String extension(String fileName)
    {
    String res;
    // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole name is
    // used: "models/car.obj" gives "OBJ", while "README" gives "README".
    res = fileName.substring(fileName.lastIndexOf('.')+1);
    if(res==null) return null;
    return res.toUpperCase();
    }

// --------------------------------------------------------------------------
private static String getBaseName(String fileName)
    {
    // The cut point is just past the last platform separator or '/', whichever comes later:
    // "models/car.obj" gives 7 and the base "models/", and with neither separator it is 0 and the
    // base is empty.
    int i = Math.max(fileName.lastIndexOf(System.getProperties().
                                 getProperty("file.separator")), fileName.lastIndexOf('/'))+1;
    if(i==-1) return "";
    String baseName = fileName.substring( 0, i );
    // As a side effect the static basePath is overwritten; it is later copied into the chosen
    // loader.
    basePath  = baseName;
    return baseName;
    }

// --------------------------------------------------------------------------
/**
 *	load(Reader). Este metodo no se implemnta. En su lugar se debe usar
 *  load(Reader,String). No se puede ya que no se conoce la extension.
 */
public Scene load(Reader r)
    {
    // A bare reader carries no extension, so no loader can be chosen; the messages are passed to
    // ESZap and null is returned.
    new ESZap("Metodo no implementado aun por ModelLoader");
    new ESZap("En su lugar: load(Reader reader, String ext).");
    return null;
    }

// --------------------------------------------------------------------------
/**
 * Reads from reader to load scene
 * @param r reader
 * @param ext Extension sin el punto. i.e. "obj" para f.obj
 * @return Returns <code>Scene</code> if file is found.
 */
public Scene load(Reader r, String ext) throws FileNotFoundException
    {
    Scene scen=null;
    // Reset first, so that after a null reader, a null extension or a failed lookup basicloader is
    // null rather than the previous loader.
    basicloader = null;
    if(r!=null)
        {
        // The concrete loader class is looked up by name from the extension,
        // inside the package defined in 'LoaderPackage'
        if(ext!=null)
            {
            String requestedExt = ext;
            ext=ext.toUpperCase();
            try
                {
                // IGRF files are handled by the GRF loader.
                if(ext.equals("IGRF")) ext="GRF";
                extension = ext;

                // Any failure here ends in the catch below: an unknown class, a class without a
                // usable no-argument constructor, or one that is not a BasicLoader.
                basicloader = (BasicLoader) Class.forName(LoaderPackage +
                                               LoaderPrefix  +
                                               ext           ).newInstance();
                }catch (Exception e)
                    {
                     // The message shows the extension as given, before uppercasing; the caller
                     // receives a FileNotFoundException with no message.
                     String s = "No se puede abrir archivos con extension " + requestedExt;
                     new ESZap(s);
                     throw (new FileNotFoundException());
                    }
        // basePath is this class's static field, set by the latest getBaseName call; baseUrl
        // belongs to this instance and is set by load(URL).
        basicloader.setBasePath(basePath);
        basicloader.setBaseUrl(baseUrl);
        // Unless the caller changed them, the flags are (int)0xFFFFFFFFL, which is -1 with every
        // bit set.
        basicloader.setFlags(loadFlags);
        // FLT and GRF load by file name so that the files they reference can be found relative to
        // it; their load(Reader) methods do not read the reader. fileName is the static value from
        // the last load(String) or load(URL), so calling this method directly for these types
        // needs one of those calls first.
        if(ext.equals("FLT")||ext.equals("GRF")){ scen = basicloader.load(fileName);}
                                    else{ scen = basicloader.load(r);}
        }
      else {return null;}
    } else {return null;}
    return scen;
    }

// --------------------------------------------------------------------------
public Scene load(String fileName) throws FileNotFoundException
    {
    ModelLoader.fileName = fileName;
    String ext = extension(fileName);
    // getBaseName also stores the same value in the static basePath.
    setBasePath(getBaseName(fileName));
    URL      url = null;
    File     f   = null;
    InputStreamReader     inreader;
    FileInputStream       infile;
    BufferedReader        reader = null;

    try
        {
        f = new File(fileName);
        }catch (Exception e)
            {
            System.out.println(e);
            return null;
            }

    // A missing file is reported through ESZap and gives null, whereas an unknown extension throws
    // FileNotFoundException.
    if (f.exists())
        {
        try
            {
            infile = new FileInputStream(f);
            inreader = new InputStreamReader(infile, "ISO8859_1");
            reader = new BufferedReader(inreader, 8192);
            }catch (Exception e)
                {
                System.out.println(e);
                return null;
                }
        }else
         {
         String s = "No puede encontrarse el fichero "+fileName+".";
         new ESZap(s);
         return null;
         }

    try
        {
        // The finally block closes the reader after the chosen loader returns, including for FLT
        // and GRF, which load by name instead.
        return load(reader,ext);
        }finally
            {
            try {reader.close();} catch (IOException e) {System.out.println(e);}
            }
    }

// --------------------------------------------------------------------------
public Scene load(URL url) throws FileNotFoundException
    {
    String name = url.toString();
    // For a URL the base is the string up to the last '/', scheme included, so "file:/m/car.wrl"
    // gives "file:/m/"; this value also becomes the static basePath.
    String base = getBaseName(name);
    URL baseUrl = null;
    try
         {this.setBaseUrl(new URL(base));}
        catch (MalformedURLException e)
         {System.out.println(e);}
    String file;
    file = url.getFile();
    String ext = extension(file);
    BufferedReader br = null;
    try
        {
        InputStream i = url.openStream();
        InputStreamReader     inreader = new InputStreamReader(i,"ISO8859_1");
        br = new BufferedReader(inreader, 8192);
        }catch (Exception e)
            {
            // A missing resource is reported through ESZap and other errors are printed; both
            // cases return null.
            if(e instanceof FileNotFoundException)
                { String s = "URL no encontrada: "+url;
                  new ESZap(s);
                }else{System.out.println(e);}
                  return null;
            }
    // Stored only after the stream opens, as the path part of the URL, for use by the FLT and GRF
    // loaders.
    fileName=file;
    try
        {
        return load(br,ext);
        }finally
            {
            try {br.close();} catch (IOException e) {System.out.println(e);}
            }
    }

} // public class ModelLoader
