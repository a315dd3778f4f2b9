/*
 * A Point3d that also carries an integer index, a surface normal, a point normal and a color
 * index. Because it is itself a Point3d, getPoint returns the object, so points can be ordered by
 * position or by index.
 */
package wannabe.j3d.loaders.vrml97.vecmath;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class PointInfo extends Point3d {
	int i;
	Vector3f surfaceNormal;
	Vector3f pointNormal;
	int colorIndex;

	public PointInfo(final int i, final Point3d point) {
		this(i, point, null, -1);
	}
	public PointInfo(final int i,
					 final Point3d point,
					 final Vector3f norm) {
		this(i, point, norm, -1);
	}
	public PointInfo(final int i,
					 final Point3d point,
					 final Vector3f norm,
					 final int colorIndex) {
		super(point);
		this.i = i;
		this.surfaceNormal = norm;
		// Both normals start as the same Vector3f object, so a change to its components shows
		// through both getters until a setter replaces one reference.
		this.pointNormal = norm;
		this.colorIndex = colorIndex;
	}
	public PointInfo(final Point3d point) {
		// Index and color index are set to -1 to mark them as unknown.
		this(-1, point, null, -1);	
	}
	public int getIndex() {
		return this.i;
	}	
	public Point3d getPoint() {
		return this; // a PointInfo _is_ a Point3d ;-)
	}
	public Vector3f getPointNormal() {
		return this.pointNormal;	
	}
	public Vector3f getSurfaceNormal() {
		return this.surfaceNormal;
	}
	public void setColorIndex(final int colorIndex) {
		this.colorIndex = colorIndex;
	}
	public void setPointNormal(final Vector3f pointNormal) {
		this.pointNormal = pointNormal;
	}
	public void setSurfaceNormal(final Vector3f surfaceNormal) {
		this.surfaceNormal = surfaceNormal;
	}
}
