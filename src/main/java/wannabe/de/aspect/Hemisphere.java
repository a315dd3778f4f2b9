/*
 * Maps points (u,v) of the unit disc to unit directions on the upper hemisphere by vertical
 * projection, with z = sqrt(1-u²-v²); toCircle simply drops z. It also holds the normal and viewer
 * that Cell and SampleQuadtreeNode read when evaluating the BRDF. Callers set these before use.
 */
package wannabe.de.aspect;

import wannabe.de.base.NormalizedVector;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector2D;
import wannabe.realistic.math.Vector3D;

public class Hemisphere {
    protected NormalizedVector normal;
    protected NormalizedVector in;

   public Vector2D toCircle(NormalizedVector vector) {
        float u = vector.x();
        float v = vector.y();
        return new Vector2D(u,v);
    }


    public NormalizedVector toCartesian(float u, float v)  {
        // Outside the disc t is negative; only a warning is printed and the square root is still
        // taken. Example: (0.6,0.8) gives t=0 and the direction (0.6,0.8,0).
        float t = 1 - u*u - v*v;
        if (t<0) {
            System.out.println("CAUTION:  sqrt of a negative number "+t);
        }

        float w = Util.sqrt(t);
        Vector3D vector = new Vector3D(u,v,w);
        return new NormalizedVector(vector);
    }


    public NormalizedVector getNormal() {
        return this.normal;
    }

    public NormalizedVector getViewer() {
        return this.in;
    }

    public void setNormal(NormalizedVector orientation) {
        this.normal=orientation;
    }

    public void setViewer(NormalizedVector luz) {
         this.in=luz;
    }
}
