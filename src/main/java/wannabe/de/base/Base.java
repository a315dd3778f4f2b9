package wannabe.de.base;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector2D;
import wannabe.realistic.math.Vector3D;

public class Base {

  // Constantes
  public static final int X = 0, Y = 1, Z = 2; // posiciones en un array
  // para trabajar como vector
  public static float EPSILONROTATE = 1.0e-6f;
  public static boolean EXTRA_CHECK = true;

  /**
   * Rejection loop: r = sqrt(rand) with a random angle gives points uniform over the unit disc;
   * the point is returned.
   */
  public static Vector2D randPointOnCircle() {
    float alpha, r;
    float x, y;

    do {
      alpha = 2.f * (float) Math.PI * Random();
      r = Util.sqrt(Random());
      x = r * Util.cos(alpha);
      y = r * Util.sin(alpha);
    } while ((x * x + y * y) >= 1.f); // verificamos si eta dentro del disco unidad
    return new Vector2D(x, y);
  }

  /**
   * Rejects zero length, which cannot be normalised, and points outside the unit sphere. All
   * coordinates are in [-1,1).
   */
  public static NormalizedVector randPointOnSphere() {
    // se eligen tres coordenadas al azar hasta que el punto no sea el origen
    // y quede dentro de la esfera unidad; despues se normaliza
    Vector3D d;
    float l2;
    do {
      d = new Vector3D(2.f * Random() - 1.f, 2.f * Random() - 1.f, 2.f * Random() - 1.f);
      l2 = d.len();
    } while (!(l2 > 0.f && l2 <= 1.f));
    return new NormalizedVector(d);

  }

  /**
   * Cosine-weighted vector
   */
  public static NormalizedVector randVectorCosineZ() {
    Vector2D p = randPointOnCircle();
    float x = p.x(), y = p.y(), z;
    z = Util.sqrt(1 - x * x - y * y);
    return new NormalizedVector(x, y, z);
  }

  /**
   * Cosine-power lobe around +Z: cos(theta) = epsilon^(1/(shini+1)). Example: shini 1, epsilon
   * 0.25 gives cos(theta) 0.5, theta 60 degrees.
   */
  public static NormalizedVector RandVectorPhongZ(float shini) {
    float epsilon = Base.Random();
    float psi = Base.Random();

    float theta = (float) Math.acos(Math.pow(epsilon, 1.0 / (shini + 1.0)));
    float fi = 2.f * (float) Math.PI * psi;

    return new NormalizedVector(Util.cos(fi) * Util.sin(theta),
	Util.sin(fi) * Util.sin(theta),
	Util.cos(theta));
  }
  //////////////// Rotation of a vector
  /* notes:
   to find the rotation matrix that rotates vector A into another vetor B */

