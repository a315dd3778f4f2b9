package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

/**
* Class: generic VRML type
*/
public abstract class VRMLType implements Cloneable {
    boolean debug = false;
    VRMLNodeManager nodeManager; 
    /**
     * Holds the name that follows the IS keyword, or null when there is none.
     */
    String IS = null;

    /**
     * Output a debug string if debugging is turned on
     */
    public void Debug (String s) {
	// Debugging is off by default, so nothing prints unless debug is set.
	if ( debug )
	    System.out.println( s );
    }
    
    /**
     * Use the default clone() method to make a bitwise copy of this object
     */
    public Object clone() {
	Debug("Default clone; this="+this);
	// This is a shallow copy, so referenced field objects are shared with the clone. On failure it
	// prints the exception and returns null.
	try { return super.clone(); } 
	catch (Exception e) { System.out.println(e); return null;}
    }

    /**
     * Output the contents of this node to the given PrintWriter.
     */
    public abstract void dump(PrintWriter pw, String pad);
    public String getIS() { return IS; };
    /**
     * populate this type from the given ReaderTokenizer
     */
    public abstract boolean populate(ReaderTokenizer t);
    public void setIS(String value) { IS = value; };
    /**
     * Set the VRMLNodeManager for this object
     */
    public void setVRMLNodeManager (VRMLNodeManager newNM) {
	nodeManager = newNM;
    }
}
