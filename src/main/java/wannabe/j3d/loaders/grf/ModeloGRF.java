/*
 * Parses a GRF description through Parser when the object is built, then turns the parsed meshes
 * and lights into a Java 3D scene graph on request. getScene wraps createBranchGroup in a
 * SceneBase. The two Brdf methods expose the parser's BRDF entries in parser order. Construction
 * must come first, because every other method reads the Parser it stores.
 */
package wannabe.j3d.loaders.grf;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

import wannabe.de.grf.GrfLight;
import wannabe.de.grf.Parser;

public class ModeloGRF {
   
	private Parser grf;

	public ModeloGRF(String path, String archivo) {
        // An empty path means archivo may carry the directory, so it is split after the last
        // separator, falling back to '/'; for example "models/a.grf" gives path "models/" and
        // archivo "a.grf", and a bare name stays unchanged.
        if (path.equals("")){                        
            int pos;
            pos = archivo.lastIndexOf(System.getProperties().getProperty("file.separator")) + 1;
            if (pos == 0) pos = archivo.lastIndexOf("/") + 1;  
            if (pos != 0){
                path = archivo.substring(0,pos);
                archivo = archivo.substring(pos, archivo.length());
    	    }
        }
		
		// Field initializers run before this body, so debug is already false here.
		grf = new Parser(path,archivo,debug);
		System.out.println("Parse done.\t" + grf);		
	}
	
	/*create-a-scene*/
	public Scene getScene() {
	    SceneBase sb=new SceneBase();
	    sb.setSceneGroup(createBranchGroup());
	    return sb;
	}
		
	/**
	 * Mesh shapes and each light's non-null shape go straight under bg, while every light's view
	 * group goes under vlg, which is added last. Capability bits must be set before the graph goes
	 * live, or later detaching, child edits and transform changes throw.
	 */
	public BranchGroup createBranchGroup() {
        if (debug) System.out.print("[");
		BranchGroup bg = new BranchGroup();
		TransformGroup vlg = new TransformGroup();

		// Objetos 
		for (int i=0 ; i < grf.NMeshes() ; i++) {
			Shape3D shp = grf.getMesh(i).createBranchGroup();
			if (shp != null) bg.addChild(shp);	
		}

		// Fuentes de luz
		for (int i=0 ; i < grf.NLights() ; i++) {
			GrfLight temp = grf.getLight(i);
			Shape3D shp = temp.createBranchGroup();
			if (shp != null) bg.addChild(shp);
            vlg.addChild(temp.createViewGroup());
		}

        if (debug) System.out.print("]");
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		vlg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		vlg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// These Group capability constants are inherited through BranchGroup, so they apply to the
		// TransformGroup too.
		vlg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		vlg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        vlg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		bg.addChild(vlg);

		return bg;
	}

	/**
	 * Returns each BRDF's instance field, whereas getAspectBrdfModel returns the getInstance
	 * objects themselves.
	 */
	public Vector getBrdfModel() {
		int n = grf.NBrdfs();
		Vector temp=new Vector(n);

		for (int i=0 ; i < n ; i++) {
			temp.add(grf.getBrdf(i).getInstance().instance);
		}
		return temp;
	}

	public Vector getAspectBrdfModel() {
		int n = grf.NBrdfs();
		Vector temp=new Vector(n);

		for (int i=0 ; i < n ; i++) {
			temp.add(grf.getBrdf(i).getInstance());
		}
		return temp;
	}	
    private boolean debug = false;
	
}
