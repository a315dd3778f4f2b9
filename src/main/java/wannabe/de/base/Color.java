/*
 * Holds an RGB triple in a three-float array and updates it in place, component by component,
 * through add, subtract, multiply and divide methods.
 */
package wannabe.de.base;

public class Color {

  protected float[] v; // R, G, B

	public Color() {
		v = new float[3];
		v[0] = v[Base.Y] = v[2] = 0.f;
	}

	public Color(float r, float g, float b) {
		v = new float[3];
		v[0] = r;
		v[Base.Y] = g;
		v[2] = b;
	}

	public Color(float[] v) { // in [0..1]
		this.v = new float[3];
		for (int i = 0; i < 3; i++) {
			this.v[i] = v[i];
		}
	}

	/**
	 * Returns the internal array itself, so writes to it change this color.
	 */
	public float[] getComponents() {
		return v;
	}

	public float R() {
		return v[0];
	}

	public float G() {
		return v[Base.Y];
	}

	public float B() {
		return v[2];
	}

	public void addEq(Color c) {
		for (int i = 0; i < 3; i++) {
			v[i] += c.v[i];
		}
	}

	public void minusEq(Color c) {
		for (int i = 0; i < 3; i++) {
			v[i] -= c.v[i];
		}
	}

	public void multEq(Color c) {
		for (int i = 0; i < 3; i++) {
			v[i] *= c.v[i];
		}
	}

	public void multEq(float f) {
		for (int i = 0; i < 3; i++) {
			v[i] *= f;
		}
	}

	/**
	 * Uses the reciprocal, so f = 0 makes nonzero components infinite and zero components NaN.
	 */
	public void divEq(float f) {
		multEq(1.f / f);
	}
    float getLuminance()
    {
      // Luma weights that sum to 1, so white (1,1,1) gives 1.
      return 0.299f*v[0]+
          0.587f*v[1]+
          0.114f*v[2];
    }
}
