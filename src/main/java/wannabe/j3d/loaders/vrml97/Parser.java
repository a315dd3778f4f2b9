/*
 * Reads a VRML source: parse wraps a Reader in a ReaderTokenizer and loops over its tokens until
 * end of input. Each word token is passed to nodeManager.consume together with the tokenizer.
 * Numbers at top level are only printed, and a tokenizer exception ends the loop.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.Reader;

import wannabe.j3d.ReaderTokenizer;

public class Parser
{
    static String magic = "#VRML V2.0 utf8";

    VRMLNodeManager nodeManager;

    public Parser(VRMLNodeManager nodeManager)
    {
        this.nodeManager = nodeManager;
    }


    public void parse(Reader reader)
    {
        ReaderTokenizer st = new ReaderTokenizer(reader);
        int value;

        while(true)
        {
            try {
                value = st.nextToken();
            } catch (Exception e) {
                System.out.println(e);
                break;
            }

            // Tokens other than words, numbers and end of input fall through the switch and are
            // skipped.
            switch (value) {
              case -101: // word token
                nodeManager.consume(st, st.sval);
                break;

             case -102: // number token
                System.out.println("st.nval = " + st.nval);
                System.out.print(st.nval + " ");
                break;

             case -103: // end of input
                return;
            }


        }
    }


}
