package wannabe.path;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.PlatformGeometry;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.IndexedTriangleFanArray;
import javax.media.j3d.Link;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointLight;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleArray;
import javax.media.j3d.TriangleStripArray;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.de.aspect.BRDF;
import wannabe.de.op.OptionsParser;
import wannabe.j3d.UserData;
import wannabe.j3d.loaders.Loader_GRF;
import wannabe.j3d.loaders.ModelLoader;
import wannabe.j3d.tools.DevelopmentSimpleUniverse;

/**
 * Loads a scene through Java3D, converts its point and spot lights and its supported geometry into
 * path tracer lights and triangles, and renders them with BasicPathTracer.
 */
public class Walk extends Applet {

    private boolean spin=false;
    private BranchGroup scene;
    private DevelopmentSimpleUniverse simpleUniverse;
    private ViewingPlatform viewingPlatform;
    private ViewPlatform viewPlatform;
    private BoundingSphere worldBounds;
    private long time;
    private Vector aspects; //the brdf models defined in the model
    private BoundingSphere bigbounds = new BoundingSphere(new Point3d(0., 0., 0.), Float.MAX_VALUE);
    private Point3f cmdEye = null; //eye point from command line

    // Towards Path Tracer !!
    private BasicPathTracer bpt; //the object that computes every pixel
    private Shutter defCam; //the default camera
    private int width;
    private int height;
    private int depth;

    public int desplZ =0;
    private boolean method;
    private float cmdfov;
    private float eyeDist;

    public int samples;
    private String sceneFile;
    private String des; //description of the model

    // options shared with the rest of the path tracer
    public static boolean debug;
    public static boolean planeColor;
    public static boolean autofinish;
    public static boolean showSlider;
    public static boolean showAxis;
    public static boolean showRender;
    public static int showAllAxis;
    public static int initial=-10;
    public static int pdfType;


    public Walk(OptionsParser op, String sf) {
	
		//***** mediciones
		time = System.currentTimeMillis();

		//***** variables con las que trabajar...
		debug = op.getOptBool("verbose",false);
		width  = op.getOptInt("width",256);
		height = op.getOptInt("height",256);
		samples = op.getOptInt("samples",1);
		depth = op.getOptInt("depth",10);
		cmdfov = op.getOptScalar("fov",1.0f);
		method = op.getOptBool("method",true);
		planeColor = op.getOptBool("planecolor",false);
		showSlider = op.getOptBool("showslider",true);
		showAxis = op.getOptBool("showaxis",false);
		showRender = op.getOptBool("showrender",false);
		sceneFile = sf;
		
		//***** pdf's
		pdfType = op.getOptInt("pdftype",2);
		String pdfName="";
		// Any other pdftype leaves pdfName empty, so the default output name contains "__".
		switch(pdfType)
		{
			case 0: 
				pdfName = "difuse"; 
			break;
			case 1:
				pdfName = "specular";
			break;
			case 2:
				pdfName = "generic";
			break;
		}
		// nombre fichero
		String capture = op.getOptString("fileOut",sceneFile+"_"+pdfName+"_"+samples+".jpg");
		// planeColor replaces any fileOut name given in the options.
		if (planeColor) capture = sceneFile+"_0.jpg";

		//***** nuevo viewpoint
		String view = op.getOptString("viewer","");
		if (!view.equals("")) //el viewer esta en el fichero de opciones
		{
			//1. guardo indices de las 2 ","
			int pos0 = view.indexOf(",");
			int pos1 = view.lastIndexOf(",");
	
			//2. obtengo los floats
			float x = new Float(view.substring(1,pos0));
			float y = new Float(view.substring(pos0+1,pos1));
			float z = new Float(view.substring(pos1+1,view.length()-1));
	
			//3. construyo el viewer
			System.out.println("eye "+x+" "+y+" "+z);
			cmdEye = new Point3f(x,y,z);
		}
		
		//***** axis
		showAllAxis = op.getOptInt("viewfrom",2);

		//***** autofinish
		autofinish = op.getOptBool("autofinish",false);

		//***** comunicarme con usuario...
		setup();


		//***** ram
		System.gc();

		//***** pathTracerMode ???
		if(method) {

			//***** Path Tracer...
			bpt = new BasicPathTracer();

			//***** set up
			bpt.nSample = samples;
			bpt.maxDepth = depth;
			bpt.capture = capture;
			bpt.model = sceneFile;

			//***** Manos a la obra
			goAhead();
		
			//***** autofinish
			if (autofinish) {
				// A save that fails ends the process with status 1.
				try {
					WalkViewer.save();
				} catch (IllegalStateException e) {
					System.exit(1);
				}
				System.exit(0);
			}

		}
		else {

			//***** los Planos
			MainFrame mf = new MainFrame(this, 700, 700);    
		}

    }

	
	/***************************************************************
     *
     *
     *  goahead
     *
     *
     ***************************************************************/
    public void goAhead(){
		// where the scene paramenters are constructed in the path tracer

        // setup the camara
        handleView(viewingPlatform.getViewPlatform());

        // gather the lights
        findLights(scene);

        // construct the trisets and materials
        findShape3D(scene);

        // camara ok, set it
        bpt.setCamera(defCam);

        // report
        if (debug) System.out.println("Scene: "+des);
        // aspects is assigned only when the scene was read by Loader_GRF; otherwise it stays null
        // and nothing is listed.
        if (aspects!=null && aspects.size()!=0)
        {
			for (int i=0;i<aspects.size();i++)
				System.out.println(i+"# "+((BRDF)(aspects.elementAt(i))).getName());
        }

		//**** Tiempo de configuracion
		time = System.currentTimeMillis()-time;
		System.out.println("Setup time is "+time+" miliseconds (" + ((float) time)/60000 +" min.)");
        System.out.println("Rendering ...");
        
		//**** fuera la basura
		System.gc();

		//**** render timing
		time = System.currentTimeMillis();

        //Run !!
        bpt.render();
		
		//**** Tiempo de renderizado
		time = System.currentTimeMillis()-time;
        System.out.println("Done. Displaying Image");
        System.out.println("Runtime is "+time+" miliseconds ("+((float)time)/60000+" min.)");
		
        //&& paint visible
        bpt.viewScene.paint(bpt.viewScene.getGraphics());
	}


