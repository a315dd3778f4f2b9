/*
 * Splits the characters of a Reader into words, numbers, quoted strings and one-character tokens.
 * A table gives each character a class; resetSyntax fills it and the setters change it. nextToken
 * takes characters through read, which returns a single put-back character first, counts lines and
 * grows the shared buffer buf. nextToken builds the token text in buf from index k. pushBack keeps
 * one whole token for the next nextToken call.
 */
package wannabe.j3d;

import java.io.Reader;

public class ReaderTokenizer {

    // Token types, with the same meaning as the
    // corresponding Java constants
    public static final int TT_WORD     = -101;
    
    /**
     * Negative, so they never clash with the type of a one-character token or quoted string, which
     * is the character code itself.
     */
    public static final int TT_NUMBER   = -102;

    public static final int TT_EOF      = -103;

    // Values for ordinaryChar, whitespaceChar, etc.
    public static final int WHITESPACE  = 1;
    
    public static final int WORDCHAR    = 2;
    
    public static final int NUMBER      = 3;
    
    public static final int TOKEN       = 4;
    
    public static final int QUOTE       = 5;
    
    public static final int COMMENT     = 6;
    
    public static final int NEWLINE     = 7;
    
    public static final int ESCAPE      = 8;


    // Public instance fields, which have the same meaning as the
    // corresponding Java variables
    public int ttype;    // Current token type
    public String sval;    // (String) value of the token, if the token is a word
    public double nval;      // (floating point) value of the token, if the token is a number
    /**
     * Set by read only when the character it just took from the reader is a NEWLINE one; each read
     * clears it first.
     */
    public boolean eol;
    public boolean eof;

    // Parser state
    protected Reader reader;
    /**
     * Counts NEWLINE characters taken from the reader, starting at 1; a put-back character is not
     * counted again.
     */
    public int lineno = 1;

    /**
     * Class of each character code. Codes above 255 keep 0 unless set, a class that no branch of
     * nextToken matches, so such characters are skipped.
     */
    int[] chars = new int[64*1024-1];
    char putbackChar;
    int quote;
    boolean pushedBack = false;      // Is a token pushed back?
    String pushed_sval;               // Fields of the token that was pushed back
    double pushed_nval;
    int pushed_ttype;
    boolean pushed_eol;


    public ReaderTokenizer(Reader reader) {
      this.reader = reader;
      resetSyntax();
    }

    public int charType(int c) {
        return chars[c];
    }

    public void commentChar(int ch) {
        chars[ch] = COMMENT;
    }

    public boolean eol() { return eol; }

    public boolean eof() { return eof; }

    public boolean isdigit(char ch) {
        return Character.isDigit(ch);
    }

    public boolean isspace(char ch) {
        return Character.isWhitespace(ch);
    }

    public void escapeChar(int ch) {
        chars[ch] = ESCAPE;
    }

    public int lineno() { return lineno; }

    public void newlineChar(int ch) {
        chars[ch] = NEWLINE;
    }


