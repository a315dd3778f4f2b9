/*
 * Adapts FltLoader to the Java 3D loader interface. The constructor sets the DOF and texture flags
 * and creates an FltLoader that is given this object, and the query methods test bits of the
 * inherited loadFlags. Loading works by file name or URL, where FltLoader.loadMain returns a
 * ConjuntoMallas that becomes the scene group. One SceneBase is created in the constructor and
 * reused, so each successful load replaces its group and every call returns that same object.
 */
package wannabe.j3d.loaders;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.loaders.flt.FltLoader;

// --------------------------------------------------------------------------
public class Loader_FLT extends BasicLoader
{
  FltLoader fltLoader;
  public SceneBase sceneBase = null;
  private boolean isFill;


// --------------------------------------------------------------------------
public Loader_FLT()
    {
    sceneBase = new SceneBase();
    /** use DOFs */  long loadDOFsBit=16384 ;
    // setFlags replaces any earlier flags, so after this line only 0x4000 (16384) is set, which is
    // the bit useDOFs tests.
    setFlags((int)loadDOFsBit);

    /** load textures */    long loadTexturesBit=1048576;
    // OR-ing keeps the DOF bit and adds 0x100000 (1048576), the bit useTextures tests; a later
    // setFlags call, such as the one ModelLoader makes, replaces both.
    setFlags(getFlags() | (int)loadTexturesBit);

    showStats();

    // FltLoader receives this loader after its flags have been set above.
    fltLoader = new FltLoader(this);
    isFill=true;
    }

// --------------------------------------------------------------------------
public boolean useLODs()
    {
    // The test is inverted: it returns true only while bit 0x10 is clear, so with every flag set,
    // as ModelLoader passes by default, LODs are not used.
    return ((loadFlags&0x10)!=0x10);
    }

// --------------------------------------------------------------------------
public boolean makeDOFDetachable()
    {
    return ((loadFlags&0x2000)==0x2000);
    }

// --------------------------------------------------------------------------
public boolean showStats()
    {
    return ((loadFlags&0x10000000)==0x10000000);
    }

// --------------------------------------------------------------------------
public boolean useBestPerspective()
    {
    return ((loadFlags&0x400)==0x400);
    }

// --------------------------------------------------------------------------
public boolean colorStrips()
    {
    return ((loadFlags&0x800)==0x800);
    }

// --------------------------------------------------------------------------
public boolean useFastTextures()
    {
    return ((loadFlags&0x200)==0x200);
    }

// --------------------------------------------------------------------------
public boolean useFLTObjects()
    {
    return ((loadFlags&0x10000)==0x10000);
    }
// --------------------------------------------------------------------------
public boolean useFLTAxis()
    {
    return ((loadFlags&0x1000)==0x1000);
    }

// --------------------------------------------------------------------------
public boolean forceLoad()
    {
    return ((loadFlags&0x1000000)==0x1000000);
    }

// --------------------------------------------------------------------------
public boolean useTextures()
    {
    return ((loadFlags&0x100000)==0x100000);
    }

// --------------------------------------------------------------------------
public boolean useDOFs()
    {
    return ((loadFlags&0x4000)==0x4000);
    }

// --------------------------------------------------------------------------
public com.sun.j3d.loaders.Scene load(Reader r)
    throws FileNotFoundException,
           IncorrectFormatException,
           ParsingErrorException
    {
    System.out.println("throw new NotImplementedException(");
    return sceneBase;
    }

// --------------------------------------------------------------------------
public com.sun.j3d.loaders.Scene load(String fileName)
    throws FileNotFoundException,
           IncorrectFormatException,
           ParsingErrorException
    {
    // The three checked exceptions from loadMain are passed on to the caller unchanged, and the
    // shared SceneBase keeps its previous group.
    try
        {
        ConjuntoMallas ConjuntoMallas = FltLoader.loadMain(fltLoader,fileName);
        sceneBase.setSceneGroup(ConjuntoMallas);
        }catch (FileNotFoundException e)
            { throw e;
            }catch (IncorrectFormatException e)
                { throw e;
                }catch (ParsingErrorException e)
                    { throw e;
                    }
    return sceneBase;
    }

// --------------------------------------------------------------------------
public com.sun.j3d.loaders.Scene load(URL url)
    throws FileNotFoundException,
           IncorrectFormatException,
           ParsingErrorException
    {
    ConjuntoMallas ConjuntoMallas = FltLoader.loadMain(fltLoader,url);
    // A null result leaves the shared SceneBase as it was, holding the group of an earlier load or
    // none, and it is still returned rather than null.
    if(ConjuntoMallas==null)
        {return sceneBase;}
    else
        {
        sceneBase.setSceneGroup(ConjuntoMallas);
        return sceneBase;
        }
    }


} // Loader_FLT
