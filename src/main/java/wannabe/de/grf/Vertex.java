/*
 * Holds one mesh vertex: a position that is always present and optional normal, texture
 * coordinates and irradiance, with bits in flags recording which optional parts were set. Setters
 * copy values into arrays the vertex owns, while getters hand back those arrays themselves, so
 * changes made by a caller go straight into the vertex. Flags are only ever OR-ed in and never
 * cleared; for example, setNormal followed by setTextCoords leaves flags at 1|2 = 3.
 */
package wannabe.de.grf;

import java.util.Vector;

public class Vertex {
    /**
     * These arrays always exist; unset ones stay at 0 and must be checked through the has*
     * methods, not by their contents.
     */
    float[] p;
    float[] n;
    float[] t;
    float[] c;
    Vector rlist;
    Vector clist;

    public static final int NORMAL_MASK = 1;
    public static final int TEXTCOORDS_MASK = 2;
    public static final int IRADIANCE_MASK = 4;
    public static final int DIRECTION_MASK = 8;
    /**
     * Bit set from the *_MASK constants above.
     */
    int flags;

    public Vertex() {
        p = new float[3];
        n = new float[3];
        t = new float[2];
        c = new float[3];

        flags = 0;
    }

    public float[] getPosition() {
        return p;
    }

    /**
     * No flag is set here, because a position is treated as always present. Each setter reads
     * fixed indices, so shorter input arrays throw ArrayIndexOutOfBoundsException.
     */
    public void setPosition(float[] pos) {
        p[0] = pos[0];
        p[1] = pos[1];
        p[2] = pos[2];
    }


    public float[] getNormal() {
        return n;
    }

    public void setNormal(float[] normal) {
        n[0] = normal[0];
        n[1] = normal[1];
        n[2] = normal[2];

        flags |= NORMAL_MASK;
    }

    public boolean hasNormal() {
        return (flags & NORMAL_MASK) != 0;
    }


    public float[] getTextCoords() {
        return t;
    }

    public void setTextCoords(float[] textCoords) {
        t[0] = textCoords[0];
        t[1] = textCoords[1];

        flags |= TEXTCOORDS_MASK;
    }

    public boolean hasTextCoords() {
        return (flags & TEXTCOORDS_MASK) != 0;
    }


    public float[] getIradiance() {
        return c;
    }

    public void setIradiance(float[] iradiance) {
        c[0] = iradiance[0];
        c[1] = iradiance[1];
        c[2] = iradiance[2];

        flags |= IRADIANCE_MASK;
    }

    public boolean hasIradiance() {
        return (flags & IRADIANCE_MASK) != 0;
    }

    /**
     * This fills the caller's vectors with this vertex's contents, leaving a caller vector
     * untouched when the stored list is null.
     */
    public void getIradianceFrom(Vector outCList, Vector outRList) {
        copyInto(this.clist, outCList);
        copyInto(this.rlist, outRList);
    }

    private static void copyInto(Vector src, Vector dst) {
        // The same-object check matters because clear() on dst would otherwise empty src before
        // addAll could copy it.
        if (src == null || src == dst) {
            return;
        }
        dst.clear();
        dst.addAll(src);
    }

    public void setIradianceFrom(Vector clist, Vector rlist) {
        // Stored by reference, not copied, so later changes to the caller's vectors show up in
        // this vertex.
        this.clist = clist;
        this.rlist = rlist;

        flags |= DIRECTION_MASK;
    }

    public boolean hasDirection() {
        return (flags & DIRECTION_MASK) != 0;
    }

}