    /**
     * Skips whitespace and comments, then builds one token from the class of its first character
     * and returns its type, with sval or nval holding the value. Returns TT_EOF once read gives
     * (char)-1.
     */
    public int nextToken() {
      eof = false;
      eol = false;

      if (pushedBack) {
        ttype = pushed_ttype;
        sval = pushed_sval;
        nval = pushed_nval;
        pushedBack = false;
        eol = pushed_eol;
        return ttype;
      }

      k = 0;
      char ch;

    loop:
      while ((ch = read()) != ((char)-1)) {
        if (chars[ch] == WHITESPACE) {
          continue loop;
        }

        // One-character token: '{' returns 123 with sval "{".
        if (chars[ch] == TOKEN) {
          sval = new String(String.valueOf(ch));
          ttype= ch;
          return ttype;
        }

        // The newline ending a comment is consumed, not put back, and read has already counted it.
        if (chars[ch] == COMMENT) {
          while ((ch = read()) != ((char)-1) && chars[ch] != NEWLINE)
            ;
          continue loop;
        }

        // An escape character is dropped and lets the next character through, so the input "a\"b"
        // gives sval a"b. Text without a closing quote is returned as far as it goes.
        if (chars[ch] == QUOTE) {
          boolean esc = false;
          while ((ch = read()) != ((char)-1)) {
            if (chars[ch] == QUOTE && !esc) {
              sval = new String(buf, 0, k);
              ttype = quote;
              return ttype;
            }
            if (chars[ch] == ESCAPE)
              esc = true;
            else {
              esc = false;
              buf[k++] = ch;
            }
          }
          if (ch == ((char)-1)) {
            sval = new String(buf, 0, k);
            ttype = quote;
            return ttype;
          }
        }

        if (chars[ch] == NUMBER) {
          boolean neg = false;
          boolean hex = false;
          boolean exp = false;
          boolean pten = false;
          boolean dig = true;


          // A leading '.' gets '0' before it, so ".5" is parsed as 0.5.
          if (ch == '.') {
            pten = true;
            buf[k++] = '0';
          }
          buf[k++] = ch;


          char c2;
          boolean minus = false;
          // If the second character is whitespace or end of input, it is dropped and the
          // one-character branch below returns.
          if ((c2 = read()) != ((char)-1) && chars[c2] != WHITESPACE) {
            // A sign only continues a number after an exponent, so "3-4" reads as 3 and then -4.
            if (chars[c2] == NUMBER && ((c2 != '-' && c2 != '+') || minus)) {
              buf[k++] = c2;
              if (c2 == '.')
                pten = true;
            }
            else if (buf[0] == '0' && (c2 == 'x' || c2 == 'X')) {
              // Only after a leading 0, so "0x12" reaches Integer.decode as hex and gives 18.
              buf[k++] = 'x';
              hex = true;
            }
            else if (c2 == 'e' || c2 == 'E') {
              // An exponent right after the first digit sets minus, so "2e-3" keeps its sign and
              // is read as 0.002.
              buf[k++] = 'e';
              exp = true;
              minus = true;
            }
            else {
              // Any other second character ends the number: "3a" gives 3, then the word a.
              dig = false;
            }

            if (dig)
              while ((c2 = read()) != ((char)-1)) {
                // Only the first '.' is kept and later ones are dropped, so "1.2.3" gives 1.23.
                if (c2 == '.') {
                  if (hex || pten || exp) {
                    continue;
                  }
                  else {
                    buf[k++] = '.';
                    pten = true;
                    continue;
                  }
                }
                if (c2 == 'e' || c2 == 'E') {
                  minus = true;
                  boolean hexwas = hex || exp;
                  buf[k++] = 'e';
                  exp = true;
                  // optional sign; any other char is read again by the loop
                  if ((c2 = read()) == '+' || c2 == '-') {
                    buf[k++] = c2;
                  } else {
                    putback(c2);
                  }
                  continue;
                }
                if (chars[c2] == NUMBER && ((c2 != '-' && c2 != '+') || minus)) {
                  buf[k++] = c2;
                  continue;
                }
                break;
              }
          }
          else {
            // A one-char number takes its digit value; a lone sign or '.' gives 0.
            if (k == 1 && (buf[0] == '-' || buf[0] == '+'))
              nval = new Double(0);
            else
              nval = new Double((buf[0] - '0'));
            ttype = TT_NUMBER;
            return TT_NUMBER;
          }

          // The character that ended the number is returned first by the next read.
          if (c2 != ((char)-1))
            putback(c2);
          String word = new String(buf, 0, k);

          // A sign with no digits, as in "-a", reads as 0.
          if (word.equals("-") || word.equals("+"))
            word = new String("0");

          if (pten || exp) {
            nval = new Double(word);
            ttype = TT_NUMBER;
            return ttype;
          }

          // Integer.decode treats a leading 0 as octal, so "010" gives 8. What it cannot take, such
          // as "08" or a value beyond int range, is read as a decimal; anything else gives 0.
          try {
            nval = Integer.decode(word).doubleValue();
          }
          catch (NumberFormatException nfe) {
            try {
              nval = Double.parseDouble(word);
            }
            catch (NumberFormatException nfe2) {
              nval = 0;
            }
          }
          ttype = TT_NUMBER;
          return TT_NUMBER;
        }

        // Digits and signs may follow the first letter, so "v2-b" is one word.
        if (chars[ch] == WORDCHAR) {
          buf[k++] = ch;

          while ((ch = read()) != ((char)-1) && (chars[ch] == WORDCHAR || chars[ch] == NUMBER)) {
            buf[k++] = ch;
          }

          if (ch != ((char)-1))
            putback(ch);
          sval = new String(buf, 0, k);
          ttype = TT_WORD;
          return ttype;
        }
      }

      ttype = TT_EOF;
      eof = true;
      return TT_EOF;
    }

