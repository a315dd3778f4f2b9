package wannabe.j3d.loaders;

import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.Scene;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

/**
 * Base de los cargadores Loader_XXX: un fichero o una URL se abre como lector ISO-8859-1
 * (un char por byte, como en ModelLoader) y se lee con load(Reader).
 */
public abstract class BasicLoader extends LoaderBase
{

public Scene load(String fileName) throws FileNotFoundException
    {
    try
        {
        return load(new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "ISO8859_1"), 8192));
        }catch (UnsupportedEncodingException e)
            {throw new FileNotFoundException(e.toString());}
    }

public Scene load(URL url) throws FileNotFoundException
    {
    try
        {
        return load(new BufferedReader(new InputStreamReader(url.openStream(), "ISO8859_1"), 8192));
        }catch (FileNotFoundException e)
            {throw e;}
         catch (IOException e)
            {throw new FileNotFoundException(e.toString());}
    }

} // public abstract class BasicLoader
