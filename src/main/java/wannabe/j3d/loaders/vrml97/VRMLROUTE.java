/*
 * Parses and prints a ROUTE: consume reads three words (source, the keyword TO, target), keeps the
 * first and third, and dump writes them back on one ROUTE line.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class VRMLROUTE extends VRMLNode {

  String from;
  String to;

  boolean debug = false;

  public VRMLROUTE() { }

  public void Debug(String msg) {
    if(debug)
      System.out.println(msg);
  }

  public VRMLNode consume(ReaderTokenizer st) {

    from = getWord(st);
    if(from == null)
      return null;
    String do_to = getWord(st);
    if(do_to == null)
      return null;
    if(!do_to.equals("TO")) {
      System.out.println("syntax error on line "+st.lineno());
      System.out.println("Expected keyword \"TO\"");
      return null;
    }
    to = getWord(st);
    if(to == null)
      return null;

    return this;
  }

  public void dump(PrintWriter out,String spaces) {
    out.println(spaces+"ROUTE "+from+" TO "+to);
  }

  /**
   * Reads one token and returns a new String copy only when it is a word; a tokenizer exception or
   * any other token type prints an error and gives null.
   */
  public String getWord(ReaderTokenizer st) {

    try { st.nextToken(); }
    catch (Exception e1) {
      System.out.println(e1);
      return null;
    }
    // -101 is the tokenizer's word token type
    if (st.ttype != -101) {
      System.out.println("syntax error on line " + st.lineno());
      return null;
    }
    else
      return new String(st.sval);
  }

} // class VRMLROUTE

// End of file
