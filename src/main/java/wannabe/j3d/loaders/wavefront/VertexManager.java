/*
 * Keeps points in the order add stores them, so a point's index is its position in that order.
 * nVertex counts add calls only, so elements put in through other Vector methods show up in size()
 * and getArray but not in getVertexCount.
 */
package wannabe.j3d.loaders.wavefront;

import java.util.Enumeration;
import java.util.Vector;

import javax.vecmath.Point3d;

//
// VertexManager
// manages a list of Point3d objects.
//



public class VertexManager
    extends Vector {
    int nVertex = 0;

    public VertexManager() {
        super();
    }

    public void add(Point3d precoded) {
        super.addElement(precoded);
        nVertex++;
    }

    public Object get(int i) {
        try {
            return (Point3d)this.elementAt(i);
        }
         catch (ArrayIndexOutOfBoundsException ex) {
             // An index out of range gives null instead of an exception.
             return null;
         }

    }

    public int getVertexCount() {
        return nVertex;
    }

    public Point3d[] getArray() {
        Point3d[] pa = new Point3d[this.size()];

        int i = 0;
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            pa[i++] = (Point3d)e.nextElement();
        }

        return pa;
    }
}