    /***************************************************************
     *
     *  REBUILD !!!!
     *
     * Recomputes the camera transform and renders the scene again.
     *
     ***************************************************************/
    public void rebuild(){
        //-- ram
        System.gc();

		//-- nueva camara
		viewingPlatform.getViewPlatformTransform().setTransform(getViewTransform3D());
		handleView(viewingPlatform.getViewPlatform());
		bpt.camera = defCam;
		bpt.viewScene.clear();
		
		//-- render again
		// start
		System.out.println("Rebuild and Render again ...");
		time = System.currentTimeMillis();
        //
        bpt.render();
		//finish
		time = System.currentTimeMillis()-time;
        System.out.println("Done. Displaying Image");
        System.out.println("Runtime is "+time+" miliseconds ("+((float)time)/60000+" min.)");
		
        //-- paint visible
        bpt.viewScene.paint(bpt.viewScene.getGraphics());
    }

    /*******************************************************
     *
     * Load the scene
     *
     *******************************************************/
    private BranchGroup createSceneGraph() {

		// read the whole scene
		ModelLoader lder = new ModelLoader();
		Scene scene = null;
		BranchGroup objRoot = null;
		try 
		{
			// Any load failure ends the process with status 1.
			scene = lder.load(sceneFile);
			objRoot = scene.getSceneGroup();
		}
		catch (Exception e) 
		{
			System.out.println("Could not load file."+e);
			System.exit(1);
		}
    
		// A scene including BRDF models ?
		if (ModelLoader.basicloader instanceof Loader_GRF) {
	 	   aspects = ((Loader_GRF)ModelLoader.basicloader).grfreader.getAspectBrdfModel();
	 	   System.out.println("Found "+aspects.size()+" BRDFs definitions in "+sceneFile+" file.");  
		}

		// Scene comment
		des = scene.getDescription();
		if (des==null) des = sceneFile;

		// all ready
		return objRoot;
    }

    /*******************************************************
    *
    * Draw the canvas
    *
    *******************************************************/
    public void setup()	{

		// Canvas3D
		setLayout(new BorderLayout());
		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
		   
		Canvas3D c = new Canvas3D(config);
		add("Center", c);
		
		// Create a simple scene
		scene = createSceneGraph();
		// The cast assumes the scene reports its bounds as a BoundingSphere.
		worldBounds = (BoundingSphere)scene.getBounds();
		System.out.println("Bounding Sphere: "+worldBounds);

		//Create a new instance of SimpleUniverse.
		simpleUniverse = new DevelopmentSimpleUniverse(c);
		simpleUniverse.addBranchGraph(scene);
		
		// ViewingPlatform -> ViewPlatform -> location (Transform)
		viewingPlatform = simpleUniverse.getViewingPlatform();
		simpleUniverse.setLive(false);
		viewingPlatform.setCapability(12);
		simpleUniverse.setLive(true);

		// lights
		PlatformGeometry pg = new PlatformGeometry();
		Color3f  ambientcolour = new Color3f (0.1f, 0.1f, 0.1f);
		AmbientLight ambientlight = new AmbientLight(ambientcolour);
		ambientlight.setInfluencingBounds(bigbounds);
		pg.addChild(ambientlight);

		Color3f  key = new Color3f (1.f, 1.f, 0.9f);
		Vector3f dir1 = new Vector3f (1.0f, 1.0f, 1.0f);
		Color3f  fill = new Color3f (1.f, 1.f, 1.f);
		Vector3f dir2 = new Vector3f (-1.0f, -1.0f, -1.0f);

		DirectionalLight keyl = new DirectionalLight(key,dir1);
		keyl.setInfluencingBounds(bigbounds);
		pg.addChild(keyl);
		DirectionalLight filll = new DirectionalLight(fill,dir2);
		filll.setInfluencingBounds(bigbounds);
		pg.addChild(filll);


		// These lights belong to the platform, not to scene, so findLights never turns them into
		// path tracer lights.
		viewingPlatform.setPlatformGeometry(pg);
		TransformGroup point_of_view = viewingPlatform.getViewPlatformTransform();
		simpleUniverse.setLive(false);
		point_of_view.setCapability(17);
		point_of_view.setCapability(12);
		simpleUniverse.setLive(true);

		// initial camera position
		Vector3f origintranslation = new Vector3f(0f,0f,30f);
		Transform3D out = new Transform3D();
		out.setTranslation(origintranslation);
		point_of_view.setTransform(out);
		
		// move
		KeyNavigatorBehavior keynavbehaviour = new KeyNavigatorBehavior(point_of_view);
		keynavbehaviour.setSchedulingBounds(bigbounds);
		BranchGroup objRoot = new BranchGroup();
		// The navigator is parented under the transform it drives, so it moves with the camera.
		objRoot.addChild(keynavbehaviour);
		point_of_view.addChild(objRoot);
		setViewpoint(point_of_view, simpleUniverse.getViewer().getView());
    
		// spin
		if (!spin) {
			OrbitBehavior orbit = new OrbitBehavior(c, 112);
			orbit.setSchedulingBounds(bigbounds);
			viewingPlatform.setViewPlatformBehavior(orbit);
		}
    }

