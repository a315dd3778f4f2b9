/*
 * Builds a 4x4 affine matrix whose upper 3x3 rows come from three direction inputs and whose last
 * column holds a location, then maps points and vectors through it; points pick up that location
 * as a translation while vectors are only rotated and scaled.
 */
package wannabe.path;

import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Transform {

	/**
	 * las filas 3x3 de las matriz son MAL llamadas
	 * direccion0
	 * direccion1
	 * direccion2
	 */
	private Matrix4f	m;

	/**
	 * Matrix4f starts all zeros, so every point or vector mapped through this transform comes out
	 * as zero.
	 */
	public Transform () {
		m = new Matrix4f ();
	}


	public Transform (Point3f direccion0,Point3f direccion1,Point3f direccion2,
						Point3f location) {
		// Each direction fills one row of the upper 3x3 and location fills column 3, with m33 set to
		// 1.
		m = new Matrix4f ();
		m.m00 = direccion0.x;
		m.m01 = direccion0.y;
		m.m02 = direccion0.z;
		m.m03 = 0.0f;

		m.m10 = direccion1.x;
		m.m11 = direccion1.y;
		m.m12 = direccion1.z;
		m.m03 = 0.0f;

		m.m20 = direccion2.x;
		m.m21 = direccion2.y;
		m.m22 = direccion2.z;
		m.m23 = 0.0f;

		m.m03 = location.x;
		m.m13 = location.y;
		m.m23 = location.z;
		m.m33 = 1.0f;

	}

	public Transform (Vector3f direccion0,Vector3f direccion1,Vector3f direccion2,
						Vector3f location) {
		m = new Matrix4f ();
		m.m00 = direccion0.x;
		m.m01 = direccion0.y;
		m.m02 = direccion0.z;
		m.m03 = 0.0f;

		m.m10 = direccion1.x;
		m.m11 = direccion1.y;
		m.m12 = direccion1.z;
		m.m03 = 0.0f;

		m.m20 = direccion2.x;
		m.m21 = direccion2.y;
		m.m22 = direccion2.z;
		m.m23 = 0.0f;

		m.m03 = location.x;
		m.m13 = location.y;
		m.m23 = location.z;
		m.m33 = 1.0f;

	}

	public Point3f transform(Point3f point) {
		Point3f result = new Point3f (); 
  		m.transform (point,result);
  		return result;
  	}

	/**
	 * Vector transforms use only the upper 3x3, so location has no effect here, unlike the point
	 * overload above which adds m03, m13 and m23.
	 */
	public Vector3f transform(Vector3f vector) {
		Vector3f result = new Vector3f ();
		m.transform (vector,result);
		return result;
	}

}
