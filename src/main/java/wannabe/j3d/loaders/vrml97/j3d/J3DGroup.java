package wannabe.j3d.loaders.vrml97.j3d;

import java.util.Vector;

import javax.media.j3d.Group;
import javax.media.j3d.Node;

import wannabe.j3d.loaders.vrml97.ChildNode;
import wannabe.j3d.loaders.vrml97.GroupingNode;
import wannabe.j3d.loaders.vrml97.MFNode;
import wannabe.j3d.loaders.vrml97.VRMLAnchor;
import wannabe.j3d.loaders.vrml97.VRMLNode;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLTransform;
import wannabe.j3d.loaders.vrml97.util.ToolkitGroup;

/**
 * Group processing class for J3D.
 */

public class J3DGroup implements ToolkitGroup {
	/**
	 * This field shares the class's name: in "new Group()" the name means the type, and elsewhere
	 * it means this field.
	 */
	Group	Group = null;
	class	DefPair {
			public	String		name;
			public	Object		obj;
			public	DefPair( String name, Object obj ) {
				this.name = name;
				this.obj = obj;
			}
	}
	boolean 		debug = false;
	/**
	 * Created lazily. It pairs DEF names with built nodes, plus tagged entries that point to
	 * nested J3DGroups so that lookups can recurse into them.
	 */
	Vector			defList = null;

	public J3DGroup() {
	}

	public J3DGroup(GroupingNode gnode) {
		produceGroup(gnode);
	}

	// assumes that the Object is already cooked.
	private void addDefName( String name, Object obj ) {
		if (defList == null) defList = new Vector();
		defList.addElement( new DefPair( name, obj));
	}
	

	public Group getGroup() {
		return Group;
	}

	/**
	 * Searches in insertion order and enters nested groups where they were added, so with
	 * duplicate names the earliest registration wins. Returns null when nothing matches or no DEF
	 * was recorded.
	 */
	public Node getNamedObject(String name) {
		if (defList == null )
			return null;

		// do the match on each item.
		for (int i=0; i< defList.size(); i++) {

			//  group is a special case - TAG the
			//  thing so that the recursion knows the 
			//  parent of this group is about to take over.
			DefPair dpf = (DefPair) defList.elementAt(i);

			if (dpf.name.equals(GROUP_MAGIC_TAG) == true) {
			    J3DGroup g3 = (J3DGroup) dpf.obj;
			    Node n = g3.getNamedObject(name);
			    if (n != null)
				return n;
			} else {
				if ( dpf.name.equals(name) == true)
					return (Node) dpf.obj;
			}
		}
		return null;
	}

	/**
	 * Prints the stack and terminates the whole JVM, so it must never be reached.
	 */
	public void produceChild(ChildNode cnode) {
		Thread.dumpStack();
		System.exit(0);
	}
	
	/* recursively processing the group in depth first mode and check
	 * for DEF in the objects passing back thru the recursive decent.
	 * DEF tagging happens for J3DShape and J3DGroup.
	 *
	 */
	public void produceGroup(GroupingNode node) {
	    MFNode childrenMFNode = node.getChildren();
	    Group grp = null;
	    VRMLNode vrmlNode;
	    String dname = null;
	    
	    // With no children list, the Group field stays null, so getGroup returns null and the
	    // callers shown skip it.
	    if (childrenMFNode == null)
		return;
	    
	    Group = new Group();
	    
	    int numberOfChildren = childrenMFNode.getSize();
	    for (int i = 0; i < numberOfChildren; i++) {
		vrmlNode = childrenMFNode.getElement(i);
		
		dname = null; // make sure this is always null on the way in.
		
		if (vrmlNode instanceof VRMLShape) {
		    // This public field ends up holding the last shape built, not one per child.
		    j3dshape = (J3DShape)((VRMLShape) vrmlNode).produceShape();
		    if (j3dshape != null) {
			grp = j3dshape.getShape();
			if ( grp != null) {
						
			    Group.addChild(grp);
			
			    // take care of the DEF, basic nodes.
			    dname = j3dshape.getDefName(); 
			    if ( dname != null ) 
			      addDefName(dname, grp);
			}
		    }
		} else if (vrmlNode instanceof VRMLAnchor ) {
		    // The DEF names of anchors and transforms are not recorded, so getNamedObject cannot
		    // find them.
		    grp = new J3DAnchor((VRMLAnchor) vrmlNode).getGroup();
		    if (grp != null) {
			Group.addChild(grp);
		    }
		} else if (vrmlNode instanceof VRMLTransform ) {
		    grp = new J3DTransform((VRMLTransform) vrmlNode).getGroup();
		    if (grp != null) {
			Group.addChild(grp);
		    } else
			if (debug) System.out.println("Group: newGroup == null!");
		} else if (vrmlNode instanceof GroupingNode ) {

		    if (debug) System.out.println("Group: working on node = "+vrmlNode);

		    J3DGroup g3 = new J3DGroup((GroupingNode) vrmlNode);
		    grp = g3.getGroup();
		    if (grp != null) { 
			Group.addChild ( grp );

			// j3dgroup is a special case that will come back
			// and check it's own group - it will have DEF
			// nodes that will get traversed. This objs name
			// contains a magic TAG
			addDefName( GROUP_MAGIC_TAG, g3); 

		    } else
			if (debug) System.out.println("Group: newGroup == null!");
		} else
		    if (debug) System.out.println("Group: " + vrmlNode + " not implemented");
	    }
	}

	/**
	 * Compared with equals, so any DEF name with this text is treated as the nested-group tag.
	 */
	static String GROUP_MAGIC_TAG = new String("J3D__Group__");
	public J3DShape j3dshape;
}
