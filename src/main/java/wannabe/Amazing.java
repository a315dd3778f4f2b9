package wannabe;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.j3d.Root;
import wannabe.j3d.SceneTransform;
import wannabe.j3d.loaders.ModelLoader;
import wannabe.j3d.tools.ChangeUserData;
import wannabe.j3d.tools.DevelopmentLocale;
import wannabe.j3d.tools.DevelopmentSimpleUniverse;
import wannabe.newgui.APLib;
import wannabe.newgui.Bar;
import wannabe.newgui.ESUtils;
import wannabe.newgui.ESZap;
import wannabe.newgui.EndZap;
import wannabe.newgui.FileManager;
import wannabe.newgui.GRFCreator;
import wannabe.newgui.Grid;
import wannabe.newgui.MainPanel;
import wannabe.newgui.RecentFiles;
import wannabe.newgui.Splash;
import wannabe.newgui.SysProps;
import wannabe.newgui.tree.FancyPanel;
import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.FancySoft;

/**
 * La clase principal de Amazing WannabE3D Pro.
 * <p>
 * Arranca lo primero.
 * Lo primero es comprobar la versión del JRE.
 * <p>
 * Después carga algunos datos en la máquina
 * (tamaño de la pantalla, ...)
 * y si no existen las properties oportunas,
 * las crea y empieza.
 * </p>
 */
public class Amazing {
	public static String SYS_ICON = "logo.gif";

    //  instancias de las ventanas principales
    //  ... y luego se pueden usar estáticamente
    static int SEP = 0;
    public static Dimension screendim;
    public static Bar bar;
    public static Grid grid;
    public static ModelLoader modelLoader;
	public static BranchGroup mainScene;
	public static GRFCreator exporter;
	public static SceneTransform amazingSceneTransform;
	public static Root sceneRoot;
	public static boolean headlightOnOff;
	public static boolean lightingOnOff;

	public static DevelopmentSimpleUniverse universe;
	public static boolean gotValidBounds = false;
	public static BoundingSphere worldBounds = null;
	public static ArrayList graphs;
	public static int showAllAxis;
	public static String clipText; 

	private static BoundingSphere bigBounds;

	/** Dice si ando con el rollo de depuración o no    */
	private static boolean debug = false;

	private boolean showLogo = true;
	/** El rollo del Splash */
	private Splash splash;
	
	/** el árbol que hay que actualizar cuando se cargan nuevas cosas */
	public static FancyPanel tree;
	
	/**  editor de material */
	public static FancySoft editor;

	/**
	 * constructor. Setea las variables de sistema,.... 
	 * y a correr, ¡coño!
	 */
	public Amazing() {
		//  primero se comprueba la versión....
		if (!ESUtils.checkVersion()) {
			// A failed version check returns before screendim or any window is set up.
			return;
		}
		
		// cojo el tamaño de la pantalla
		screendim = Toolkit.getDefaultToolkit().getScreenSize();

		if (showLogo) {
			splash = new Splash(screendim);
		}

		// comprobamos si tenemos o no J3D

		try {
			// Probes for Java 3D before any Java 3D object is created. Without it, the constructor
			// stops after showing EndZap and leaves every static unset.
			Class.forName("javax.media.j3d.Transform3D");
		} catch (ClassNotFoundException CNFE) {
			//  si no hay j3d..... zapeaoooó
			new EndZap(screendim);
			return;
		}

		modelLoader = new ModelLoader();
		headlightOnOff = true;
		lightingOnOff = true;
		graphs = new ArrayList();
		// bigBounds schedules the key and orbit behaviours built in createDefaultBehavior, so it
		// must be set before any scene is loaded, and before the windows can ask for one.
		bigBounds = new BoundingSphere(new Point3d(), Float.MAX_VALUE);

		//comprobamos si estan o no las properties...
		SysProps.setDirs();

		// Missing properties and properties that fail to load both fall back to initAll and its
		// default layout.
		if (!SysProps.exists()) {
			initAll();
		} else {
			if (!SysProps.setProps())
				initAll();
			else {
				System.out.println(" ... por aqui");
				//	están todas las props bien
				//	se crean todas las ventanas
				bar = new Bar();
				grid = new Grid();
				universe = Grid.DevelopmentSimpleUniverse;
				exporter = new GRFCreator();
				
				// editor de fancies
				editor = new FancySoft();
				
				bar.setLocation(SysProps.getBarLoc());
				bar.setVisible(true);
				grid.setLocation(SysProps.getGridLoc());
				grid.pack();
				grid.checkSize();
				grid.setVisible(true);
				grid.setOrig();

				RecentFiles.load();
			}
		}

		//  pa que no salgan tan jodíos
		Bar.setUntitled();

		//  se borran los ficheros temporales anteriores
		APLib.clearTempFiles();

		if (showLogo) {
			splash.setVisible(false);
		}
	}