  public static float[] RotateVectorAs(float[] from, float[] to, float[] v) {
    float[] r = new float[3];

    // These checks only print; the rotation is still computed from the given vectors.
    if (EXTRA_CHECK) {
      // check for unit vectors
      if (Util.abs(Util.sqrt(from[0] * from[0] + from[1] * from[1] + from[2] * from[2]) - 1) >
	  0.001) {
	System.out.println("ERROR From not normalized");
      }
      if (Util.abs(Util.sqrt(to[0] * to[0] + to[1] * to[1] + to[2] * to[2]) - 1) >
	  0.001) {
	System.out.println("ERROR to not normalized");
      }
    }

    float[][] mtx = new float[3][3];

    // cosine of the angle between from and to
    float cosangle = Moller.dot(from, to);

    // When from and to are almost parallel or opposite, their cross product is near zero and h
    // below would divide by almost nothing. Two reflections through an axis vector are used
    // instead.
    if (((cosangle < 0) ? -cosangle : cosangle)
	> 1.0 - EPSILONROTATE) {
      /*
       If dot product is close to 1, we can't rely on the method below
       So, if it's close, do another process below
       */
      // we make two rotations - first is 0,0,1 to basis - second is basis to new coord


      float[] fu = new float[3];
      float[] tu = new float[3];
      float[] up = new float[3];
      up[0] = (from[0] > 0) ? from[0] : -from[0];
      up[1] = (from[1] > 0) ? from[1] : -from[1];
      up[2] = (from[2] > 0) ? from[2] : -from[2];


      // choose an up vector
      if (up[0] < up[1]) {
	if (up[0] < up[2]) {
	  up[0] = 1;
	  up[1] = up[2] = 0;
	} else {
	  up[2] = 1;
	  up[0] = up[1] = 0;
	}
      } else {
	if (up[1] < up[2]) {
	  up[1] = 1;
	  up[0] = up[2] = 0;
	} else {
	  up[2] = 1;
	  up[0] = up[1] = 0;//z
	}
      }

      fu[0] = up[0] - from[0];
      fu[1] = up[1] - from[1];
      fu[2] = up[2] - from[2];

      tu[0] = up[0] - to[0];
      tu[1] = up[1] - to[1];
      tu[2] = up[2] - to[2];

      // c1 and c2 are the Householder factors 2/|w|^2; c3 couples the two reflections so their
      // product is a rotation.
      float c1 = 2.f / Moller.dot(fu, fu);
      float c2 = 2.f / Moller.dot(tu, tu);
      float c3 = c1 * c2 * Moller.dot(fu, tu);

      // do it
      for (int i = 0; i < 3; i++) {
	for (int j = 0; j < 3; j++) {
	  mtx[i][j] = -c1 * fu[i] * fu[j]
	      - c2 * tu[i] * tu[j]
	      + c3 * tu[i] * fu[j];
	}
	mtx[i][i]++;
      }
    } else {
      float[] cr = Moller.cross(from, to);
      // h = (1 - cos)/|from x to|^2, which equals 1/(1 + cos) for unit inputs.
      float h = (1.f - cosangle) / Moller.dot(cr, cr);
      // the rotation matrix
      mtx[0][0] = cosangle + h * cr[0] * cr[0];
      mtx[0][1] = h * cr[0] * cr[1] - cr[2];
      mtx[0][2] = h * cr[0] * cr[2] + cr[1];

      mtx[1][0] = h * cr[0] * cr[1] + cr[2];
      mtx[1][1] = cosangle + h * cr[1] * cr[1];
      mtx[1][2] = h * cr[1] * cr[2] - cr[0];

      mtx[2][0] = h * cr[0] * cr[2] - cr[1];
      mtx[2][1] = h * cr[1] * cr[2] + cr[0];
      mtx[2][2] = cosangle + h * cr[2] * cr[2];
    }
    // apply the rotation
    r[0] = v[0] * mtx[0][0] + v[1] * mtx[0][1] + v[2] * mtx[0][2];
    r[1] = v[0] * mtx[1][0] + v[1] * mtx[1][1] + v[2] * mtx[1][2];
    r[2] = v[0] * mtx[2][0] + v[1] * mtx[2][1] + v[2] * mtx[2][2];

    return r;

  }
  ///// Bounding Box utilities

  public static Vector3D maxBB(Vector3D a, Vector3D b) {
    // Component-wise maximum returned as a new vector; a and b are not modified.
    float[] tmp = new float[3];

    for (int i = 0; i < 3; i++) {
      tmp[i] = Util.max(a.get(i), b.get(i));
    }
    return new Vector3D(tmp);

  }

  public static Vector3D minBB(Vector3D a, Vector3D b) {
    float[] tmp = new float[3];

    for (int i = 0; i < 3; i++) {
      tmp[i] = Util.min(a.get(i), b.get(i));
    }
    return new Vector3D(tmp);

  }

  /**
   * @return float in [0 .. 1)
   */
  public static float Random() {
    return (float) Math.random();
  }
} // Base.
