package wannabe.j3d.loaders;

import com.sun.j3d.loaders.Scene;

import java.io.Reader;
import java.net.URL;

import wannabe.j3d.loaders.wavefront.WavefrontReader;

public class Loader_OBJ extends BasicLoader
{
    WavefrontReader wavefrontreader;

public Scene load(Reader r)
    {
    Scene scene = null;
    String basepath=null;
    String textpath=null;

    // Any exception is printed and null is returned instead of a scene.
    try
        {
        // Set the wavefront reader to correct paths and create the object.
        basepath = getBasePath();
        // A base path taken from a URL keeps its "file:" prefix; the .mtl and the textures are
        // opened as plain files, so it is stripped as Loader_GRF does.
        if(basepath!=null && basepath.startsWith("file:"))
           { basepath = basepath.substring(5); }
        URL theUrl = getBaseUrl();
        // textpath stays null when no base URL is set; otherwise the URL text is passed along with
        // the base path.
        if(theUrl!=null) textpath = theUrl.toString();
        wavefrontreader = new WavefrontReader(r,basepath,textpath);
        scene = wavefrontreader.consume();
        }catch(Exception e)
            {System.out.println(e);}
    return scene;
    }

} // public class Loader_OBJ