	//  si se cierra WannabE, sacamos las Properties y todo para la semana que viene
	//  y hasta la proxima, que se va a dormir...
	public static void closeIt() {
		// Properties are written first, then the temporary files are removed and the VM exits.
		SysProps.writeProps();

		//  se borran los ficheros temporales anteriores
		APLib.clearTempFiles();

		System.exit(0);
	}

	/**
	 *	intializing
	 *
	 * @revisit
	 */
	public static void initAll() {
		//  las properties no están bien, hay que reiniciar 
		//  todo el proceso de iniciación
		bar = new Bar();
		grid = new Grid();

		bar.initAll();

		FileManager.chooserdir = SysProps.CURR_DIR;
		FileManager.modeldir = SysProps.MODEL_DIR;

		// This needs screendim, so initAll only works after the constructor has read the screen
		// size. The height is two thirds of the screen, e.g. 2 * 768 / 3 = 512.
		MainPanel.prefdim = new Dimension(bar.getSize().width, 2 * screendim.height / 3);

		grid.pack();
		grid.checkSize();
		universe = Grid.DevelopmentSimpleUniverse;
		exporter = new GRFCreator();
		
		// editor de fancies
		editor = new FancySoft();

		bar.setLocation(10, 1);
		bar.setVisible(true);
		// Puts the grid just below the bar, with SEP as the vertical gap (0 here).
		grid.setLocation(bar.getLocation().x, bar.getLocation().y + bar.getSize().height + SEP);
		grid.setVisible(true);
		RecentFiles.load();

		grid.addColor(new Color(234, 235, 220));

	}

	/**
	 * Creator:         an amazing creator.
	*/
	public static void main(String[] args) {
		new Amazing();
	}

	/** 
	 * @param fileName			el fichero a cargar
	 */
	public static void load(String fileName) {
		//  levanto la escena
		Scene scene = null;
		try {
			scene = modelLoader.load(fileName);
		} catch (FileNotFoundException E) {
			new ESZap("Error al cargar el fichero");
		}
		// A missing file shows both messages, since scene is still null after the first one.
		if (scene == null)
			new ESZap("La escena no se ha cargado correctamente");
		else {
			sceneLoaded(scene);
		}
	}
	/**
	 * Manage what the 'File Open' button does...
	 *
	 * @param  drawingFile	el fichero a cargar
	 */
	public static void fileOpenAction(File drawingFile) {
		//  primero recojo el nombre del fichero
		String fileName = drawingFile.getPath();
		// se borro el rollo antiguo y se crea de nuevo el grf creator
		clearGeometry();
		
		// también hay que liberar antiguas texturas y esas cosas
			exporter = new GRFCreator();
		
		// algo regañará esto, pero no sé dónde
			System.gc();

		// y se carga
		load(fileName);

	}

	//  esto para cuando se carga un fichero como mandamás
	//  y para el newFile
	/**
	 * removes the existing scene Graph from this universe
	 * This method is used when a new file is loaded.
	 */
	public static void clearGeometry() {
		universe.setLive(false);

		///  todo ese rollo pa saber si remove o removeAll
		if (debug) {
			((DevelopmentLocale) universe.getLocale()).updateBranchGraphArray();
			System.out.println("graphs.size " + graphs.size());
		}

		// Only the graphs recorded in graphs are removed. The list is then emptied so the next
		// load starts from none.
		for (int i = 0; i < graphs.size(); i++) {
			BranchGroup scene = (BranchGroup) graphs.get(i);
			universe.getLocale().removeBranchGraph(scene);
		}
		graphs.clear();
		worldBounds = null;
		gotValidBounds = false;
		// an empty scene uses no BRDF, so the next export defines none of the old ones
		if (editor != null)
			for (int i = 0; i < BrdfFlavour.nMODELS; i++)
				editor.frManager.dataBRDF[i].isUsed(false);

		universe.setLive(true);

	}

