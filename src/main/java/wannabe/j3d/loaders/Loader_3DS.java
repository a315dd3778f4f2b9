/*
 * Parses 3DS data from a Reader with Loader3ds into a ConjuntoMallas that becomes the scene group
 * of a new SceneBase. On any exception it prints the exception and returns null, and null is also
 * left in scenebase.
 */
package wannabe.j3d.loaders;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.Reader;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.loaders.k3ds.Loader3ds;

public class Loader_3DS extends BasicLoader
{
    public  SceneBase     scenebase;
    Loader3ds load3ds;


public Scene load(Reader r)
    {
    scenebase = null;
    try
        {
        load3ds = new Loader3ds();
        ConjuntoMallas ConjuntoMallas = load3ds.Load3ds(r,false);
        scenebase = new SceneBase();
        scenebase.setSceneGroup(ConjuntoMallas);
        }catch(Exception e)
            {System.out.println(e);}
    return scenebase;
    } // public Scene load(Reader r)

} // public class Loader_3DS
