/*
 * A Hemisphere that works in a frame built from the surface normal. toCartesian lifts (u,v) onto
 * the local hemisphere and rotates it into world space. toCircle rotates a world direction into
 * the local frame and drops its z. The viewer passed in is stored, but the frame depends only on
 * the normal.
 */
package wannabe.de.aspect;

import wannabe.de.base.NormalizedVector;
import wannabe.de.base.ReferenceSystem;
import wannabe.realistic.math.Vector2D;
import wannabe.realistic.math.Vector3D;

public class DirCoder extends Hemisphere {
    private ReferenceSystem ref;

    public DirCoder(NormalizedVector orientation, NormalizedVector luz) {
         normal = orientation;
         in = luz;

        Vector3D point = new Vector3D();
        // The origin is the zero vector; for directions only the orientation matters.
        ref = new ReferenceSystem(point,orientation);

    }
// este direcciona a la BRDF
    public NormalizedVector toCartesian(float u, float v)  {
        NormalizedVector vecRef = super.toCartesian(u,v);
        Vector3D vec = ref.LocalToWorld(vecRef);
        return new NormalizedVector(vec);
    }

// este direcciona a la region circular
    public Vector2D toCircle(NormalizedVector v) {
        // Only the local variable is reassigned; the caller's vector is not modified here.
        v = new NormalizedVector(ref.WorldToLocal(v));
        return super.toCircle(v);
    }


    public NormalizedVector toWorld(NormalizedVector v) {
        Vector3D vec = ref.LocalToWorld(v);
        return new NormalizedVector(vec);
    }

}
