package wannabe.de.grf;

import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class takes advantage of java.io.StreamTokenizer to read files   <p>
 * containing float numbers.
 *
 * @see java.io.Reader   
 * @see java.io.StreamTokenizer
 */
public class ObjectReader {

    StreamTokenizer st = null;



    //:ObjectReader::ObjectReader ( Reader _in )
    public ObjectReader(Reader _in)
    {
	init(_in);
    }
    //:ObjectReader::setReader ( Reader _in )
    public void setReader(Reader _in)
    {
	st = null;
	init(_in);
    }
    //:ObjectReader::advance 
    public boolean advance()
    {
	try {
	    st.nextToken();
	    return true;
	} catch (Exception ex) {
	    System.out.println(ex);
	    return false;
	}                
    }			
    //:ObjectReader::eof 
    public boolean eof()
    {
	return st.ttype == StreamTokenizer.TT_EOF;
    }
    public boolean eol() 
    {
	return st.ttype == StreamTokenizer.TT_EOL;
    }
    //:ObjectReader::getFloat 
    /** Returns a float value. It will throw  NumberFormatException if an error  occurs. */
   public float getFloat() throws NumberFormatException
    {
	boolean b = advance();
	if (!b)
	    throw new NumberFormatException("expected float value");

	if (eol()) 
	    if (!advance())	
		throw new NumberFormatException("expected float value");
	if (st.ttype != StreamTokenizer.TT_NUMBER)
	    throw new NumberFormatException("expected float value. Found " + st.sval);
	return (float) st.nval;
    }
    public int[] getIntArray() throws NumberFormatException
    {
	 Vector v = new Vector();
	 
	 while (!eol())
	     {
		 boolean b = advance();
		 if (!b || st.ttype != StreamTokenizer.TT_NUMBER)
		     if (!eol())
			 throw new NumberFormatException("expected float value");
		if (!eol()) {
		    Integer I = new Integer((int)st.nval);
		    v.addElement(I);
		}
	     }
	 int bazz[] = new int[v.size()];
	 Enumeration enume = v.elements();
	 int i = 0; 
	 while (enume.hasMoreElements()) {
	   Integer I = (Integer) enume.nextElement();
	   bazz[i] = I.intValue();
	   i++;
	 }
	 return bazz;
    }
		     

    public String getLine()
    {
	String buff = new String();
	 do
	     {
		 boolean b = advance();
		 if (!b)
		     return buff;
		 if (eof())
		     return buff;
		 
		 if (!eol()) {
		     if (st.ttype == StreamTokenizer.TT_WORD) {    
			 buff += st.sval + " ";    
		     } 
		     else 
			 buff += st.nval + " ";    
		 }
	     } while (!eol());
	 return buff;
    }

     public String getWord()
    {
	boolean b = advance();
	if (!b)
	    return null;
	if (!(st.ttype == StreamTokenizer.TT_WORD) && !eol())
	    return null;
	else if (eol())
	    return null;
	else
	    return new String(st.sval);
     }
    public String getWordWithNumbers()
    {
	String buff = new String();
	 while (!eol())
	     {
		 boolean b = advance();
		 if (!b)
		     return (" ");
		 if (eof())
		     return buff;
		 
		 if (!eol()) {
		     if (st.ttype == StreamTokenizer.TT_WORD) {    
			 buff += st.sval;    
		     } 
		     else 
			 buff += (new Float(st.nval)).toString();    
		 }
	     }
	 return buff;
    }
    public void init(Reader _in)
    {
	st = new StreamTokenizer( _in );	
	st.resetSyntax();
	st.wordChars('\u0000', '\u00FF');
	st.ordinaryChar('(');
	st.whitespaceChars('\u0000', '\u0021');
	st.whitespaceChars(',', ',');
	st.whitespaceChars('=', '=');
	st.eolIsSignificant(true);		 		
	st.slashSlashComments(true);
	st.commentChar('/'); 
	st.parseNumbers();
    }
    public float[] readVector3() 
    {
	float p[] = new float[3];
	boolean b = advance();
	if (!b)
	    return null;
	if (eol()) 
	    if (!advance())
		return null;
	if (st.ttype != StreamTokenizer.TT_NUMBER) {
	    System.out.println(st.sval + "readPoint1 syntax error on line "+st.lineno() + "  " + st.sval);
	    return null;
	}
	p[0] = (float)st.nval * checkExpon();
	b = advance(); 
	if (!b)
	    return null;
	p[0] *= checkExpon();
	if (st.ttype != StreamTokenizer.TT_NUMBER) {
	    System.out.println(st.sval + " readPoint2 syntax error on line "+st.lineno());
	    return null;
	}
	p[1] = (float)st.nval;
	b = advance();
	if (!b)
	   return null; 
	p[1] *= checkExpon();
	if (st.ttype != StreamTokenizer.TT_NUMBER)  {
	    System.out.println(st.sval + "readPoint3 syntax error on line "+st.lineno());
	    return null;
	}
	p[2] = (float)st.nval;
	b = advance();
	if (!b)
	   return null; 
	p[2] *= checkExpon();
	// The token read after the last component is left for the next read.
	pushBack();
	return p;
    }



    public float[] readVector2() 
    {
	float p[] = new float[2];
	boolean b = advance();
	if (!b)
	    return null;
	if (eol()) 
	    if (!advance())
		return null;
	if (st.ttype != StreamTokenizer.TT_NUMBER) {
	    System.out.println("readPoint1 syntax error on line "+st.lineno());
	    return null;
	}
	p[0] = (float)st.nval;
	b = advance(); 
	if (!b)
	    return null;
	p[0] *= checkExpon();	
	if (st.ttype != StreamTokenizer.TT_NUMBER)  {
	    System.out.println("readPoint3 syntax error on line "+st.lineno());
	    return null;
	}
	p[1] = (float)st.nval;
	b = advance();
	p[1] *= checkExpon();	
	// The token read after the last component is left for the next read.
	pushBack();
	return p;
    }



   public void pushBack()
    {
	st.pushBack();
    }
    public char get() 
    {
	do {
	      advance();   
	} while (eol());    
	if (st.ttype == StreamTokenizer.TT_WORD)
	    buffer  = st.sval;
	else 
	    buffer  = (new Float(st.nval)).toString();
	return buffer.charAt(0);
    }
    public boolean isdigit ( char c)
    {
	return Character.isDigit(c);
    } 
    public boolean isspace ( char c )
    {
	return Character.isWhitespace(c);
    }	
    public String buffer;
    public float value;
    private float checkExpon()
	{ 
	    if (st.sval == null) 
		return 1.0f;
	    if (st.sval.matches("E[-+]?[0-9]+\\)?")) {
		int digs = st.sval.length();
		int num;
		if (st.sval.endsWith(")")) {
		    num = (new Integer(st.sval.substring(1,digs - 1))).intValue();
		    st.sval = ")";
		    pushBack();
		} else { 
		    num = (new Integer(st.sval.substring(1,digs))).intValue();
		    advance();
		}
		return (float) Math.pow(10.0,num);
	    }
	    else pushBack();
	    return 1.0f;
	}
}