    public void ordinaryChar(int ch) {
        chars[ch] = TOKEN;
    }


    public void parseNumbers() {
        for (int i = '0'; i <= '9'; i++)
            chars[i] = NUMBER;
        chars[((int)'.')] = NUMBER;
        chars[((int)'-')] = NUMBER;
        chars[((int)'+')] = NUMBER;
    }

    /**
     * After this, "12" comes back as TT_WORD with sval "12".
     */
    public void parseNumbersAsWords() {
        for (int i = '0'; i <= '9'; i++)
            chars[i] = WORDCHAR;
        chars[((int)'.')] = WORDCHAR;
        chars[((int)'-')] = WORDCHAR;
        chars[((int)'+')] = WORDCHAR;
    }

    /**
     * Only one token is kept; a second pushBack before nextToken overwrites it.
     */
    public void pushBack() {
        pushed_ttype = ttype;
        pushed_sval = sval;
        pushed_nval = nval;
        pushedBack = true;
        pushed_eol = eol;
        eol = false;
    }
    public final int MAXSIZE = 8192;

    char[] buf = new char[MAXSIZE];
    int k;


    /**
     * One character for read to return next; 0 means none, and a second call before read replaces
     * the first.
     */
    public void putback(char ch) {
        putbackChar = ch;
    }

    public void quoteChar(int ch) {
        // The previous quote character gets class 0, so nextToken then skips it.
        if (quote != 0)
            chars[quote] = 0;
        chars[ch] = QUOTE;
        quote = ch;
    }

    public char read() {
      eol = false;
      // grow the token buffer before it can overflow
      if(k+5>buf.length) {
        char[] cbuf = new char[buf.length+1024];
        System.arraycopy(buf, 0, cbuf, 0, buf.length);
        buf=cbuf;
       }

      // A put-back character skips the newline check, so it is not counted twice.
      if (putbackChar != 0) {
        char c = putbackChar;
        putbackChar = 0;
        return(c);
      }

      char ch=0;

      try {
        // End of input (-1) becomes (char)-1, so a real U+FFFF in the input also reads as end. On
        // a read error ch becomes (char)-1, so the error reads as end of input.
        ch = (char)reader.read();
      }
      catch(Exception Ex) {
        System.out.println(Ex);
        ch = (char)-1;
      }

      if (ch == ((char)-1))
        return ch;

      if (chars[ch] == NEWLINE) {
        lineno++;
        eol = true;
      }
      return ch;
    }

    public void resetSyntax() {
      // All of 0-255 start as word characters; the calls below then override control and space
      // codes, comma (44) as whitespace, and the rest.
      wordChars(0,255);
      whitespaceChars(0,32);
      whitespaceChar(44);

      quoteChar('\"');

      ordinaryChar('{');
      ordinaryChar('}');
      ordinaryChar('[');
      ordinaryChar(']');
      ordinaryChar('/');
      escapeChar('\\');

      // Code 10 leaves whitespace for NEWLINE; nextToken has no branch for that class, so a
      // newline between tokens is still skipped, but it ends a comment.
      newlineChar(10);

      commentChar('#');

      parseNumbers();
    }

    public void setType(int ch, int type) {
        chars[ch] = type;
    }

    public void whitespaceChar(int ch) {
        chars[ch] = WHITESPACE;
    }

    public void whitespaceChars(int min, int max) {
        for (int i = min; i <= max; i++)
            chars[i] = WHITESPACE;
    }

    public void wordChars(int min, int max) {
        for (int i = min; i <= max; i++)
            chars[i] = WORDCHAR;
    }
}
