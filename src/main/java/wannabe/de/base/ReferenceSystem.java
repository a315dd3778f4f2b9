package wannabe.de.base;

import wannabe.realistic.math.Vector3D;

public class ReferenceSystem {

  private NormalizedVector vX, vY, vZ;
  private Vector3D origin;

  /**
   * Local Reference System to compute and convert points in the local neighborhood context
   *
   * @param _origin Origin vector
   * @param dir direction used as the local Z axis
   */
	public ReferenceSystem(Vector3D _origin, Vector3D dir) {
		// origin is kept by reference, not copied.
		origin = _origin;
		vZ = new NormalizedVector(dir);
		// tomamos +Y como referencia, si no sirve +X
		Vector3D w = new Vector3D(0, 1, 0);
		Vector3D vX1 = Vector3D.Cross(w, dir);
		// If dir is parallel to +Y, the cross product is near zero, so +X is used instead.
		if (vX1.len() < 1.e-5) {
			w.Set(1, 0, 0);
			vX1 = w.cross(vZ);
		}
		vX = new NormalizedVector(vX1);

		// vZ x vX completes a right-handed frame; vX is perpendicular to dir because it came from
		// a cross product with dir.
		Vector3D vY1 = vZ.cross(vX);
		vY = new NormalizedVector(vY1);
	}

  public void getAxis(Vector3D o, Vector3D u, Vector3D v) {
    u.Set(vX.x(), vX.y(), vX.z());
    v.Set(vY.x(), vY.y(), vY.z());
    o.Set(vZ.x(), vZ.y(), vZ.z());
  }

	public Vector3D LocalToWorld(Vector3D d) {
		Vector3D x = vX.times(d.x());
		Vector3D y = vY.times(d.y());
		Vector3D z = vZ.times(d.z());
		return origin.plus(x).plus(y).plus(z);
	}

	/**
	 * Projects d onto the three axes; origin is not involved.
	 */
	public Vector3D WorldToLocal(Vector3D d) {
		return new Vector3D(Vector3D.Dot(d, vX),
				Vector3D.Dot(d, vY),
				Vector3D.Dot(d, vZ));
	}

}
