/*
 * Holds a VRML time value as a double, read from one numeric token by populate, printed by dump
 * and compared exactly by equals.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFTime extends VRMLType
{
	double value;

	public SFTime(){};
	public SFTime( double dubble) { value = dubble; };
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + value);
	}
	public boolean equals(Object obj)
	{
	    SFTime other = (SFTime)obj;
	    return other.getValue() == this.value;
	}
	/** Get that value */
	public double getValue() { return value; }

	public boolean populate( ReaderTokenizer st )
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

		// nval is already a double, so no precision is lost; a non-number token returns false
		// earlier and leaves value unchanged.
		value = (new Double(st.nval)).doubleValue();
		return true;
	}
}