    /*******************************************************
     *
     * Method to support positioning of the ViewPlatform:
     * looks at the center of the world bounds from one
     * of the six axis directions
     *
     *******************************************************/
    private Transform3D getViewTransform3D()
	{
		Transform3D       viewTransform = new Transform3D();
		Point3d           worldBoundsCenter   = new Point3d();
		double r;

		worldBounds.getCenter(worldBoundsCenter);
		r = worldBounds.getRadius();

		Point3d eye = new Point3d(worldBoundsCenter);
		Vector3d up = new Vector3d();
        
		// The eye is pulled back so the sphere fits the field of view, for the render as for the
		// preview: r=10 and fov=1.0 rad give 10/tan(0.5), about 18.3.
		eyeDist=(float)(r/Math.tan(cmdfov/2.0));
		
		// The values 0 to 5 put the eye on +x, +y, +z, -x, -y, -z around the centre. The up vector
		// switches to -z for the y views because +y would be parallel to the viewing direction.
		switch (showAllAxis)
		{
			case 0:	
				eye.x += eyeDist;
				up.y = 1.;
			break;
			case 1: 
				eye.y += eyeDist;
				up.z = -1.;
			break;
			case 2:	
				eye.z += eyeDist;
				up.y = 1.;
			break;
			case 3: 
				eye.x -= eyeDist;
				up.y = 1.;
			break;
			case 4:	
				eye.y -= eyeDist;
				up.z = -1.;
			break;
			case 5:	
				eye.z -= eyeDist;
				up.y = 1.;
			break;
			default :
			break;
		}
		// the viewer option puts the eye there, still looking at the centre
		if (cmdEye!=null) eye.set(cmdEye);
		// lookAt yields the world-to-eye transform. Inverting it gives the eye-to-world placement
		// that a ViewPlatform transform expects.
		viewTransform.lookAt(eye, worldBoundsCenter, up);
		viewTransform.invert();

		return viewTransform;
	}

    /*******************************************************
     *
     * Set viewpoint
     *
     *******************************************************/
    private void setViewpoint(TransformGroup point_of_view, View viewer)
	{
		//& the View takes the FOV of the options
		viewer.setFieldOfView(cmdfov);

		//& get new view
		Transform3D T = getViewTransform3D();

		//2. View Clipping
		if ((viewer.getBackClipDistance()) < eyeDist)
			  viewer.setBackClipDistance(eyeDist);

		//3. 
		point_of_view.setTransform(T);
    }

    /*******************************************************
     *
     * Compute the concatenated transformation.
     *
     *******************************************************/
    private Transform3D getTransform(Node node) {

		//allocate space
		Transform3D tmp = new Transform3D();
		Transform3D transform = new Transform3D();

		//mas seguridad
		simpleUniverse.setLive(false);
		
		while(node != null) {
			if ((Object)node instanceof TransformGroup) {
				TransformGroup vtemp = (TransformGroup)node;
				vtemp.getTransform(tmp);
				// tmp.mul(transform) puts each ancestor's transform on the left, so the result is
				// root * ... * parent * node. For a shape under groups A then B, the result is
				// A*B. The node's own transform is included when the node is a TransformGroup.
				tmp.mul(transform);
				transform.set(tmp);
			}
			node = node.getParent();
		}

		//mas seguridad
		simpleUniverse.setLive(true);
		
		return transform;
    }

