package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.Point2f;

import wannabe.j3d.ReaderTokenizer;

public class SFVec2f extends VRMLType
{
	public float x;
	public float y;

	public SFVec2f(){};
	
	public SFVec2f( float x, float y )
	{
		this.x = x;
		this.y = y;
	}

	/** print our self */	
	public void dump( PrintWriter writer, String cmn_prefix )
	{
		writer.println(cmn_prefix + x + " " + y);
	}
	
	public boolean equals(Object obj)
	{
	    SFVec2f Vec2f = (SFVec2f)obj;
	    return (Vec2f.getX()==x && Vec2f.getY() == y);
	}
	/** Get x element */
	public float getX() { return x; }

	/** Get y element */
	public float getY() { return y; }

	/** Get the (num) comma separated elements on the current line of ReaderTokenizer */
	public boolean populate( ReaderTokenizer st )
	{
		Vector v = new Vector(2);
		Object o;
		for (int i=0;i<2;i++)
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
		return true;
	}

	public Point2f getPoint2f() {
		return new Point2f(x, y);
	}

}
