/*
 * Reads DXF data from a Reader with DXFLoader into a ConjuntoMallas and returns it as the scene
 * group of a new SceneBase. Any exception is printed, and null is returned instead.
 */
package wannabe.j3d.loaders;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.Reader;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.loaders.dxf.DXFLoader;

public class Loader_DXF extends BasicLoader
{
    DXFLoader dxfloader;


public Scene load(Reader r)
    {
    SceneBase     scenebase = null;
    try
        {
        dxfloader = new DXFLoader();
        ConjuntoMallas ConjuntoMallas = new ConjuntoMallas();
        ConjuntoMallas = dxfloader.LoadDXF(r);
        scenebase = new SceneBase();
        scenebase.setSceneGroup(ConjuntoMallas);
        }catch(Exception e)
            {System.out.println(e);}
    return scenebase;
    }

} // public class Loader_DXF
