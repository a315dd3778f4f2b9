package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class SFImage extends VRMLType
{
	int width;
	int height;
	int num_components;
	int pixels[];

	public SFImage(){};
	
	public SFImage(int width, int height, int num_components )
	{
		this.width = width;
		this.height = height;
		this.num_components = num_components;
	}
	/** print our self */	
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + width + " " + height + " " + num_components );
	}

	/** Return an Integer by grabbing the value from the ReaderTokenizer
	 * If it wasn't able to, print a error diagnostic and return -1
	 */ 
	private int getInt( ReaderTokenizer st )
	{
		try 
		{
			st.nextToken();
		} catch (Exception e)
		{ 
			System.out.println("error at "+st.lineno());
			return -1;
		}
		// -102 is the tokenizer's number token type
		if (st.ttype != -102)
		{
			System.out.println("Error at "+st.lineno()+" "+st.sval);
			return -1;
		}

		return new Integer((int)st.nval);
	}
			 
	/** Read width, height, component count and pixel values from the ReaderTokenizer */
	public boolean populate( ReaderTokenizer st )
	{
		if (( width = getInt(st)) == -1 ) return false;
		if (( height = getInt(st)) == -1 ) return false;
		if (( num_components = getInt(st)) == -1 ) return false;

		pixels = new int [width * height ];
		for (int i = 0; i < pixels.length; i++)
			if (( pixels[i] = getInt(st)) == -1 ) return false;
		return true;
	}
}
