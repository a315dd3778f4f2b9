package wannabe.j3d.loaders.vrml97.vecmath;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * Normals for indexed polygons.
 */
public class PolygonTools {

	/**
	 * One normal per point: the normalised sum of the unit face normals of the polygons that use
	 * the point. indices holds verticesPerPolygon point indices per polygon, one polygon after the
	 * other. A point no polygon uses gets a zero vector.
	 */
	public static Vector3f[] calculateIndexedSurfaceNormals(final Point3d[] points,
															final int[] indices,
															final int verticesPerPolygon) {
		final Vector3f[] normals = new Vector3f[points.length];
		for (int i=0; i<normals.length; i++) {
			normals[i] = new Vector3f();
		}
		for (int i=0; i+verticesPerPolygon<=indices.length; i+=verticesPerPolygon) {
			// Newell's method: right for any planar polygon, counter-clockwise seen from the front
			final Vector3f face = new Vector3f();
			for (int j=0; j<verticesPerPolygon; j++) {
				final Point3d a = points[indices[i+j]];
				final Point3d b = points[indices[i+(j+1)%verticesPerPolygon]];
				face.x += (float)((a.y-b.y)*(a.z+b.z));
				face.y += (float)((a.z-b.z)*(a.x+b.x));
				face.z += (float)((a.x-b.x)*(a.y+b.y));
			}
			if (face.length()==0.0f) {
				continue; // degenerate polygon: no direction to add
			}
			face.normalize();
			for (int j=0; j<verticesPerPolygon; j++) {
				normals[indices[i+j]].add(face);
			}
		}
		for (int i=0; i<normals.length; i++) {
			if (normals[i].length()>0.0f) {
				normals[i].normalize();
			}
		}
		return normals;
	}
}
