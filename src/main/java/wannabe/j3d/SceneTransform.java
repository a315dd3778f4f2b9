package wannabe.j3d;

import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * A TransformGroup whose transform and children stay readable and writable after the scene graph
 * goes live.
 */
public class SceneTransform extends TransformGroup {

    /**
     * Creates a TransformGroup node.  The transform is set to identity
     * and can be changed later using a setTransform() call.
     */

    public SceneTransform() {
      super();

      // seteamos las capabilities...

      this.setCapability(Group.ALLOW_CHILDREN_READ);
      this.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      this.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      this.setCapability(Group.ALLOW_CHILDREN_WRITE);
      this.setCapability(Group.ALLOW_CHILDREN_EXTEND);

    }


    /**
     * Creates a TransformGroup node with a specified transform
     *
     * @param trans Transform3D object specifying the transform for this
     *      TransformGroup
     */
    public SceneTransform(Transform3D trans) {
      // Uses the same capability set as the no-argument constructor; keep the two in step.
      super(trans);

      this.setCapability(Group.ALLOW_CHILDREN_READ);
      this.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
      this.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      this.setCapability(Group.ALLOW_CHILDREN_WRITE);
      this.setCapability(Group.ALLOW_CHILDREN_EXTEND);

    }




 }
