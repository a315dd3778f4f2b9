/*
 * Holds one VRML 32-bit integer value: populate reads it from a single token of the
 * ReaderTokenizer, dump prints it after the prefix, and equals compares it with another SFInt32's
 * value.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFInt32 extends VRMLType
{
	int value;

	public SFInt32(){};
	public SFInt32( int value ) { this.value = value; }
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + value);
	}
	
	public boolean equals(Object obj)
	{
	    SFInt32 other = (SFInt32)obj;
	    return other.getValue() == this.value;
	}
	/** Get that value */
	public int getValue() { return value; }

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
		// -102 is a number token, -101 a word token
		if (st.ttype == -102)
		{
			// A numeric token is truncated toward zero, so 3.7 becomes 3 and -2.5 becomes -2.
			value = (new Float(st.nval)).intValue();
		} else if (st.ttype == -101)
		{
			// A word token is taken only when it starts with "0x", as a hexadecimal number, so
			// "0xFF" gives 255; a word too large for an int, such as "0x80000000", makes
			// Integer.decode throw, and populate returns false.
			if (st.sval.startsWith("0x"))
			try {
			     value = Integer.decode(st.sval).intValue();
			} catch (NumberFormatException e)
			{
				System.out.print("Value "+st.sval+" on line ");
				System.out.println(st.lineno()+" is invalid");
				return false;
			}
				
			else
			{
				System.out.println("Error at "+st.lineno()+" "+st.sval);
				return false;
			}
		} else
		{
			System.out.println("Error at "+st.lineno()+" "+st.sval);
			return false;
		}
		return true;
	}
}
