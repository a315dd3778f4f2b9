package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFString extends VRMLType
{
	String value;
	
	public SFString(){};
	
	public SFString(String value ) { this.value = value; }

	/** print our self */	
	public void dump( PrintWriter writer, String cmn_prefix )
	{
	     String escaped_value = value == null ? "" : escapeQuotes(value);
	     writer.println(cmn_prefix + "\"" + escaped_value + "\"");
	}
	
	public boolean equals(Object obj)
	{
	    SFString str = (SFString)obj;
	    if (this.value == null) return str.getValue() == null;
	    return this.value.equals(str.getValue());
	}

	public String escapeQuotes(String str)
	{
	    StringBuffer sb = new StringBuffer(str);
	    for (int i=0;i<sb.length();i++)
	    {
		if (sb.charAt(i) == '\"')
		{
		    sb.insert(i,'\\');
		    i++;
		} 
	    }
	    return new String(sb);
	}
	/** Get the value of the quoted string */
	public String getValue() { return value; }
	public static void main(String argv[])
	{
	    SFString sf = new SFString();
	    System.out.println(sf.escapeQuotes("hi \"there\""));
	}
			 
	/** Get the string value on the current line of ReaderTokenizer */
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
		// a quoted string token has the quote character as its type
		if (st.ttype == 34)
			this.value = st.sval;
		else
		{
			System.out.println("Missing quoted string on line "+st.lineno());
			return false;
		}
		return true;
	}
}
