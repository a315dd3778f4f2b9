package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * Modelo BRDF de Blinn.
 */
public class Blinn_BRDF extends BRDF {

	// Parametros para la BRDF de Blinn.
	public float n;

	/**
	 * Constructor por defecto.
	 */
	public Blinn_BRDF() {
		this.n = 50.0f;
		this.ks = 0.4f;
		this.kd = 0.6f;
	}

	/**
	 * Constructor con parametos.
	 */
	public Blinn_BRDF(float n, float ks, float kd) {
		this.n = n;
		this.ks = ks;
		this.kd = kd;
	}

	/**
	 * Cambio de un parametro en el modelo de Blinn.
	 */
	public void setParam(float p1) {
		this.n = p1;
		// The returned name is discarded; only n changes.
		getName();
	}

	/**
	 * Cambio de dos parametros en el modelo de Blinn.
	 */
	public void setParam(float p1, float p2) {
		this.ks = p1;
		this.kd = p2;
		getName();
	}

	/**
	 * Three or four values are ignored by this model.
	 */
	public void setParam(float p1, float p2, float p3) {
	}

	public void setParam(float p1, float p2, float p3, float p4) {
	}

	/**
	 * Instrucciones de uso del modelo de Blinn.
	 */
	public String[] usage() {
		return new String[]{
				"(N*H)    Modelo de Blinn BRDF basado en Phong           ", // 0
				"Parametros :  Exponente (brillo)          n  = [" + n + "]  ", // 1
				"\t\t\t  Coeficiente especular       ks = [" + ks + "] ", // 2
				"              Coeficiente difuso          kd = [" + kd + "] " // 3
		};
	}

	/**
	 * Cadena identificativa del modelo de Blinn
	 */
	public String getName() {
		return "blinn   n=" + n + " ks=" + ks + " kd=" + kd;
	}

	/**
	 * Evaluacion del modelo de Blinn.
	 *
	 * @return float
	 */
	public float eval(float theta_i, float phi_i, float theta_s, float phi_s) {

		// Calcular los vectores
		float x_i = Util.sin(theta_i) * Util.cos(phi_i);
		float y_i = Util.sin(theta_i) * Util.sin(phi_i);
		float z_i = Util.cos(theta_i);
		float x_s = Util.sin(theta_s) * Util.cos(phi_s);
		float y_s = Util.sin(theta_s) * Util.sin(phi_s);
		float z_s = Util.cos(theta_s);

		// Calcular N*H
		float Nh = Util.between(
				(z_i + z_s) / Util.sqrt(
						Util.sqr(x_i + x_s) +
								Util.sqr(y_i + y_s) +
								Util.sqr(z_i + z_s)), 0, 1);

		float fNh = Util.pow(Nh, n);

		// kd/pi is the diffuse term. (n+2)/(2pi) scales the lobe: with n = 50 it is 52/(2pi),
		// about 8.28.
		return (kd / (float) Math.PI) +
				ks * fNh * (n + 2.0f) / (2.0f * (float) Math.PI);
	}

	/**
	 * Evaluacion del modelo de Blinn usando la normal como variable.
	 */
	public float eval(Vector3D inVector, Vector3D normal, Vector3D outVector) {


		// The normal argument is unused. Halving before norm() does not change the direction, and
		// h.z() stands for N*H with N = +Z.
		Vector3D h = inVector.plus(outVector).times(0.5f);
		h.norm();

		// Calcular N*H
		float Nh = Util.between(h.z(), 0, 1);

		float fNh = Util.pow(Nh, n);

		return (kd / (float) Math.PI) +
				ks * fNh * (n + 2.0f) / (2.0f * (float) Math.PI);
	}


}
