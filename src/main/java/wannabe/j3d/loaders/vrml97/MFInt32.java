/*
 * Holds a growable list of VRML integers read from a ReaderTokenizer, either as one bare number or
 * as a bracketed list, and writes them back as text. populate appends into a plain int array
 * through addElement, which grows the array in steps of 1000. dump and toString read only the
 * first arrayCount slots of that same array.
 */
package wannabe.j3d.loaders.vrml97;

import java.io.PrintWriter;

import wannabe.j3d.ReaderTokenizer;

public class MFInt32 extends VRMLType
{
    /**
     * Backing storage: only indices below arrayCount hold parsed values, and the rest are zero
     * padding up to arraySize.
     */
    int array[];
    int arrayCount = 0;
    int arraySize = 1000;

    public MFInt32()
    {
        array = new int[arraySize];

    }

    private void addElement(int val)
    {
        // The array grows only when it is full. At 1000 elements it is copied into a new array of
        // 2000.
        if (arrayCount == arraySize) {
            int tmp[] = new int[arraySize + 1000];
            System.arraycopy(array, 0, tmp, 0, arraySize);
            array = tmp;
            arraySize += 1000;
        }

        array[arrayCount++] = val;
    }

    public void dump(PrintWriter pw, String prefix)
    {
        int i, val, cnt;

        if (arrayCount == 0) {
            pw.println(" []");
            return;
        }

        cnt = 0;
        pw.println(" [");
        pw.print(prefix + "    ");
        for (i = 0; i < arrayCount; i++) {
            val = array[i];
            pw.print(val + " ");

            // cnt starts at 0, so a line break comes after every 11th value, not every 10th.
            if (cnt++ == 10) {
                cnt = 0;
                pw.println();
                pw.print(prefix + "    ");
            }
        }
        pw.println();
        pw.println(prefix + "]");
    }

    public String toString()
    {
        if (arrayCount == 0) {
            return " []";
        }

        int i, val, cnt;

        cnt = 0;

        String pw = " [" + "    ";
        for (i = 0; i < arrayCount; i++) {
            val = array[i];
            pw += val + " ";

            if (cnt++ == 10) {
                cnt = 0;
                pw += "\n";
            }
        }

        pw += "\n";
        pw += "]";
  
        return pw;
    }

    public int getElement(int index)
    {
        return array[index];
    }

    public int getSize()
    {
        return arrayCount;
    }

    /**
     * Returns the backing array itself, whose length is the capacity, so reads must stop before
     * getSize().
     */
    public int[] getValue()
    {
        return array;
    }

    public boolean populate(ReaderTokenizer st)
    {
        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
            return false;
        }

        // -102: number token
        if (st.ttype == -102) {
            // A single bare -1 is accepted but not stored, so the list is left unchanged.
            if (st.nval == -1) {
                return true;
            }

            addElement((int)st.nval);
            return true;
        } else if (st.ttype != '[') {
            System.out.print("error on line " + st.lineno());
            System.out.println(" " + st.ttype);
            return false;
        }

        try {
            st.nextToken();
        } catch (Exception e) {
            System.out.println("error on line " + st.lineno());
        }

        while(st.ttype != ']') {
            // A non-number token inside the brackets returns false, and the values already
            // appended are kept.
            if (st.ttype != -102) {
                System.out.print("error on line " + st.lineno()); System.out.println(" " + st.ttype); return false;
            }
            addElement((int)st.nval);

            try {
                st.nextToken();
            } catch (Exception e) {
                System.out.println("error on line " + st.lineno());
            }
        }

        return true;
    }
}
