/*
 * Base for skinning behaviors that deform a vertex array driven by a bone's FLTDOF node.
 * Subclasses supply processStimulus and the GeometryUpdater updateData callback.
 */
package wannabe.j3d.loaders.flt;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryUpdater;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;

abstract class SkinBehavior extends Behavior implements GeometryUpdater {

  Point3f [] indexVertArray;
  Point3f [] indexVertArrayOrig;
  Matrix4f mat;
  FLTDOF boneDOF;
  Transform3D t3d = new Transform3D();
  int [] matV;

  public SkinBehavior(Point3f [] indexVertArray, int[]matV, FLTDOF boneDOF) {
    this.boneDOF = boneDOF;
    this.indexVertArray = indexVertArray;
    mat = new Matrix4f();
    // Starts as the identity transform.
    mat.setIdentity();
   indexVertArrayOrig = new Point3f[indexVertArray.length];
    this.matV = matV;
    // Each point is copied into a new Point3f, so indexVertArrayOrig keeps the starting positions
    // even when indexVertArray's points change.
    for (int i=0;i<indexVertArray.length;i++) {
     indexVertArrayOrig[i] = new Point3f(indexVertArray[i]);
    }
  }
  
  public abstract void processStimulus(Enumeration criteria);

  abstract public void updateData(Geometry geometry);
  

}
