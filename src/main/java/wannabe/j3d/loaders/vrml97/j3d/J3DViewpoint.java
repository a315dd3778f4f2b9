/*
 * Copies a VRML viewpoint's position into a Vector3d; the no-argument constructor leaves position
 * null.
 */
package wannabe.j3d.loaders.vrml97.j3d;

import javax.vecmath.Vector3d;

import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLViewpoint;

/**
 * Clase J3DViewpoint.
 *
 */
public class J3DViewpoint {
    public J3DViewpoint(){}
    
    public J3DViewpoint(VRMLViewpoint viewpoint) {
        SFVec3f position = viewpoint.getPosition();
        this.position = new Vector3d(position.getX(),
                                     position.getY(),
                                     position.getZ());
    }
    
    /** Return the position */
    public Vector3d getPosition() {
        return position;
    }
    Vector3d position = null;
}
