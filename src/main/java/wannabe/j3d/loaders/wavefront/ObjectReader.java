/*
 * Reads line-oriented text through a StreamTokenizer where every byte above space is a word
 * character, each line break is its own token, '#' starts a comment and numbers are parsed.
 * Subclasses supply consume() and build on the helper readers, which all read through advance(),
 * so a read error becomes TT_EOF and ends their loops. getDouble and readPoint3d skip one leading
 * line break, while getIntArray, getLine and getWordWithNumbers read up to the next one. init must
 * run before any reader, as st starts null; the constructor and setReader do this.
 */
package wannabe.j3d.loaders.wavefront;

import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Group;
import javax.vecmath.Point3d;

public abstract class ObjectReader {
    StreamTokenizer st = null;

    /**
     * Reads one token. An IOException is printed and turned into false, with ttype TT_EOF so that
     * eof() ends the loops; at end of file it keeps returning true with ttype TT_EOF.
     */
    private boolean advance() {
        try {
            st.nextToken();
            return true;
        } catch (Exception e) {
            System.out.println(e);
            st.ttype = StreamTokenizer.TT_EOF;
            return false;
        }
    }

    // Method consume
    // consumes the input and returns a Group object.
    // Implementations of this method need to be provided by subclasses,
    // there's no default implementation.

    public abstract Group consume();

    public boolean eof() {
        return st.ttype == StreamTokenizer.TT_EOF;
    }

    public boolean eol() {
        return st.ttype == StreamTokenizer.TT_EOL;
    }

    public double getDouble() throws NumberFormatException {
        if (!advance()) {
            throw new NumberFormatException("expected double value");
        }
        // Skipping one end of line lets the value sit on the next line; a word token still throws.
        if (eol()) {
            if (!advance()) {
                throw new NumberFormatException("expected double value");
            }
        }

        if (st.ttype != StreamTokenizer.TT_NUMBER) {
            throw new NumberFormatException("expected double value");
        }

        return st.nval;
    }

    public int[] getIntArray() throws NumberFormatException {
        Vector v = new Vector();

        // If the current token is already an end of line, nothing is read and an empty array comes
        // back.
        while (!eol()) {
            // A word, end of file or read error throws, and only an end of line ends the loop;
            // values are cut to int, so "1 2.7\n" gives {1, 2}.
            if ( (advance()) && (st.ttype == StreamTokenizer.TT_NUMBER))
                ; // ok
            else if (eol())
                ; // ok 
            else {
                throw new NumberFormatException("expected double value");
            }
            if (!eol())
                v.addElement(new Integer( (int) st.nval));
        }

        int a[] = new int[v.size()];
        int ctr = 0;
        for (Enumeration e = v.elements(); e.hasMoreElements(); ctr++) {
            a[ctr] = ( (Integer) e.nextElement()).intValue();
        }

        return a;
    }

    public String getLine() {
        String s = new String();
        // Numbers come out as double text, so "Kd 1 0" gives "Kd 1.0 0.0 ".
        while (!eol() && !eof()) {
            if (!advance())
                break;
            if (!eol() && !eof()) {
                if (st.ttype == StreamTokenizer.TT_WORD)
                    s += st.sval + " ";
                else
                    s +=
                    st.nval + " ";
            }
        }

        return s;
    }

    public String getWord() {
        if (!advance())
            return null;
        // Any token that is not a word, end of line included, gives null.
        if ( (st.ttype != StreamTokenizer.TT_WORD) && (!eol()))
            return null;
        else if (eol())
            return null;

        return new String(st.sval);
    }

    public String getWordWithNumbers() {
        String s = new String();
        while (!eol() && !eof()) {
            if (!advance())
                break;
            // Tokens are joined with no space and numbers cut to int, so "mat 12" gives "mat12"
            // and "1.5" gives "1".
            if (!eol() && !eof()) {
                if (st.ttype == StreamTokenizer.TT_WORD)
                    s += st.sval;
                else
                    s += new Integer((int)st.nval).toString();
            }
        }

        return s;
    }

    //
    // Method init
    // initialisation method called by the constructor and by setReader,
    // sets up the StreamTokenizer instance
    //
    //

    public void init(Reader r) {
        st = new StreamTokenizer(r);
        // resetSyntax clears the default table, so only the rules below apply.
        st.resetSyntax();
        st.wordChars(0, 255);
        // Set after wordChars so that control bytes and space become separators again.
        st.whitespaceChars(0, 32);
        // Needed for eol(); without it line breaks are plain whitespace and the line loops only
        // stop at end of file.
        st.eolIsSignificant(true);
        st.commentChar('#');
        // Set last so that digits, '.' and '-' are numeric instead of word characters.
        st.parseNumbers();
    }

    public Point3d readPoint3d() {
        if (!advance())
            return null;
        // Only the x coordinate may sit on the next line; y and z must follow on the same line.
        if (eol()) {
            if (!advance())
                return null;
        }

        if (st.ttype != StreamTokenizer.TT_NUMBER) {
            System.out.println("readPoint1 syntax error on line " + st.lineno());
            return null;
        }
        double x = st.nval;

        if (!advance())
            return null;
        if (st.ttype != StreamTokenizer.TT_NUMBER) {
            System.out.println("readPoint2 syntax error on line " + st.lineno());
            return null;
        }
        double y = st.nval;

        if (!advance())
            return null;
        if (st.ttype != StreamTokenizer.TT_NUMBER) {
            System.out.println("readPoint3 syntax error on line " + st.lineno());
            return null;
        }
        double z = st.nval;

        return new Point3d(x, y, z);
    }

    public void setReader(Reader r) {
        // A fresh tokenizer also starts the line count over for the syntax error messages.
        this.st = null;
        init(r);
    }

    public ObjectReader(Reader r) {
        init(r);
    }



}