	/**
	 * Manage what the 'View Reset' button does...
	 * This method is used when the scene is viewed in a
	 * standard size without any transformations.
	 */
	public static void viewResetAction() {
		Transform3D vpt3d = new Transform3D();

		// Resets the model scale to identity, then puts the viewer at z = 10 with no rotation.
		Grid.objScale.setTransform(vpt3d);

		vpt3d.set(new Vector3f(0f, 0f, 10f));

		// The view platform transform is live and already writable (ViewingPlatform sets that).
		TransformGroup vt3dg = universe.getViewingPlatform().getViewPlatformTransform();
		vt3dg.setTransform(vpt3d);
	}

	/**
	 * Manage what the 'View All' button does...
	 * This method is used when the scene is viewed in such a manner
	 * that all objects in the scene are viewable.
	 */
	public static void viewAllAction() {
		gotValidBounds = false;		computeWorldBounds();
		if (worldBounds == null) {
			return;
		}
		setViewpoint(universe.getViewingPlatform().getViewPlatformTransform(), worldBounds, universe.getViewer().getView());
	}

	/**
	 * Utility method for getVMInfo.is used to get VMInto.
	 */
	// for getVMInfo
	// make a line of information
	private static String makeInfoLine(String keyString, Object valObj) {
		// A null value is printed as the word "null".
		String valString = (valObj != null ? valObj.toString() : "null");

		StringBuffer infoBuffer = new StringBuffer(keyString);
		infoBuffer.append(": ");

		int infoLength = infoBuffer.length();
		if ((infoLength + valString.length() + 2) <= 80) {
			// Pads the key with alternating dots and spaces so that the value ends at column 80.
			// For key "OS name: " (9 chars) and value "Linux" (5), dots is 66 and the loop adds 65
			// fill characters, so 9 + 65 + 1 + 5 = 80.
			int dots = 80 - infoLength - valString.length();
			// The fill follows the absolute column (odd columns get a space, even ones a dot), so
			// fills line up from one line to the next.
			for (int i = infoLength; i < infoLength + dots - 1; i++)
				infoBuffer.append((i % 2 != 0 ? ' ' : '.'));

			infoBuffer.append(' ');
			infoBuffer.append(valString);
		} else {
			// When the value is too long for the line, the key is padded out to column 80. The
			// value then goes on its own line, right-aligned to 80 when it is shorter than that.
			if (infoLength < 80) {
				for (int i = infoLength; i < 80; i++)
					infoBuffer.append((i % 2 != 0 ? ' ' : '.'));
			}

			infoBuffer.append('\n');
			int valLength = valString.length();
			if (valLength < 80) {
				for (int i = 0; i < 80 - valLength - 1; i++)
					infoBuffer.append((i % 2 != 0 ? ' ' : '.'));
				infoBuffer.append(' ');
			}

			infoBuffer.append(valString);
		}

		return infoBuffer.toString();
	}