    /*******************************************************
     *
     * Represent Shape3D as a triangle array
     *
     *******************************************************/
    private void handleTriArray(Shape3D shape) {
		//--reserve space
		Vector tri_vector = new Vector();
		Point3f[] triangle = new Point3f[3];
		Vector3f[] normal = new Vector3f[3];
		TriangleArray trainglearray = (TriangleArray)shape.getGeometry();
		Appearance appres = shape.getAppearance();
		// Vertices beyond a multiple of three are ignored; for example, 10 vertices give 3
		// triangles.
		int num = trainglearray.getVertexCount()/3;
		
		//--triangles
		UserData ud = (UserData) shape.getUserData();
		String obj_name = "";
		if (ud!=null)	obj_name = ud.getName();
		System.out.println("Reading Shape3D-"+obj_name+"\tConverting "+num+" triangles from Triangle Array.");
		
		//--transform
		Transform3D transf = getTransform(shape);

		//--main loop
		for(int v = 0;v<num;v++) {
			//~vertex
			triangle[0]=new Point3f();
			normal[0] = new Vector3f();
			triangle[1]=new Point3f();
			normal[1] = new Vector3f();
			triangle[2]=new Point3f();
			normal[2] = new Vector3f();

			//~geometry
			trainglearray.getCoordinate(3*v,triangle[0]);
			trainglearray.getNormal(3*v,normal[0]);
			trainglearray.getCoordinate(3*v+1,triangle[1]);
			trainglearray.getNormal(3*v+1,normal[1]);
			trainglearray.getCoordinate(3*v+2,triangle[2]);
			trainglearray.getNormal(3*v+2,normal[2]);
			
			//~geometry wipe
			transf.transform(triangle[0]);
			transf.transform(triangle[1]);
			transf.transform(triangle[2]);

			//~triangle set
			Triangle tr = new Triangle(appres,triangle,normal, pdfType);
			if (ud!=null && aspects!=null)
			{
				// ud.getModel() indexes the BRDF list read from the file, so it must be a valid
				// position in aspects.
				BRDF rayitoad = (BRDF) aspects.elementAt(ud.getModel());
				(tr).setBrdf(rayitoad);
			}
			
			//~fill
			tri_vector.addElement(tr);
		}
    
		//--fill main vector
		bpt.world.addElement(tri_vector);
	}

    /*******************************************************
    *
    * Represent Shape3D as a Quad as two triangles
    *
    *******************************************************/
    private void handleQuadArray(Shape3D shape) {
		//--reserve space
		Vector tri_vector = new Vector();
		Point3f[] triangle = new Point3f[3];
		Vector3f[] normal = new Vector3f[3];
		QuadArray qquad = (QuadArray)shape.getGeometry();
		Appearance appearance = shape.getAppearance();
		// Each group of four vertices is one quad and becomes two triangles, so 8 vertices give 4
		// triangles.
		int num = qquad.getVertexCount()/4;
		
		//--triangles
		UserData ud = (UserData) shape.getUserData();
		String obj_name = "";
		if (ud!=null)	obj_name = ud.getName();
		System.out.println("Reading Shape3D-"+obj_name+"\tConverting "+(2*num)+" trianges of Quad Array.");

		//--transform
		Transform3D transf = getTransform(shape);
		
		//--main loop
		for(int v = 0;v<num;v++) {
			//1.~vertex
			triangle[0]=new Point3f();
			normal[0] = new Vector3f();
			triangle[1]=new Point3f();
			normal[1] = new Vector3f();
			triangle[2]=new Point3f();
			normal[2] = new Vector3f();
			//2.~geometry
			qquad.getCoordinate(4*v,triangle[0]);
			qquad.getNormal(4*v,normal[0]);
			qquad.getCoordinate(4*v+1,triangle[1]);
			qquad.getNormal(4*v+1,normal[1]);
			qquad.getCoordinate(4*v+2,triangle[2]);
			qquad.getNormal(4*v+2,normal[2]);
			//3.~geometry wipe
			transf.transform(triangle[0]);
			transf.transform(triangle[1]);
			transf.transform(triangle[2]);

			//4.~triangle set
			Triangle tr = new Triangle(appearance,triangle, normal, pdfType);
			if (ud!=null && aspects!=null)
			{
				BRDF rayitoad = (BRDF) aspects.elementAt(ud.getModel());
				(tr).setBrdf(rayitoad);
			}
			//5.~fill
			tri_vector.add(tr);

			//1.~vertex
			qquad.getCoordinate(4*v,triangle[0]);
			qquad.getNormal(4*v,normal[0]);
			qquad.getCoordinate(4*v+2,triangle[1]);
			qquad.getNormal(4*v+2,normal[1]);
			qquad.getCoordinate(4*v+3,triangle[2]);
			qquad.getNormal(4*v+3,normal[2]);
			//3.~geometry wipe
			transf.transform(triangle[0]);
			transf.transform(triangle[1]);
			transf.transform(triangle[2]);

			//4.~triangle set
			Triangle tr2 = new Triangle(appearance,triangle, normal, pdfType);
			if (ud!=null && aspects!=null)
			{
				BRDF rayitoad = (BRDF) aspects.elementAt(ud.getModel());
				tr2.setBrdf(rayitoad);
			}
			//5.~fill
			tri_vector.add(tr2);
		}
    
		//--fill main vector
		bpt.world.addElement(tri_vector);
	}

    
    /*******************************************************
    *
    * Represent Shape3D as a triangle strip array
    *
    *******************************************************/
    private void handleTriStripArray(Shape3D shape) {
		//--reserve space
		Vector tri_vector = new Vector();
		Point3f[] triangle = new Point3f[3];
		Vector3f[] normal = new Vector3f[3];
		TriangleStripArray tarray = (TriangleStripArray)shape.getGeometry();
		Appearance appearance = shape.getAppearance();
		int numStrips = tarray.getNumStrips();
		int[] stripcount = new int[numStrips];
		tarray.getStripVertexCounts(stripcount);

		//--triangles
		UserData ud = (UserData) shape.getUserData();
		String obj_name = "";
		if (ud!=null)	obj_name = ud.getName();
		System.out.println("Reading Shape3D-"+obj_name+"\tConverting "+(numStrips)+" strips of Triangle Strip Array.");

		//--transform
		Transform3D transf = getTransform(shape);

		//--oils ready
		triangle[0]=new Point3f();
		normal[0] = new Vector3f();
		triangle[1]=new Point3f();
		normal[1] = new Vector3f();
		triangle[2]=new Point3f();
		normal[2] = new Vector3f();

		//--main loop
		for(int start=0,s=0; s < numStrips; s++) {
			// for each strip, there are stripcount[s] vertices
			for(int v=2; v < stripcount[s]; v++) {
				// Every other triangle in a strip has its vertex order flipped. Swapping slots 1
				// and 2 on odd steps keeps all triangles wound the same way. Counts {4,5} give
				// (0,1,2), (1,3,2), and the second strip starts at index 4.
				if(v % 2 == 0) {
					//1.~vertex   
					tarray.getCoordinate(start+v-2,triangle[0]);
					tarray.getNormal(start+v-2,normal[0]);
					tarray.getCoordinate(start+v-1,triangle[1]);
					tarray.getNormal(start+v-1,normal[1]);
					tarray.getCoordinate(start+v,triangle[2]);
					tarray.getNormal(start+v,normal[2]);
				}
				else {
					//2.~geometry - odd triangles reversed to keep the winding
					tarray.getCoordinate(start+v-2,triangle[0]);
					tarray.getNormal(start+v-2,normal[0]);
					tarray.getCoordinate(start+v-1,triangle[2]);
					tarray.getNormal(start+v-1,normal[2]);
					tarray.getCoordinate(start+v,triangle[1]);
					tarray.getNormal(start+v,normal[1]);
				}
				//3.~geometry wipe
				transf.transform(triangle[0]);
				transf.transform(triangle[1]);
				transf.transform(triangle[2]);
			
				//4.~triangle set
				Triangle tr = new Triangle(appearance,triangle, normal, pdfType);
				if (ud!=null && aspects!=null)
				{
					BRDF rayitoad = (BRDF) aspects.elementAt(ud.getModel());
					(tr).setBrdf(rayitoad);
				}
				//5.~fill
				tri_vector.add(tr);
      }
      //
      start += stripcount[s];
    }
    
    //-fill main vector
    bpt.world.addElement(tri_vector);

	}
    
