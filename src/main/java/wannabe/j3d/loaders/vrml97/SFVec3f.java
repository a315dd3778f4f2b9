package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.Vector3f;

import wannabe.j3d.ReaderTokenizer;

public class SFVec3f extends VRMLType
{
	public float x;
	public float y;
	public float z;

	public SFVec3f(){};

	public SFVec3f( float x, float y, float z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** print our self */
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + x + " " + y + " " + z);
	}

	/**
	 * The argument must be an SFVec3f. All three components must match exactly as floats.
	 */
	public boolean equals(Object obj)
	{
	    SFVec3f Vec3f = (SFVec3f)obj;
	    return (Vec3f.getX()==x && Vec3f.getY() == y && Vec3f.getZ() == z);
	}
	/** Get x element */
	public float getX() { return x; }

	/** Get y element */
	public float getY() { return y; }

	/** Get z element */
	public float getZ() { return z; }

	public Vector3f getVector3f() {
		return new Vector3f(x, y, z);
	}

	/**
	 * Reads exactly three numbers as x, y and z. The fields are set only after all three succeed,
	 * so a failure leaves the previous vector intact.
	 */
	public boolean populate( ReaderTokenizer st )
	{
		Vector v = new Vector(3);
		Object o;
		for (int i=0;i<3;i++)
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
				System.out.println("Error at "+st.lineno()+" "+st.sval);
				return false;
			}

			v.addElement(new Float(st.nval));
		} // for

		o = v.elementAt(0); this.x = ((Float)o).floatValue();
		o = v.elementAt(1); this.y = ((Float)o).floatValue();
		o = v.elementAt(2); this.z = ((Float)o).floatValue();
		return true;
	}

	/** "x y z", as MFVec3f prints its elements */
	public String toString()
	{
		return x + " " + y + " " + z;
	}

}
