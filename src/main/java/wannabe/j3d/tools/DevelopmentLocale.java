/*
 * A Java 3D Locale that keeps its own ordered list of branch graphs, so the whole scene can be
 * detached and reattached with setLive. It reports additions, removals, replacements, edits and
 * live toggles to registered listeners. One extra hidden branch graph is attached and detached
 * along with the others but is kept out of the list and out of getBranchGraphs. branchGraphArray
 * mirrors branchGraphs and is rebuilt by updateBranchGraphArray after every list change. Each
 * graph kept is given ALLOW_DETACH, which setLive(false) needs in order to detach it.
 */
package wannabe.j3d.tools;

import java.util.ArrayList;
import java.util.Iterator;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.HiResCoord;
import javax.media.j3d.Link;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JOptionPane;

public class DevelopmentLocale extends Locale{	

    private ArrayList liveListeners = new ArrayList();
    private ArrayList changeListeners = new ArrayList();
    public ArrayList branchGraphs = new ArrayList();
    private BranchGroup[] branchGraphArray = new BranchGroup[0];
    private BranchGroup hiddenBranchGraph = null;
    /**
     * Starts true, so a new locale counts as live and graphs added to it are attached at once.
     */
    private boolean isLive = true;

    /**
     *	@param u Virtual universe to be associated with the 
     * 	newly constructed locale.
     *
     */
    public DevelopmentLocale(VirtualUniverse u){
	super(u);
        init();
    }

    /**
     * @param u Virtual universe to be associated with the 
     * newly constructed locale
     * @param p High Res coordinate which specifies the location 
     * of the new locale.
     */
    public DevelopmentLocale(VirtualUniverse u, HiResCoord p){
	super(u, p);
        init();
    }

    /**
     * @param u  Virtual universe to be associated with the 
     * newly constructed  locale
     * @param x Locale HiRes x coordinate
     * @param y Locale HiRes y coordinate
     * @param z Locale HiRes z coordinate
     */
    public DevelopmentLocale(VirtualUniverse u, int x[], int y[], int z[]){
	super(u, x, y, z);
        init();
    }	

    private void init(){
	isLive = true;

    }

    /**
     * bg must not be null. The previous hidden graph is detached only while live, since
     * setLive(false) has already detached it otherwise.
     */
    public void setHiddenBranchGraph(BranchGroup bg){
	if(isLive && hiddenBranchGraph != null)
	    hiddenBranchGraph.detach();
	hiddenBranchGraph = bg;
	bg.setCapability(BranchGroup.ALLOW_DETACH);		
	if(isLive){
	    super.addBranchGraph(bg);
	}		
    }

    public BranchGroup getHiddenBranchGraph(){
	return hiddenBranchGraph;
    }

    /**
     * While live, every graph is detached first and reattached by setLive(true) at the end, so
     * live listeners hear false and then true on each add.
     */
    public void addBranchGraph(BranchGroup bg){
	boolean wasLive = isLive;
	if(isLive)
	    setLive(false);//must be detached 

	// A compiled group only triggers a warning and stays out of the list, so it is never attached;
	// change listeners are still told it was added.
	if(bg.isCompiled()){
	    JOptionPane.showMessageDialog(null,
					  "Compiled Branch Group's can not be " +
					  "viewed, remove the .compile() from " +
					  "your source code.",
					  "Compiled Branch Group",
					  JOptionPane.WARNING_MESSAGE);


	}
	else{

	    bg.setCapability(BranchGroup.ALLOW_DETACH);
	    branchGraphs.add(bg);
	}
	updateBranchGraphArray();

	for(int count = 0; count < changeListeners.size(); count++)
	    ((SceneGraphChangeListener)changeListeners.get(count)).graphAdded(bg);
	if(isLive) super.addBranchGraph(bg);
        
	if(wasLive)
	    setLive(true);	
    }

