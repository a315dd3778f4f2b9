package wannabe;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.PlatformGeometry;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.j3d.loaders.ModelLoader;

/**
 * GRF file viewer applet.
*/
public class Grf extends Applet {
    static boolean debug = false;
    
    public Grf ( String[] args ) {
	//  rollo pa saber con que fichero trabajar
	if (args.length < 1 ) {
		// Without a model argument the viewer exits with status 1.
		System.out.println(" sintaxis:\n\t wannabe.Grf modelFile ");
		System.exit(1);
	}
	try {
	    //  si el fichero nos lo trae en modo manché, pues ná...
	    if (!(args[0].indexOf("file:") == 0 || args[0].indexOf("http") == 0 )) {
		//...pero si no viene así, hay que ajustarlo
		if (args[0].charAt(0) != '/') {
		    //  si no viene con el dir actual, se le pone...
		    filename = new URL("file:./" + args[0]);
		} else {
		    //  ... y si no viene con la / del raiz, pues también...
		    //  ... pensar que esto sólo vale para sistemas del palo
		    //  de *nix. Y vale.
		    filename = new URL("file:" + args[0]);
		}
	    } else {
		// Arguments starting with "file:" or "http" are used as URLs unchanged. Any other path
		// becomes "file:./" plus the path when relative, or "file:" plus the path when it starts
		// with '/'.
		filename = new URL( args[0] );
	    }
	}
	catch (MalformedURLException me) {
	    System.err.println(me);
	    System.exit(1);
	}
	System.out.println("load ... " + filename);
    }

    private boolean spin = false;
    private BranchGroup scene;
    private SimpleUniverse u; 
    private ViewingPlatform viewingPlatform; 
    private ViewPlatform viewPlatform; 
    private int showAllAxis=0; 
    private URL filename; 
    private BoundingSphere bounds;
    private BoundingSphere bigbounds = new BoundingSphere(new Point3d(), Float.MAX_VALUE); 
    private String des;

   /**
    * Leaves filename null for init to fill in.
    */
   public Grf () { } 
   
   private BranchGroup createSceneGraph() {
       
    
       // Create the root of the branch graph
       ModelLoader modelloader = new ModelLoader();
       BranchGroup objRoot = new BranchGroup();
       
       // Scale the model using TransformGroup
       TransformGroup objScale = new TransformGroup();
       Transform3D scaleTransform = new Transform3D();
       scaleTransform.setScale(0.7);
       objScale.setTransform(scaleTransform);
       objRoot.addChild(objScale);
    
       // TransformGroup that will hold the loaded model
       TransformGroup objTrans = new TransformGroup();
       objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
       objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
       objScale.addChild(objTrans);
  
 
	Scene myRetunScene = null;
	long start = System.currentTimeMillis();
	
	try
	{
		myRetunScene = modelloader.load(filename);
	}
	catch (Exception e)
	{
		System.out.println("Could not load file." + e);
		// Any failure to load ends the program with status 1.
		System.exit(1);
	}
	
	// Load time in milliseconds, printed below.
	long parsing = System.currentTimeMillis() - start;
	
	System.out.println("PARSING time is " + parsing + " miliseconds");

	start = System.currentTimeMillis();

	if (myRetunScene == null) {
	    System.out.println("Houston tenemos un problema: scene=" + scene);
	    System.exit(1);
	}
	
     des = myRetunScene.getDescription();
     if (des == null) des = "No description";
	
	
     
     objTrans.addChild(myRetunScene.getSceneGroup());
     
     // centred where objScale puts the model, with the unscaled radius as its margin
     bounds = (BoundingSphere) objRoot.getBounds();
     bounds.setRadius(bounds.getRadius() / scaleTransform.getScale());
		BoundingBox bb = new BoundingBox( bounds );
		System.out.println("Bounding Sphere: " + bounds);
		System.out.println(bb);
       
       
       
       // One background node;
       Color3f bgColor = new Color3f(0.07f, 0.07f, 0.5f);
       Background bg = new Background (bgColor);
       bg.setApplicationBounds (bigbounds);
       objRoot.addChild (bg);
       
       return objRoot;
   }
   
