/*
 * Holds a VRML rotation as an axis x y z plus an angle in radians. populate reads four numeric
 * tokens in that order, getValue and getAxisAngle4f hand the four values out, and equals compares
 * all four with exact float equality.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.AxisAngle4f;

import wannabe.j3d.ReaderTokenizer;

public class SFRotation extends VRMLType
{
	float x, y, z;
	float radians;
	
	public SFRotation(){};
	
	/**
	 * Takes ints, which suits whole-number values such as the 0 0 1 0 default rotation used by
	 * VRMLExtrusion.
	 */
	public SFRotation( int x, int y, int z, int radians )
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.radians = radians;
	}

	/** print our self */	
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + x + " " + y + " " + z + " " + radians);
	}
	public boolean equals(Object obj)
	{
	    SFRotation rot = (SFRotation)obj;
	    float ico[] = new float[4];
	    rot.getValue(ico);
	    return ( ico[0]==x && ico[1]==y && ico[2] == z && ico[3] == radians);
	}
	public AxisAngle4f getAxisAngle4f()
	{
		return new AxisAngle4f(x, y, z, radians);
	}
	/** Build 4 element array with the current values */
	public void getValue(float ico[])
	{
		// The caller must pass an array of at least four elements; it receives x, y, z and the
		// angle.
		ico[0] = x;
		ico[1] = y;
		ico[2] = z;
		ico[3] = radians;
	}

	/** Get the (num) comma separated elements on the current line of ReaderTokenizer */
	public boolean populate( ReaderTokenizer st )
	{
		// The tokens are gathered here first and the fields are set only after all four have been
		// read, so a failure on any token leaves the previous rotation unchanged.
		Vector v = new Vector(4);
		Object o;
		for (int i=0;i<4;i++)
		{
			try 
			{
				st.nextToken();
			} catch (Exception e)
			{ 
				System.out.println("error at "+st.lineno());
				return false;
			}
			// -102 is the tokenizer's number token type
			if (st.ttype != -102)
			{
				System.out.print("Error at "+st.lineno()+" st.sval="+st.sval+", st.ttype = "+st.ttype+": ");
				System.out.println(" expected floating point number"); 
				return false;
			}

			// The tokenizer's double value is kept as a Float and narrowed to float when the
			// fields are assigned.
			v.addElement(new Float(st.nval));
		} // for

		o = v.elementAt(0); this.x = ((Float)o).floatValue();
		o = v.elementAt(1); this.y = ((Float)o).floatValue();
		o = v.elementAt(2); this.z = ((Float)o).floatValue();
		o = v.elementAt(3); this.radians = ((Float)o).floatValue();
		return true;
	}
}