    /*******************************************************
    *
    * Represent Shape3D as an indexed array
    *
    *******************************************************/
    private void handleIndexedLightShape(Shape3D shape) {
		//--reserve space
		Vector tri_vector = new Vector();
		Point3f[] triangle = new Point3f[3];
		Vector3f[] normal = new Vector3f[3];
		IndexedTriangleArray itarray = (IndexedTriangleArray)shape.getGeometry();
		Appearance appres = shape.getAppearance();
		int num   = itarray.getIndexCount();
		// Each run of three indices is one triangle.
		int num2  = (num/3);

		//--triangles
		UserData ud = (UserData) shape.getUserData();
		String obj_name = "";
		if (ud!=null)	obj_name = ud.getName();
		System.out.println("Reading Shape3D-"+obj_name+" ... Converting "+num2+" triangles from IndexedTriangleArray.");

		//--transform
		Transform3D transf = getTransform(shape);
		
		//--main loop
		for(int v=0; v < num2; v++) {
	  
			//~vertex
			triangle[0]=new Point3f();
			normal[0] = new Vector3f();
			triangle[1]=new Point3f();
			normal[1] = new Vector3f();
			triangle[2]=new Point3f();
			normal[2] = new Vector3f();

			//~geometry
			itarray.getCoordinate( itarray.getCoordinateIndex(3*v),triangle[0]);
			itarray.getCoordinate( itarray.getCoordinateIndex(3*v+1), triangle[1]);
			itarray.getCoordinate( itarray.getCoordinateIndex(3*v+2), triangle[2]);
			// Normals are looked up with the coordinate index. The geometry therefore needs its
			// normals stored at the same positions as its coordinates.
			itarray.getNormal( itarray.getCoordinateIndex(3*v), normal[0]);
			itarray.getNormal( itarray.getCoordinateIndex(3*v+1), normal[1]);
			itarray.getNormal( itarray.getCoordinateIndex(3*v+2), normal[2]);
	  
			//~geometry wipe
			transf.transform(triangle[0]);
			transf.transform(triangle[1]);
			transf.transform(triangle[2]);
			
			//~triangle set
			Triangle tr = new Triangle(appres,triangle,normal,0);
			
			//~fill
			tri_vector.addElement(tr);
	  }
	  //
	  bpt.world.addElement(tri_vector);
	}