   public void init() {
       if (filename == null) {
           try {
		URL codebase = getCodeBase();
		// Only the no-argument constructor leaves filename null. In that case the model defaults
		// to galleon.grf next to the code base.
		filename = new URL(codebase.toString() +  "./galleon.grf");
		}
	    catch (MalformedURLException me) {
		System.err.println(me);
		System.exit(1);

	    }
	}
	setLayout(new BorderLayout());

	GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
	Canvas3D c = new Canvas3D(config);
	add("Center", c);

	// This must run before setViewpoint below, since it loads the model and sets bounds.
	scene = createSceneGraph();

	u = new SimpleUniverse(c);

	viewingPlatform = u.getViewingPlatform();
	PlatformGeometry pg = new PlatformGeometry();


	
	// One ambient light sources;
	Color3f ambientColor = new Color3f(0.1f, 0.1f, 0.1f);
	AmbientLight ambientLight = new AmbientLight(ambientColor);
	ambientLight.setInfluencingBounds(bigbounds);
	pg.addChild(ambientLight);


	// Two directional light sources;
	Color3f directionsn = new Color3f(1.0f, 1.0f, 0.9f);
	Vector3f direction1 = new Vector3f(1.0f, 1.0f, 1.0f );

	Color3f directionsn2 = new Color3f(1.0f, 1.0f, 1.0f);
	Vector3f direction2 = new Vector3f(-1.0f, -1.0f, -1.0f);

	DirectionalLight light1 = new DirectionalLight (directionsn, direction1);
	light1.setInfluencingBounds (bigbounds);
	pg.addChild (light1);
	
	DirectionalLight light2 = new DirectionalLight (directionsn2, direction2);
	light2.setInfluencingBounds(bigbounds);
	pg.addChild(light2);
	
	// Lights in the platform geometry move with the view platform, so their directions stay fixed
	// relative to the viewer.
	viewingPlatform.setPlatformGeometry(pg);
	
	// This will position the viewPlatform so that it can see the entire scene.
	setViewpoint(viewingPlatform.getViewPlatformTransform(), bounds, u.getViewer().getView());
	// Create the orbit behavior node
	if (spin == false) {
	    // spin is never set to true in this class, so the orbit is always installed.
	    OrbitBehavior vc = new OrbitBehavior(c,OrbitBehavior.REVERSE_ALL);
	    // The orbit only runs while the viewer's activation region meets this sphere of radius
	    // 1000 around the origin.
	    vc.setSchedulingBounds(new BoundingSphere(new Point3d(0,0,0), 1000));

	    viewingPlatform.setViewPlatformBehavior(vc);
	}
	
	u.addBranchGraph(scene);
   }

   private void setViewpoint(TransformGroup vpTrans, BoundingSphere worldBounds, View view) {
	Transform3D t3d = new Transform3D();

	Point3d center = new Point3d();
	worldBounds.getCenter(center);

	double radius = worldBounds.getRadius();
	Point3d eye = new Point3d (center);
	Vector3d up = new Vector3d();
	double distance;

	// Same framing as in Amazing.setViewpoint: the eye sits where the bounding sphere fills the
	// field of view, and the back clip distance is only ever raised, to the far side of the sphere.
	distance = radius/Math.tan(view.getFieldOfView()/2);

	switch (showAllAxis) {
	    case 0  : eye.x += distance;
		      up.y = 1;
		      break;
	    case 1 : eye.y += distance;
		      up.z = -1;
		      break;
	    case 2 : eye.z += distance;
		      up.y = 1;
		      break;
	    case 3 : eye.x -= distance;
		      up.y = 1;
		      break;
	    case 4 : eye.y -= distance;
		      up.z = -1;
		      break;
	    case 5 : eye.z -= distance;
		      up.y = 1;
		      break;
	  default : break;
	}

	t3d.lookAt(eye, center, up);
	t3d.invert();

	if (view.getBackClipDistance() < distance + radius) {
	    view.setBackClipDistance  (distance + radius);
	}

	vpTrans.setTransform(t3d);

   }

   public static void main (String[] args) {
       System.out.println("Wannabe GRF \tA Java3D based GRF file viewer.\n");

       new MainFrame(new Grf(args), 700, 700);
       
   }

}