    /**
     * bg must be in the list: indexOf gives -1 for an unknown group and remove(-1) throws. Change
     * listeners are told after the graph is detached.
     */
    public void removeBranchGraph(BranchGroup bg){
	branchGraphs.remove(branchGraphs.indexOf(bg));
	updateBranchGraphArray();

	if(isLive)
	    super.removeBranchGraph(bg);

	for(int count = 0; count < changeListeners.size(); count++)
	    ((SceneGraphChangeListener)changeListeners.get(count)).graphRemoved(bg);
    }

    /**
     * Listeners run before the swap, so they still see oldBg in getBranchGraphs; oldBg must be
     * listed or set(-1) throws.
     */
    public void replaceBranchGraph(BranchGroup oldBg, BranchGroup newBg){

	for(int count = 0; count < changeListeners.size(); count++)
	    ((SceneGraphChangeListener)changeListeners.get(count)).graphReplaced(oldBg, newBg);

	newBg.setCapability(BranchGroup.ALLOW_DETACH);
	branchGraphs.set(branchGraphs.indexOf(oldBg), newBg);
	updateBranchGraphArray();
	if(isLive)
	    super.replaceBranchGraph(oldBg, newBg);

    }

    public int numBranchGraphs(){
	return branchGraphs.size();
    }

    /**
     * Attaches or detaches every listed graph and then the hidden one. The flag changes only after
     * that, and the call does nothing when the state already matches, so listeners hear only real
     * changes.
     */
    public synchronized void setLive(boolean isLive){
	if(this.isLive == isLive) return;
	Iterator it = branchGraphs.iterator();
	while(it.hasNext()){
	    BranchGroup bg = (BranchGroup)it.next();

	    if(isLive)
		super.addBranchGraph(bg);
	    else bg.detach();
	}

	if(hiddenBranchGraph != null){
	    if(isLive)
		super.addBranchGraph(hiddenBranchGraph);
	    else hiddenBranchGraph.detach();

	}

	this.isLive = isLive;
	for(int count = 0; count < liveListeners.size(); count++)
	    ((SceneGraphLiveListener)liveListeners.get(count)).sceneGraphLive(isLive);
    }

    public boolean getLive(){
	return isLive;
    }

    public BranchGroup[] getBranchGraphs(){
	return branchGraphArray;
    }

    public void addLiveListener(SceneGraphLiveListener sgll){
	liveListeners.add(sgll);
    }

    public void addGraphChangeListener(SceneGraphChangeListener sgcl){
	changeListeners.add(sgcl);
    }

    /**
     * Removing a listener that was never added throws instead of being ignored.
     */
    public void removeLiveListener(SceneGraphLiveListener sgll){
	if(!liveListeners.remove(sgll))
	    throw new RuntimeException("Removing unknown listener");
    }

    public void removeGraphChangeListener(SceneGraphChangeListener sgcl){
	if(!changeListeners.remove(sgcl))
	    throw new RuntimeException("Removing unknown listener");
    }

    public void notifyGraphChanged(BranchGroup branchRoot, Node changeRoot){
	// Only checks the node type and forwards to change listeners; the graph itself is not touched.
	if(!(changeRoot instanceof Group || changeRoot instanceof Behavior || changeRoot instanceof javax.media.j3d.Link))
	    throw new RuntimeException("Node MUST be either Group, Behavior or Link");

	for(int count = 0; count < changeListeners.size(); count++)
	    ((SceneGraphChangeListener)changeListeners.get(count)).graphChanged(branchRoot, changeRoot);
    }

    /**
     * The array is reallocated only when the count changes; otherwise toArray fills the existing
     * one. With three graphs, a replace rewrites the same length-3 array that earlier
     * getBranchGraphs callers hold.
     */
    public void updateBranchGraphArray(){
	branchGraphs.trimToSize();
	if(branchGraphs.size() != branchGraphArray.length)
	    branchGraphArray = new BranchGroup[branchGraphs.size()];

	branchGraphArray = (BranchGroup[])branchGraphs.toArray(branchGraphArray);
    }
}
