package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFNode extends VRMLType
{
	VRMLNode node;
	boolean debug=false;
	
	public void Debug(String s)
	{
		if (debug)
		System.out.println(s);
	}	
	/** Print our self out */
	public void dump( PrintWriter writer, String cmn_prefix )
	{
	     if ( node == null )
	     {
		writer.println("NULL # right here");
	     } else
	     {
		this.node.dump( writer,cmn_prefix );
	     }
	}
	
	/** Tries to intantiate the possible child (this) from the ReaderTokenizer */
	public boolean populate( ReaderTokenizer st )
	{
		try 
		{
			st.nextToken();
		} catch (Exception e)
		{ 
			System.out.println("error on line "+st.lineno());
			return false;
		}

		try 
		{
			String className = VRMLNodeManager.myPackage+"VRML"+st.sval;
			Class nodeClass = Class.forName(className, false, SFNode.class.getClassLoader());
			if (!VRMLNode.class.isAssignableFrom(nodeClass))
				return false;
			VRMLNode newNode = (VRMLNode) nodeClass.newInstance();
			newNode.setVRMLNodeManager( nodeManager );
			newNode.consume( st );
			this.node = newNode;
			return true;
		} catch (ClassNotFoundException e)
		{
			// a word that names no node class, such as NULL, is refused without a message
			return false;
		} catch (Exception e) 
		{
			System.out.println("error on line "+st.lineno()+": "+e);
			return false;
		}
	}
}
