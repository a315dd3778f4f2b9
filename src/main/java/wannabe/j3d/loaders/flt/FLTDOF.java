package wannabe.j3d.loaders.flt;

import javax.media.j3d.TransformGroup;

/**
 * The node of a DOF (degree of freedom) record. Its transform is the record's current
 * translation, rotation and scale taken in the DOF's local coordinate system; the loader sets it.
 * It can be read and written after the scene is live, so behaviours can move it.
 */
public class FLTDOF extends TransformGroup {

  public FLTDOF() {
    setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    setCapability(TransformGroup.ALLOW_CHILDREN_READ);
  }

}