	/**
	 * returns info about the Virtual Machine (VM)
	 *
	 * @return String contains info about the Virtual Machine
	 */
	public static String getVMInfo() {
		String returnString = "";
		String property;

		// Each property is read in its own try, so a SecurityException drops only that line.
		try {
			if ((property = System.getProperty("java.vendor")) != null)
				returnString += makeInfoLine("JVM vendor", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("java.version")) != null)
				returnString += makeInfoLine("JVM version", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("java.class.path")) != null)
				returnString += makeInfoLine("Class path", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("java.class.version")) != null)
				returnString += makeInfoLine("Class version", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("os.name")) != null)
				returnString += makeInfoLine("OS name", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("os.arch")) != null)
				returnString += makeInfoLine("OS architecture", property) + '\n';
		} catch (SecurityException e) {}

		try {
			if ((property = System.getProperty("os.version")) != null)
				returnString += makeInfoLine("OS version", property) + '\n';
		} catch (SecurityException e) {}

		// --- memory information ---
		try {
			long freeMem, totalMem;
			Runtime rt = Runtime.getRuntime();

			totalMem = rt.totalMemory();
			// Each memory line starts with a newline, and the last property line already ends with
			// one, so a blank line separates the two blocks. Used memory is total minus free.
			returnString += "\n" + makeInfoLine("Total de memoria empleada", new Long(totalMem));

			freeMem = rt.freeMemory();

			returnString += "\n" + makeInfoLine("Memoria disponible", new Long(freeMem));
			returnString += "\n" + makeInfoLine("Memoria utilizada", new Long(totalMem - freeMem));
		} catch (SecurityException e) {}

		return returnString;

	}

	/**
	 *  cuando haya terminado de rular la carga de
	 * la escena, se cuelga del universo y se ajusta la vista
	 */
	 public static void sceneLoaded(Scene scene) {
		Object unaCosa = null;

		universe.setLive(false);
		// Capabilities must be set before the group is attached to a live universe.
		scene.getSceneGroup().setCapability(BranchGroup.ALLOW_DETACH);
		scene.getSceneGroup().setCapability(BranchGroup.ALLOW_CHILDREN_READ);

		BranchGroup orbitScene = createDefaultBehavior(scene.getSceneGroup());

		universe.addBranchGraph(orbitScene);
		
		graphs.add(orbitScene);

		// Forces computeWorldBounds to recombine every graph now that the new one is in the list.
		// The add above must come first.
		gotValidBounds = false;
		computeWorldBounds();
		System.out.println(" world " + worldBounds);

		tree.updateTree(orbitScene);
		
		setViewpoint(universe.getViewingPlatform().getViewPlatformTransform(), worldBounds, universe.getViewer().getView());

		universe.setLive(true);
	}

	/**
	 * computes world bounds of all loaded scenegraphs
	 */
	public static void computeWorldBounds() {
		// With no graphs, worldBounds is left as it was, which is null until a scene has been
		// loaded. Callers check for null.
		if (graphs.size() == 0)
			return;

		// The result is cached, so anything that changes graphs must clear gotValidBounds before
		// calling this.
		if (gotValidBounds)
			return;

		// Each group's bounds are taken as a BoundingSphere, and the first one is the seed that
		// the rest are combined into.
		worldBounds = (BoundingSphere) ((BranchGroup) graphs.get(0)).getBounds();

		for (int i = 1; i < graphs.size(); i++) {
			worldBounds.combine(((BranchGroup) graphs.get(i)).getBounds());
		} gotValidBounds = true;
	}

	/**
	 * moves the viewer away from the bound to view the bound along
	 * the axis chosen by showAllAxis
	 * @param vpTrans the ViewPlatform Transform of the current view
	 * @param worldBounds the bound of the current view
	 * @param view the view associated with the vpTrans
	 */
	public static void setViewpoint(TransformGroup vpTrans, BoundingSphere worldBounds, View view) {
		Transform3D t3d = new Transform3D();

		// Java 3D rejects setCapability on a live node, so this one is set between setLive(false)
		// and setLive(true).
		universe.setLive(false);

		vpTrans.setCapability(TransformGroup.ALLOW_CHILDREN_READ);

		universe.setLive(true);

		Point3d center = new Point3d();
		worldBounds.getCenter(center);
		double radius = worldBounds.getRadius();
		Point3d eye = new Point3d(center);
		Vector3d up = new Vector3d();
		// This is the distance at which a sphere of this radius fills the field of view. With a
		// field of view of π/4 and radius 10 it is about 24.1.
		double distance = radius / Math.tan(view.getFieldOfView() / 2);

		// Axes 0 to 2 put the eye on the positive x, y or z side, and 3 to 5 on the negative side.
		// When looking along y, the up vector is -z. Other values move nothing.
		switch (showAllAxis) {
			case 0 :
				eye.x += distance;
				up.y = 1;
				break;
			case 1 :
				eye.y += distance;
				up.z = -1;
				break;
			case 2 :
				eye.z += distance;
				up.y = 1;
				break;
			case 3 :
				eye.x -= distance;
				up.y = 1;
				break;
			case 4 :
				eye.y -= distance;
				up.z = -1;
				break;
			case 5 :
				eye.z -= distance;
				up.y = 1;
				break;
			default :
				break;
		}

		// lookAt gives the world-to-eye transform, but the view platform needs the inverse, which
		// places the eye in the world.
		t3d.lookAt(eye, center, up);
		t3d.invert();

		// The back clip distance is only ever raised, so the whole sphere stays inside the far
		// plane. clipText changes only when it is raised.
		if (view.getBackClipDistance() < distance + radius) {
			view.setBackClipDistance(distance + radius);
			clipText = Double.toString(distance + radius);
		}

		vpTrans.setTransform(t3d);
	}

	/**
	 * creates two default directional lights in a branch group
	 */
	private static BranchGroup createDefaultLights() {
		BranchGroup lightScene = new BranchGroup();

		lightScene.setCapability(BranchGroup.ALLOW_DETACH);
		lightScene.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		lightScene.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		lightScene.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		
		BoundingSphere lightBounds = new BoundingSphere(new Point3d(), Float.MAX_VALUE);

		Color3f headlightcolor = new Color3f(0.7f, 0.7f, 0.7f);
		Vector3f headlightdirection = new Vector3f(4.0f, -7.0f, -12.0f);
		Color3f ambientcolor = new Color3f(0.3f, 0.3f, 0.4f);
		Vector3f ambientdirection = new Vector3f(-4.0f, 7.0f, 12.0f);

		DirectionalLight lightHeadlight = new DirectionalLight(headlightcolor, headlightdirection);
		lightHeadlight.setInfluencingBounds(lightBounds);
		lightScene.addChild(lightHeadlight);

		DirectionalLight ambientLightNode = new DirectionalLight(ambientcolor, ambientdirection);
		ambientLightNode.setInfluencingBounds(lightBounds);
		lightScene.addChild(ambientLightNode);

		return lightScene;
	}

	/**
	 * creates the default key and orbit behaviors and hangs the model
	 * from a new scene root
	 * @return BranchGroup la raíz de la escena
	 */
	private static BranchGroup createDefaultBehavior(Node model) {
		TransformGroup objTrans = universe.getViewingPlatform().getViewPlatformTransform();
		
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		objTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		Transform3D trans3D = new Transform3D();
		// Starting position of the view platform, z = 30. sceneLoaded later replaces it through
		// setViewpoint.
		trans3D.setTranslation(new Vector3f(0f, 0f, 30f));
		objTrans.setTransform(trans3D);

		KeyNavigatorBehavior keyNavigatorBehavior = new KeyNavigatorBehavior(objTrans);
		keyNavigatorBehavior.setSchedulingBounds(bigBounds);
		
		BranchGroup behavior = new BranchGroup();
		behavior.addChild(keyNavigatorBehavior);

        //
        //  grafo amazing
        //    sceneRoot (BoundingSphere)
        //    |
        //    SceneTransform (funciones varias)
        //          |
        //          escena
		sceneRoot = new Root();
		// The first graph carries the lights and the key navigation, so clearGeometry removes them
		// with it and an added model brings no second copy.
		if (graphs.isEmpty()) {
			sceneRoot.addChild(behavior);
			sceneRoot.addChild(createDefaultLights());
		}
		amazingSceneTransform = new SceneTransform();
		//...we initially set this scene transform group's scaling factor to 1.0
		Transform3D scaleTransform = new Transform3D();
		scaleTransform.setScale(1.0);
		amazingSceneTransform.setTransform(scaleTransform);
		sceneRoot.addChild(amazingSceneTransform);


		OrbitBehavior orbit = new OrbitBehavior(universe.getCanvas(), OrbitBehavior.REVERSE_ROTATE
			| OrbitBehavior.REVERSE_TRANSLATE);
		
		orbit.setSchedulingBounds(bigBounds);

		// This runs before the new graph is added to graphs, and gotValidBounds is not reset here,
		// so the orbit centre comes from the graphs already loaded. On the first load graphs is
		// empty, worldBounds stays null and the orbit keeps its default centre.
		computeWorldBounds();
		
		if (worldBounds != null) {
			Point3d center = new Point3d();
			worldBounds.getCenter(center);
			orbit.setRotationCenter(center);
		}

		universe.getViewingPlatform().setViewPlatformBehavior(orbit);

		amazingSceneTransform.addChild(model);

		sceneRoot.setPickable(true);
		return sceneRoot;
	}

	/**
	 * prueba rollo
	 */
	public static void setViewpoint() {
		computeWorldBounds();
		if (worldBounds == null) {
			return;
		}
		setViewpoint(universe.getViewingPlatform().getViewPlatformTransform(), worldBounds, universe.getViewer().getView());
	}
	
	/**
	 *  pues eso, que lo exporte
	 */
	public static void export(OutputStreamWriter osw) throws IOException {
		// Every graph is exported in list order, between setLive(false) and setLive(true).
		universe.setLive(false);
		try {
			for (int i = 0; i < graphs.size(); i++) {
				ChangeUserData.goToExport((BranchGroup) graphs.get(i), osw);
			}
		} finally {
			universe.setLive(true);
		}
	}

}
