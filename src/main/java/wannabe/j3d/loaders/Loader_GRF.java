package wannabe.j3d.loaders;

import com.sun.j3d.loaders.Scene;

import java.io.Reader;

import wannabe.j3d.loaders.grf.ModeloGRF;

/**
 * ConjuntoMallas GRF Loader implementation.
 * GRF Can't read by Reader, because the associated file links must be
 * read. In a reader, the base path is not known. Use load(String) instead.
 */
// --------------------------------------------------------------------------
public class Loader_GRF extends BasicLoader
{
    public ModeloGRF grfreader;

public Scene load(Reader reader)
    {
    return(null);
    }

public Scene load(String Name)
    {
    Scene scene = null;
    String fichero=Name;
    String basepath;
    try
        {
        basepath = getBasePath();
        // Strip the "file:" prefix so the base path is a plain file-system path, e.g.
        // "file:/models/" becomes "/models/".
        if(basepath.startsWith("file:"))
           { basepath = basepath.substring(5, basepath.length()); }
        // Keep only the name after the last separator or '/' (a URL path). With neither lastIndexOf
        // gives -1, so i is 0 and the whole name is kept.
        int i = Math.max(fichero.lastIndexOf(System.getProperties().getProperty("file.separator")),
                         fichero.lastIndexOf('/')) + 1;
        if(i != -1)
            { fichero = fichero.substring(i, fichero.length()); }
        grfreader = new ModeloGRF(basepath,fichero);
        scene = grfreader.getScene();
        }catch (Exception e)
            {System.out.println("Exception:"+e);}
    return scene;
    }


// --------------------------------------------------------------------------
}
