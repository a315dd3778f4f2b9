package wannabe.realistic.brdf;

import java.util.Vector;

import wannabe.realistic.math.Transform4Brdf;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * Bi-directional reflection distribution function.
 */
public abstract class BRDF {
	// Debugging
	private boolean debug = false;

	// Constants
	final float EPS = 1.0e-6f;
	static final float PI = Util.PI;

	// BRDF parameters.
	public float kd;
	public float ks = 0.4f;

	protected Transform4Brdf trans;
	/**
	 * Shared by every BRDF instance: each constructor resets it to +Y, and eval(in, normal, out)
	 * replaces it with the last normal passed.
	 */
	public static Vector3D normal;


	/**
	 * Constructor por defecto.
	 */
	public BRDF() {
		this.kd = 0.6f;
		this.trans = new Transform4Brdf();
		normal = new Vector3D(0.0f, 1.0f, 0.0f);
	}

	/**
	 * Nombre de la BRDF.
	 * @return String
	 */
	public abstract String getName();

	/**
	 * Instrucciones de uso de la BRDF.
	 * @return String[]
	 */
	public abstract String[] usage();

	/**
	 * Muestra un valor float con 2 decimales.
	 * @return String
	 */
	protected String twoDec(float value) {
		// Truncates toward zero rather than rounding: 1.239 gives 1.23 and -1.239 gives -1.23.
		return Float.toString((int) (value * 100.0f) / 100.0f);
	}

	/**
	 * Asigna un unico parametro a la BRDF.
	 */
	public abstract void setParam(float p1);


	/**
	 * Asigna dos parametros a la BRDF.
	 */
	public abstract void setParam(float p1, float p2);

	/**
	 * Asigna tres parametros a la BRDF.
	 */
	public abstract void setParam(float p1, float p2, float p3);

	/**
	 * Asigna cuatro parametros a la BRDF.
	 */
	public abstract void setParam(float p1, float p2, float p3, float p4);


	/**
	 * Evaluacion de la BRDF.
	 *
	 * @param inVector  Direccion entrante.
	 * @param normal    Normal.
	 * @param outVector Direccion saliente.
	 * @return float    Valor de la BRDF.
	 */
	public float eval(Vector3D inVector, Vector3D normal, Vector3D outVector) {

		// The angle is measured against the normal from the previous call, so this must run before
		// BRDF.normal is replaced below.
		float alfa = Util.angulo(normal, BRDF.normal);

		if (debug) System.out.println("super.eval(" + inVector + ", " + normal + ", " + outVector + ")" + " alfa = " + alfa);

		// Rotation happens only when one component is exactly 1.0, checked in x, y, z order; any
		// other normal leaves both vectors unrotated.
		if (normal.x() == 1.0) {
			inVector = Transform4Brdf.rotateX(inVector, alfa);
			outVector = Transform4Brdf.rotateX(outVector, alfa);
		} else if (normal.y() == 1.0) {
			inVector = Transform4Brdf.rotateY(inVector, alfa);
			outVector = Transform4Brdf.rotateY(outVector, alfa);
		} else if (normal.z() == 1.0) {
			inVector = Transform4Brdf.rotateZ(inVector, alfa);
			outVector = Transform4Brdf.rotateZ(outVector, alfa);
		}
		BRDF.normal = normal;


		return eval(inVector, outVector);
	}


	/**
	 * Evaluacion de la BRDF.
	 *
	 * @param theta_i    Angulo entrante.
	 * @param phi_i      Angulo entrante.
	 * @param theta_s    Angulo saliente.
	 * @param phi_s      Angulo saliente.
	 * @return float Valor de la BRDF.
	 */
	public float eval(float theta_i, float phi_i, float theta_s, float phi_s) {
		if (debug) System.out.println("super.eval(" + theta_i + ", " + phi_i + ", " + theta_s + ", " + phi_s + ")");

		// Spherical to Cartesian with z = cos(theta); theta = 0 gives (0, 0, 1).
		Vector3D vectorEnt = new Vector3D(
				Util.sin(theta_i) * Util.cos(phi_i),
				Util.sin(theta_i) * Util.sin(phi_i),
				Util.cos(theta_i)
		);
		Vector3D vectorSal = new Vector3D(
				Util.sin(theta_s) * Util.cos(phi_s),
				Util.sin(theta_s) * Util.sin(phi_s),
				Util.cos(theta_s)
		);
		// The base overloads only convert and call each other, so a subclass must override at
		// least one of them.
		return eval(vectorEnt, vectorSal);
	}

	/**
	 * Evaluacion de la BRDF.
	 * (No se usa la normal en este metodo).
	 *
	 * @return float Valor de la BRDF.
	 */
	public float eval(Vector3D inVector, Vector3D outVector) {
		if (debug) System.out.println("super.eval(" + inVector + ", " + outVector + ")");

		float theta_i = 0.0f,
				phi_i = 0.0f,
				theta_s = 0.0f,
				phi_s = 0.0f;

		// Theta_i & phi_i
		Vector angInc = Util.toEsfericas(inVector);
		// toEsfericas yields theta at index 0 and phi at index 1, both as Float.
		theta_i = ((Float) angInc.elementAt(0)).floatValue();
		phi_i = ((Float) angInc.elementAt(1)).floatValue();

		// Theta_s & phi_s
		Vector angOut = Util.toEsfericas(outVector);
		theta_s = ((Float) angOut.elementAt(0)).floatValue();
		phi_s = ((Float) angOut.elementAt(1)).floatValue();

		return eval(theta_i, phi_i, theta_s, phi_s);
	}


}
