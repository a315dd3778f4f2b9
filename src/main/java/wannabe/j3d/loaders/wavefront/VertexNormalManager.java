/*
 * Keeps normals in insertion order; add turns each Point3d into a Vector3f, so the doubles become
 * floats. getNormal prints the exception and returns null for an index out of range, and getArray
 * copies the normals in order.
 */
package wannabe.j3d.loaders.wavefront;

import java.util.Enumeration;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

//
// VertexNormalManager
// manages a list of Vector3f objects.
//



public class VertexNormalManager
    extends Vector {

    public VertexNormalManager() {
           super();
    }

    public void add(Point3d precoded) {
        super.addElement(new Vector3f(precoded));

    }

    public Vector3f getNormal(int i) {
        try {
            return (Vector3f)this.elementAt(i);
        } catch (ArrayIndexOutOfBoundsException ex) {
        System.out.println(ex);
        return null;
        }
    }

    public Vector3f[] getArray() {
        Vector3f[] pa = new Vector3f[this.size()];

        int i = 0;
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            pa[i++] = (Vector3f)e.nextElement();
        }

        return pa;
    }
}
