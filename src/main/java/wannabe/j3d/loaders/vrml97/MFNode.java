/*
 * Holds a list of VRML nodes for a multi-valued node field, filled from a ReaderTokenizer and
 * printed back as VRML text. populate builds a fresh Vector and passes each node-name token to the
 * inherited nodeManager.createNode. dump walks the same Vector and has each element dump itself
 * one indent deeper.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;
import java.util.Vector;

import wannabe.j3d.ReaderTokenizer;

public class MFNode extends VRMLType
{
    public void Debug(String msg) {
        if (debug)
            System.out.println("MFNode: " + msg);
    }

    Vector value;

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
            VRMLNode n = (VRMLNode)value.elementAt(0);
            String use = n.getUSE();
            if (use != null) {
                pw.println("USE "  + use);
                return;
            }
        }

        pw.println(" [");
        for (int i = 0; i < value.size(); i++)
            ((VRMLNode)value.elementAt(i)).dump(pw, prefix + "  ");

        pw.println(prefix + "]");
    }

    public VRMLNode getElement(int index)
    {
       return((VRMLNode)value.elementAt(index));
    }

    public int getSize()
    {
        return(value.size());
    }

    public boolean populate(ReaderTokenizer st)
    {
        // value is replaced on every call, so a second populate discards the earlier nodes even if
        // parsing then fails.
        value = new Vector();

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        VRMLNode n;

        // Without an opening bracket, the current token is taken as the name of a single node. A
        // null from createNode fails the whole field.
        if (st.ttype != '[') {
            n = nodeManager.createNode(st, st.sval);
            if (n == null) {
                return false;
            }
            value.addElement(n);
            return true;
        }

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        while(st.ttype != ']') {
            // -101: word token
            if (st.ttype != -101) {
                System.out.print("MF 2: error on line " + st.lineno());
                System.out.println(" " + st.ttype);
                return false;
             }

            n = nodeManager.createNode(st, st.sval);
            value.addElement(n);

            try {
                st.nextToken();
            } catch (Exception e) {
                System.out.println("error on line " + st.lineno());
                return false;
            }

            if (st.ttype == ']') {
                 break;
            }
        }

        return true;
    }
}