    /*****************************************************************************
    *
    * Represent Shape3D indexed as a triangle fan array
    *
    *****************************************************************************/
    private void handleIndexedTriangleFanArray(Shape3D shape) {
		//--reserve space
		Vector tri_vector = new Vector();
		Point3f[] triangle = new Point3f[3];
		Vector3f[] normal = new Vector3f[3];
		IndexedTriangleFanArray itfarray = (IndexedTriangleFanArray)shape.getGeometry();
		Appearance appearance = shape.getAppearance();

		Transform3D transf = getTransform(shape);
		int numStrips = itfarray.getNumStrips();
		int[] stripcount = new int[numStrips];
		itfarray.getStripIndexCounts(stripcount);
		
		//--triangles counter
		int triangle_count = 0;

		//--triangles
		UserData ud = (UserData) shape.getUserData();
		String obj_name = "";
		if (ud!=null)	obj_name = ud.getName();
		
		//--main loop
		for(int start=0, s=0; s < numStrips; s++) {
			// every triangle shares the first vertex of the fan
			int stripVertexCount=stripcount[s];
			// A fan with n indices yields n-2 triangles, each built as (first, v-1, v). For
			// example, 5 indices give 3 triangles.
			for(int v=2; v < stripVertexCount; v++) {
				//~vertex
				triangle[0]=new Point3f();
				normal[0] = new Vector3f();
				triangle[1]=new Point3f();
				normal[1] = new Vector3f();
				triangle[2]=new Point3f();
				normal[2] = new Vector3f();

				//~geometry
				itfarray.getCoordinate(itfarray.getCoordinateIndex(start),triangle[0]);
				itfarray.getCoordinate(itfarray.getCoordinateIndex(start+v-1),triangle[1]);
				itfarray.getCoordinate(itfarray.getCoordinateIndex(start+v),triangle[2]);
				itfarray.getNormal(itfarray.getCoordinateIndex(start),normal[0]);
				itfarray.getNormal(itfarray.getCoordinateIndex(start+v-1),normal[1]);
				itfarray.getNormal(itfarray.getCoordinateIndex(start+v),normal[2]);
		
				//~geometry wipe
				transf.transform(triangle[0]);
				transf.transform(triangle[1]);
				transf.transform(triangle[2]);
				
				//~triangle set
				Triangle tr = new Triangle(appearance,triangle,normal, pdfType);
				if (ud!=null && aspects!=null)
				{
					BRDF rayitoad = (BRDF) aspects.elementAt(ud.getModel());
					(tr).setBrdf(rayitoad);
				}
				
				//~fill
				tri_vector.addElement(tr);
				triangle_count++;
			}
			//
			start += stripVertexCount;
		}
		//
		bpt.world.addElement(tri_vector);
		System.out.println("Reading Shape3D-"+obj_name+" ... Converting "+triangle_count+" triangles from IndexedTriangleFanArray.");
	}

	/***************************************************************
	 *
	 *  handleShape3D
	 *
	 ***************************************************************/
	private void handleShape3D(Shape3D shape) {
		
		Geometry geom = shape.getGeometry();
		// Each supported geometry type adds one triangle vector to bpt.world. Any other type is
		// logged and contributes nothing.
		if (geom instanceof TriangleArray) handleTriArray(shape);
		else
		if (geom instanceof TriangleStripArray) handleTriStripArray(shape);
		else
		if (geom instanceof QuadArray) handleQuadArray(shape);
		else
		if (geom instanceof IndexedTriangleArray) handleIndexedLightShape(shape);
		else
		if (geom instanceof IndexedTriangleFanArray) handleIndexedTriangleFanArray(shape);
		else
		{
			System.out.println("Unsupported Geometry Type! -> "+geom);
		}
	}

	
	/***************************************************************
	 *
	 *  handleView
	 *
	 ***************************************************************/
	private void handleView(ViewPlatform vp) {
		
		Vector3f origin = new Vector3f();
		// In view space the camera looks down -Z with +Y up.
		Vector3f z = new Vector3f(0.0f,0.0f,-1.0f);
		Vector3f y = new Vector3f(0.0f,1.0f,0.0f);

	
		float fov, back;
		
		View view = new View();
		
		// The platform may already be attached to another View. That exception is ignored, and the
		// default field of view is still read.
		try {
		view.attachViewPlatform(vp);
		}
		catch(IllegalStateException e) {}
		fov = (float)view.getFieldOfView();
		// The field of view is taken only when it exceeds 0.1 rad; otherwise the new View's own
		// field of view is used.
		if (cmdfov>0.1f) fov=cmdfov;

		Transform3D t3d = getTransform(vp);

		//origin, z, y are modified
		t3d.get(origin);
		// Transforming a Vector3f ignores translation, so only the rotation and scale reach z and
		// y. Normalising afterwards removes any scale.
		t3d.transform(z);
		t3d.transform(y);
    
		// normalize z, y
		z.normalize();
		y.normalize();

		
		back =   0.0f; //from where we start
        
		System.out.println("camera "+origin+" from clip "+back);

		defCam = new Shutter("Default",new Point3f(origin),z,y,fov,width,height,back);
		defCam.mainApp = this;

		origin = null;
		z = null;
		y = null;
	}

	private void findViews(Node node) {
		if ((Object)node instanceof Group) {
			Group g = (Group)node;
			Enumeration children = g.getAllChildren();
			while(children.hasMoreElements()) findViews((Node)children.nextElement());
		}
		else
		if ((Object)node instanceof ViewPlatform) {
			handleView((ViewPlatform)node);
		}
	}

