package wannabe.realistic.brdf;

import java.util.Vector;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * Modelo BRDF de Shirley (Coupled BRDF).
 */
public class Coupled_BRDF extends BRDF {

	private float k;
	public float Rm;
	private float R0;
	private boolean debug = false;

	/**
	 * Constructor por defecto.
	 */
	public Coupled_BRDF() {
		Rm = 1.0f;
		if (debug) System.out.println("new Coupled_BRDF");
		R0 = 0.05f;
		// k depends on R0, so R0 must be set first. With R0 = 0.05, k = 21/(20pi*0.95), about
		// 0.352.
		k = 21.0f / (20 * (float) Math.PI * (1 - R0));
	}

	/**
	 * Constructor con parametos.
	 */
	public Coupled_BRDF(float p1) {
		this.Rm = p1;
		R0 = 0.05f;

		k = 21.0f / (20 * (float) Math.PI * (1 - R0));
	}

	/**
	 * Cambio del parametro Rm en el modelo de Shirley.
	 */
	public void setParam(float p1) {
		this.Rm = p1;
		if (debug) System.out.println("Coupled_BRDF con " + this.Rm);
	}


	public void setParam(float p1, float p2) {
	}

	public void setParam(float p1, float p2, float p3) {
	}

	public void setParam(float p1, float p2, float p3, float p4) {
	}

	/**
	 * Instrucciones de uso del modelo de Shirley.
	 */
	public String[] usage() {
		return new String[]{
				"Modelo BRDF de Shirley ", // 0
				"Parametros:   reflectividad mate  Rm [" + Rm + "]", // 1
				"Constantes:   k [" + k + "]  Ro [" + R0 + "]",
		};
	}

	/**
	 * Identificador del modelo de Shirley.
	 */
	public String getName() {
		String a = "coupled  Rm=" + Rm;
		if (debug) System.out.println(a);
		return a;
	}

	/**
	 * Aplica la funcion de Dirac (bajo la esfera), usando angulos esfericos.
	 */
	public float sphereDirac(float theta_i, float phi_i, float theta_s, float phi_s) {

		// Direccion incidente (hacia la luz)
		float theta_N = theta_i;
		float phi_N = phi_i;

		// Vector incidente
		float x_i = Util.sin(theta_N) * Util.cos(phi_N);
		float y_i = Util.sin(theta_N) * Util.sin(phi_N);
		float z_i = Util.cos(theta_N);
		Vector3D in = new Vector3D(x_i, y_i, z_i);

		// Vector saliente
		float x_s = Util.sin(theta_s) * Util.cos(phi_s);
		float y_s = Util.sin(theta_s) * Util.sin(phi_s);
		float z_s = Util.cos(theta_s);
		Vector3D out = new Vector3D(x_s, y_s, z_s);

		// The angles are measured from the z axis, which is the normal here.
		return sphereDirac(in, new Vector3D(0, 0, 1), out);
	}


	/**
	 * Aplica la funcion de Dirac bajo la esfera.
	 */
	public float sphereDirac(Vector3D in, Vector3D N, Vector3D out) {

		// Rf = -i + 2 (iR) R
		float iR = in.dot(N) * 2.0f;
		Vector3D reflected = N.times(iR).minus(in);

		if (1.0f - reflected.dot(out) > 0.0001) return 0;
		else {
			if (debug) System.out.println("coupled     eval(" + in + ", " + out + ") => fr = " + ks);
			return (1);
		}
	}


	/**
	 * Evaluacion del modelo de Shirley, usando angulos esfericos
	 *
	 * @return float
	 */
	public float eval(float theta_i, float phi_i, float theta_s, float phi_s) {

		float Rs;
		float Rd;
		float fR;

		// The Fresnel term gives R0 = 0.05 at theta_i = 0 and rises to 1 at theta_i = pi/2.
		Rs = (R0 + Util.pow(1 - Util.cos(theta_i), 5.0f) * (1 - R0)) * sphereDirac(theta_i, phi_i, theta_s, phi_s);
		// At theta_i = theta_s = 0 both factors are 1, so Rd = k*Rm, about 0.352*Rm.
		Rd = k * Rm * (1.0f - Util.pow(1.0f - Util.cos(theta_i), 5.0f)) * (1.0f - Util.pow(1.0f - Util.cos(theta_s), 5.0f));
		fR = Rs + Rd;

		if (debug) System.out.println(" reflected " + Rs + " + refacted " + Rd + " = BRDF => " + fR);

		return fR;
	}


	/**
	 * Evaluacion del modelo de Shirley.
	 * Usa como variables la normal y los vectores saliente y entrante.
	 */
	public float eval(Vector3D inVector, Vector3D normal, Vector3D outVector) {


		// Fase reflejada (normal)
		float Rs;
		float Rd;
		float fR;
		float theta_i;
		float theta_s;
		// Only theta is used from each vector; phi is discarded.
		Vector angInc = Util.toEsfericas(inVector);
		theta_i = ((Float) angInc.elementAt(0)).floatValue();
		Vector angOut = Util.toEsfericas(outVector);
		theta_s = ((Float) angOut.elementAt(0)).floatValue();

		Rs = (R0 + Util.pow(1 - Util.cos(theta_i), 5.0f) * (1 - R0)) * sphereDirac(inVector, normal, outVector);
		Rd = k * Rm * (1.0f - Util.pow(1.0f - Util.cos(theta_i), 5.0f)) * (1.0f - Util.pow(1.0f - Util.cos(theta_s), 5.0f));
		fR = Rs + Rd;

		if (debug) System.out.println(" reflected " + Rs + " + refacted " + Rd + " = BRDF => " + fR);

		return fR;
	}

	/**
	 * Evaluacion del modelo de Shirley (con la normal por defecto).
	 * Usa como variables los vectores saliente y entrante.
	 */
	public float eval(Vector3D inVector, Vector3D outVector) {
		// BRDF.normal changes whenever any BRDF is constructed or the base eval(in, normal, out)
		// runs.
		return (eval(inVector, BRDF.normal, outVector));
	}


}
