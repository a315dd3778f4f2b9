/*
 * Holds a list of strings for a VRML multi-valued string field. populate reads either one quoted
 * string or a bracketed list of quoted strings, which the tokenizer reports as ttype '"' with the
 * text in sval. dump writes them back with embedded double quotes escaped. getString and toString
 * expose the same Vector as an array and as one joined string.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFString extends VRMLType
{
    Vector value;

    public MFString()
    {
    }

    public MFString(String init)
    {
        value = new Vector();
        value.addElement(init);
    }

    public MFString(String init1, String init2)
    {
        value = new Vector();
        value.addElement(init1);
        value.addElement(init2);
    }

    public void dump(PrintWriter pw, String prefix)
    {
        if (value == null) {
            pw.println(" []");
            return;
        }

        int len = value.size();
        if (len == 0) {
            pw.println(" []");
            return;
        } else if (len == 1) {
            // A single string is written bare, without brackets, on the current line.
            String esc = escapeQuotes((String)value.elementAt(0));
            pw.println("\"" + esc + "\"");
            return;
        }

        pw.println(" [");
        for (int i = 0; i < len; i++) {
            String esc = escapeQuotes((String)value.elementAt(i));
            // Each list item is indented by the prefix twice.
            pw.println(prefix + prefix + "\"" + esc + "\"");
        }
        pw.println(prefix + "]");
    }

    // Put escapes in front of double quotes
    public String escapeQuotes(String s) 
    {
        StringBuffer sb = new StringBuffer(s);

        // After the backslash is inserted the quote moves to i+1, so i is advanced past it, or the
        // same quote would be found again. Example: say "hi" becomes say \"hi\".
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == '"') {
                sb.insert(i, '\\');
                i++;
            }
        }

        return new String(sb);
    }

    public String getElement(int index)
    {
       return((String)value.elementAt(index));
    }

    public String[] getString()
    {
       int len;

       len = value.size();
       // An empty list gives null rather than an empty array. value must have been set by a
       // constructor or populate.
       if (len == 0)
         return null;

       String ret[] = new String[len];

       for (int i = 0; i < len; i++)
         ret[i] = getElement(i);

       return ret ;
    }

    public String toString()
    {
        String[] ret = (value == null) ? null : getString();
        
        String str = "";
        
        // Each string is followed by " \ ", so ["a","b"] yields "a \ b \ ". A null or empty list
        // yields "".
        for(int x=0;ret != null && x<ret.length;x++)
            str = str + ret[x] + " \\ ";
        
        return str;
    }

    public boolean populate(ReaderTokenizer st)
    {
        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        // A lone quoted string replaces value with a one-element list.
        if (st.ttype == '\"') {
            value = new Vector();
            value.addElement(st.sval);
            return true;
        }

        if (st.ttype != '[') {
            System.out.print("MFS 1: error on line " + st.lineno());
            System.out.println(" " + st.ttype);
            return false;
        }

        // A failure here returns before value is replaced, so the previous list survives.
        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("MFS 2: error on line " + st.lineno() + " " + st.ttype);
            return false;
        }

        // value is replaced by a new, empty list when the bracket opens, so "[]" leaves it empty.
        value = new Vector();
        while(st.ttype != ']') {
            // Only quoted strings may appear inside the brackets. Any other token returns false,
            // and the strings read so far are kept.
            if (st.ttype != '\"') {
                System.out.println("MFS 3: error on line " + st.lineno() + " " + st.ttype);
                return false;
             }

            value.addElement(st.sval);
            
            try {
                st.nextToken();
            } catch (Exception e) {
                System.out.println("MFS 4: error on line " + st.lineno() + " " + st.ttype);
                return false;
            }
        }

        return true;
    }
}