	/*****************************************************
	 *
	 *  findlights
	 *
	 *****************************************************/
	private void findLights(Node node) {
    
		// Groups are walked recursively, and Links continue into their SharedGroup. Lights of any
		// other kind, such as ambient or directional, are ignored.
		if ((Object)node instanceof Group) {

			// recurse
			Group g = (Group)node;

			// just in case
			simpleUniverse.setLive(false);

			// construct
			Enumeration children = g.getAllChildren();

			// just in case, part II
			simpleUniverse.setLive(true);

			// recurse
			while(children.hasMoreElements()) findLights((Node)children.nextElement());
		}
		else
		if ((Object)node instanceof Link) {
			Link gl = (Link)node;
			Group gtemp = gl.getSharedGroup();
			findLights(gtemp);
		}
		else
		if ((Object)node instanceof SpotLight) {
			handleLight((SpotLight)node);
		}
		else
		if ((Object)node instanceof PointLight) {
			handleLight((PointLight)node);
		}
	}
	

	/***************************************************************
	 * 
	 *  constructLight -constructs a four-point array representing a 
	 *                  light source from a specified vector
	 *
	 ***************************************************************/
    private Point3f[] constructLight(Point3f position, Vector3f ldir) {
		//Reservado el vector de puntos para una fuente caseta-lampara
		Point3f[] points = new Point3f[4];
	
		//-los puntos de la caseta, nivelados, pero sin direccionar
		points[0] = new Point3f( -1.f,0.f,-1.f);
		points[1] = new Point3f( -1.f,0.f, 1.f);
		points[2] = new Point3f(  1.f,0.f, 1.f);
		points[3] = new Point3f(  1.f,0.f,-1.f);
	
		/*-el vector ldir es la direccion del spotlight. La transformacion
		 *-necesaria para la caseta-lampara se conforma manualmente aqui
		 *-creando una base a partir de la direccion
		 */
	
		//La direccion de la luz
		Vector3f l = new Vector3f(ldir);
		l.normalize();
	
		//-¿como direccionamos la caseta? Alineando su vector "up" (eje y)
		Vector3f v2;
		// When the light points straight up, a cross product with +Y would be zero. In that case
		// +X is used as the helper vector instead.
		if(l.epsilonEquals(new Vector3f(0.f,1.f,0.f),(float).001))
	  v2 = new Vector3f(1.f,0.f,0.f);
		else
	  v2 = new Vector3f(0.f,1.f,0.f); //up
	
		Vector3f v1    = new Vector3f(); v1.cross(l,v2);
		Vector3f v22   = new Vector3f(); v22.cross(v1,l);
		Matrix3f basis = new Matrix3f();
	
		// The columns map local x to v1, local y to the light direction and local z to v22. The
		// square, which lies in the local XZ plane, therefore ends up facing along ldir. For ldir
		// (0,0,1), v1=(-1,0,0) and v22=(0,1,0).
		basis.setColumn(0,v1);
		basis.setColumn(1,l);
		basis.setColumn(2,v22);
		
		//-direccionando los puntos de la caseta
		for(int i=0;i<4;i++) {
	  basis.transform(points[i]);
	  points[i].add(position);
		}
	
		return points;
	}
    
	/***************************************************************
	 * 
	 *  constructLight -constructs a four-point array representing a 
	 *                  light source around a position
	 *
	 ***************************************************************/
    private Point3f[] constructLight(Point3f position) {
	//Reservado el vector de puntos para una fuente caseta-lampara
	Point3f[] points = new Point3f[4];
		
	//-los puntos de la caseta
	points[0] = new Point3f( 0.f,0.f, 1.f);
	points[1] = new Point3f( 1.f,0.f, 0.f);
	points[2] = new Point3f( -.5f,.866f, 0.f);
	points[3] = new Point3f( -.5f,-.866f, 0.f);
		
	//-desplazando los puntos de la caseta
	for(int i=0;i<4;i++) {
	    points[i].add(position);
	}
		
	return points;
    }

	// emitting triangles for a directed light
	private void generateLight(Color3f colour, Point3f position, Vector3f direction) {
	Vector triangulos = new Vector();
	Point3f[] points = constructLight(position,direction);
		
	Appearance appres = new Appearance();
	appres.setMaterial(new Material(colour,colour,colour,colour,1.f));
		
		// The square is split along its 0-2 diagonal into two triangles.
		triangulos.addElement(new Triangle(appres,points[0],points[1],points[2], 0));
		triangulos.addElement(new Triangle(appres,points[0],points[2],points[3], 0));
		
	//... pues eso ;
	bpt.world.addElement(triangulos);

	System.out.println("añadiendo fuentes de luz de Java3D ");
    }
    
    // emitting tetrahedron for a point light
    private void generateLight(Color3f colour, Point3f position) {
	Vector triangulos = new Vector();
	Point3f[] points = constructLight(position);
		
	Appearance appres = new Appearance();
	appres.setMaterial(new Material(colour,colour,colour,colour,1.f));
		
		// These are the four faces of the tetrahedron built by constructLight(position).
		triangulos.addElement(new Triangle(appres,points[0],points[1],points[2], 0));
		triangulos.addElement(new Triangle(appres,points[0],points[2],points[3], 0));
		triangulos.addElement(new Triangle(appres,points[0],points[3],points[1], 0));
		triangulos.addElement(new Triangle(appres,points[3],points[2],points[1], 0));
		
	//... pues eso ;
	bpt.world.addElement(triangulos);
    }
    
