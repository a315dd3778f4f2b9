package wannabe.j3d.tools;

import com.sun.j3d.utils.universe.Viewer;
import com.sun.j3d.utils.universe.ViewingPlatform;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.HiResCoord;
import javax.media.j3d.Locale;
import javax.media.j3d.VirtualUniverse;

/**
*	This class is a SimpleUniverse replacement class that uses 
*	DevelopmentLocale in the construction instead of Locale.
*
*/
public class DevelopmentSimpleUniverse extends VirtualUniverse{

    protected DevelopmentLocale locale;
    protected Viewer viewer;
    protected ViewingPlatform vwp;

    /**
     *	Constructs a simple universe with a null URL and 
     * 	a null AWT Canvas3D. 
     */
    public DevelopmentSimpleUniverse(){
        // Defaults: locale at the default position, one transform group, no canvas, no URL.
        this(null, 1, null, null);
    }

    /**	
     * Constructs a simple universe with a null URL, null AWT Canvas3D, and
     * specified number of ViewingPlatform
     * TransformGroup NODES, so that a user can attach other Nodes to the ViewingPlatyform
     * and create complex viewing effects.
     * @param transformGroupCount count of the number of transformgroups for the ViewingPlatform
     */
    public DevelopmentSimpleUniverse(int transformGroupCount){
        this(null, transformGroupCount, null, null);
    }

    /**	
     * Constructs a simple universe with the specified AWT Canvas 
     * and a null URL.
     * @param c specified AWT Canvas3D
     */
    public DevelopmentSimpleUniverse(Canvas3D c){
        this(null, 1, c, null);
    }

    /**	
     * Constructs a simple universe with specified AWT Canvas and a null
     * URL.
     * @param c specified AWT Canvas3D
     * @param transformGroupCount count of the number of transformgroups for the ViewingPlatform
     */
    public DevelopmentSimpleUniverse(Canvas3D c, int transformGroupCount){
        this(null, transformGroupCount, c, null);
    }

    /**
     *	Creates a new instance of DevelopmentSimpleUniverse
     */
    public DevelopmentSimpleUniverse(HiResCoord hiRes, int count, Canvas3D c, URL u) {
        // A null hiRes places the locale at the default Locale position.
        if(hiRes == null)
            locale = new DevelopmentLocale(this);
        else locale = new DevelopmentLocale(this, hiRes);

        vwp = new ViewingPlatform(count);
        viewer = new Viewer(c, u);
        viewer.setViewingPlatform(vwp);

        // The viewing platform goes through DevelopmentLocale, so setLive detaches and attaches it
        // like any other graph.
        locale.addBranchGraph(vwp);
    }

    /**
     * vwp is not set here, so getViewingPlatform returns null for a universe built this way.
     */
    public DevelopmentSimpleUniverse(ViewingPlatform view, Viewer viewer) {
        locale = new DevelopmentLocale(this);
        this.viewer = viewer;
        this.viewer.setViewingPlatform(view);
        locale.addBranchGraph(view);
    }

    /**	
     * Returns the Locale object associated with this simple universe.
     * @return DevelopmentLocale object
     */
    public Locale getLocale(){ return locale;}
    /**	
     * Returns the Viewer object associated with this simple 
     * universe.
     * @return Viewer object
     */
    public Viewer getViewer(){ return viewer;}
    /**	
     * Returns the ViewingPlatform object associated with this simple 
     * universe.
     * @return ViewingPlatform object
     */
    public ViewingPlatform getViewingPlatform(){ return vwp;}

    /**	
     * Returns the Canvas3D object associated with this simple universe.
     * @return Canvas3D object
     */
    public Canvas3D getCanvas(){ return getCanvas(0); }

    /**	
     * Returns the Canvas3D object associated with this simple universe.
     * @param index  index of a Canvas in a SimpleUniverse.
     * @return Canvas3D object
     */
    public Canvas3D getCanvas(int index){ return viewer.getCanvas3D(index); }

    /**
     *	Adds a branchgroup to the universe.
     */
    public void addBranchGraph(BranchGroup bg){
        // Goes through DevelopmentLocale, so a live universe is briefly detached while bg is
        // added.
        locale.addBranchGraph(bg);
    }	
    /**
     *  Returns the best configuration of the default screen device for a
     *  GraphicsConfigTemplate3D, honouring the j3d.stereo property.
     *  @return GraphicsConfiguration for the default screen device
     */
    public static GraphicsConfiguration getPreferredConfiguration() {
        GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();

        // The property is read inside doPrivileged so the call can run under a security manager.
        String s = (String) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return System.getProperty("j3d.stereo");
            }
        });

        // Only "REQUIRED" and "PREFERRED" change the stereo setting; any other value, or none,
        // keeps the template default.
        if (s != null) {
            if (s.equals("REQUIRED")) {
                template.setStereo(GraphicsConfigTemplate3D.REQUIRED);
            } else if (s.equals("PREFERRED")) {
                template.setStereo(GraphicsConfigTemplate3D.PREFERRED);
            }
        }

        GraphicsEnvironment env =
                GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config =
                device.getBestConfiguration(template);

        return config;
    }

    public BranchGroup[] getBranchGraphs(){
        return locale.getBranchGraphs();	
    }

    public void setLive(boolean b){
        // false detaches every tracked graph, the viewing platform included; true attaches them
        // again.
        locale.setLive(b);
    }

    public boolean getLive(){
        return locale.getLive();
    }		
}