	/***************************************************************
	 * 
	 *   handleLight
	 *
	 ***************************************************************/
    private void handleLight(SpotLight lint) {

		Color3f color = new Color3f();
		Point3f position = new Point3f();
		Vector3f direction = new Vector3f();

		lint.getColor(color);
		lint.getPosition(position);
		lint.getDirection(direction);

		System.out.println("Spotlight:");
		System.out.println("\tColor    :"+color.toString());
		System.out.println("\tPosition :"+position.toString());
		System.out.println("\tDirection:"+direction.toString());
		
		Spectrum c = new Spectrum(color);
		
		//*XXX  No hay light radius  */
		PositionalLight lp = new PositionalLight(position,c);
		bpt.lightsources.addElement(lp);
    }
    
    private void handleLight(PointLight lint) {
		
		Color3f color = new Color3f();
		Point3f position = new Point3f();

		lint.getColor(color);
		lint.getPosition(position);

		System.out.println("PointLight:\n");
		System.out.println("\tColor    :"+color.toString());
		System.out.println("\tPosition :"+position.toString());

		Spectrum c = new Spectrum(color);
		
		/*&XXX  No hay light radius  */
		PositionalLight lp = new PositionalLight(position,c);
		bpt.lightsources.addElement(lp);
    }
    
	/***************************************************************
	 *
	 *  findShapes
	 *
	 *  Reads and processes the 3d object information
	 *
	 *   (supported geometries)
	 *   TriangleArray, TriangleStripArray, QuadArray,
	 *   IndexedTriangleArray, IndexedTriangleFanArray
	 *
	 ***************************************************************/
	private void findShape3D(Node node) {
    
		if ((Object)node instanceof Group) {

			// recurse
			Group g = (Group)node;

			// just in case
			simpleUniverse.setLive(false);

			// construct
			Enumeration children = g.getAllChildren();

			// just in case, part II
			simpleUniverse.setLive(true);

			// recurse
			while(children.hasMoreElements()) 
				findShape3D((Node)children.nextElement());
		}
		else
		if ((Object)node instanceof Shape3D) {
			handleShape3D((Shape3D)node);
		}
    }
     
	/***************************************************************
	 *
	 *  gatherLights
	 * 
	 *  make lights from the emission materials
	 *
	 ***************************************************************/
	private void gatherLights() {
    
		Color3f black = new Color3f(0.f,0.f,0.f);
		Color3f emission = new Color3f();

		//en triangulos
		for(int i=0;i<bpt.objectNum;i++) 
		{
			//por tri
			Vector triangulos = (Vector)bpt.world.elementAt(i);
			int num = triangulos.size();
      
			for(int j=0;j<num;j++) 
			{
				//&cogemos elemento
				SurfaceElement elem =(SurfaceElement)triangulos.elementAt(j);
				
				//&cogemos emision
				elem.aspect.getMaterial().getEmissiveColor(emission);
        
				elem.material.setSpectrum((Spectrum)emission);

				// emissive elements become positional lights
				if(!(emission.epsilonEquals(black,.01f))) 
				{
					Spectrum c = new Spectrum(emission);
					PositionalLight lp = new PositionalLight(new Point3f(elem.center),c);
					bpt.lightsources.addElement(lp);
				}
			}
      
		}
    }
    

	
	/***************************************************************
	 *
	 *  test
	 *
	 *  para saber si estamos en el buen camino
	 *
	 ***************************************************************/
	public void test(){
		System.out.println("Actually I have: ");
		System.out.println("\t.."+bpt.camera);
		System.out.println("\t.. shapes "+bpt.objectNum);
		System.out.println("\t      with a total of "+bpt.primitiveNum()+" primitives.");
		System.out.println("\t.. lights "+bpt.lightsources.size());
		System.out.println("\t.. width  "+width);
		System.out.println("\t.. height "+height);
		System.out.println("\t.. depth  "+depth);
		System.out.println("\t.. sample "+samples);
		System.out.println("\t.. FOV    "+cmdfov);
		System.out.println("\t.. debug  "+debug);
		System.out.println("\t.. scene  "+sceneFile);
		System.out.println("\t.. des    "+des);
		System.out.println("\t.. spin   "+spin);
		System.out.println("\t.. scene  "+scene);
		System.out.println("\t.."+simpleUniverse);
		System.out.println("\t.."+viewingPlatform);
		System.out.println("\t.."+viewPlatform);
		System.out.println("\t.. bounds "+worldBounds);
	}

	/***************************************************************
	 *
	 *  main
	 *
	 ***************************************************************/
	public static void main(String[] args) 
	{
		//&sintaxis
		System.out.println("Walk\tA Java3D based Monte Carlo path tracer.\n");
		if (args.length<1)
		{
			System.out.println(" sintaxis:\n\t walk optionsfile ");
			System.exit(1);
		}

		//&parse options
		OptionsParser op = new OptionsParser(args[0]);
		// A second argument replaces the fileIn option; with any other count, fileIn is used,
		// defaulting to "in.grf".
		if (args.length==2)
		{
			new Walk(op,args[1]);
		}
		else
		{
			new Walk(op,op.getOptString("fileIn","in.grf"));
		}
	}
}
