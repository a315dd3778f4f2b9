package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * BRDF que combina dos BRDF.
 */
public class Combine_BRDF extends BRDF {

	// Tipos de operaciones sobre 2 BRDFs.
	public static final int ARITH_SUM = 0;
	/**
	 * Each op value indexes operaciones, so the constants must stay 0 to 2 and in the same order.
	 */
	public static final int ARITH_SQDIFF = 1;
	public static final int ARITH_ABSDIFF = 2;

	// Operaciones disponibles
	static String[] operaciones = {
			"Suma",
			"Diferencia",
			"Diferencia absoluta"
	};

	// Parametros para la combinacion de BRDFs.
	public BRDF b1;       // primer operando
	public BRDF b2;       // segundo operando
	public String nm1;  // nombre del primer operando
	public String nm2;  // nombre del segundo operando
	public int op;              // tipo de operacion

	/**
	 * Constructor por defecto.
	 */
	public Combine_BRDF() {
		// op = -1 marks an unset combination: eval returns 0.01 and getName a generic label.
		op = -1;
	}

	public Combine_BRDF(BRDF o1, BRDF o2, int op) {
		b1 = o1;
		b2 = o2;
		this.op = op;
		System.out.println("new Combine_BRDF");
	}

	/**
	 * Sin parametros en la combinacion.
	 */
	public void setParam(float p1) {
	}

	/**
	 * Sin parametros en la combinacion.
	 */
	public void setParam(float p1, float p2) {
	}

	public void setParam(float p1, float p2, float p3) {
	}

	public void setParam(float p1, float p2, float p3, float p4) {
	}


	/**
	 * Instrucciones de uso de la combinacion.
	 */
	public String[] usage() {
		// Reads operaciones[op] only when op is set, with the same check getName has.
		return new String[]{
				"Combinacion de BRDFs",
				" BRDF 1 = " + nm1 + " BRDF 2 = " + nm2,
				" Operacion :" + (op < 0 ? "" : operaciones[op])
		};
	}

	/**
	 * Cadena identificativa de la combinacion.
	 */
	public String getName() {
		if (op < 0) return "Combinacion de BRDFs";
		else {
			// Operand names from b1 and b2 are only printed; the returned text uses nm1 and nm2,
			// which no constructor sets.
			String t = operaciones[op] + " de (" + b1.getName() + ") y (" + b2.getName() + ")";
			System.out.println(t);
			t = operaciones[op] + " de (" + nm1 + ") y (" + nm2 + ")";
			return t;
		}
	}


	/**
	 * Evaluacion de la combinacion.
	 */
	public float eval(float theta_i, float phi_i, float theta_s, float phi_s) {
		if (op < 0) return 0.01f;
		else {
			return doOperation(b1.eval(theta_i, phi_i, theta_s, phi_s),
					b2.eval(theta_i, phi_i, theta_s, phi_s));
		}
	}

	public float eval(Vector3D vin, Vector3D vout) {
		if (op < 0) return 0.01f;
		else {
			// Both operands receive the same vectors, so no normal rotation is applied to them.
			return doOperation(b1.eval(vin, vout), b2.eval(vin, vout));
		}
	}

	// Opera segun la operacion seleccionada.
	private float doOperation(float v1, float v2) {
		switch (op) {
			case ARITH_SUM:
				return (v1 + v2);
			case ARITH_SQDIFF:
				// With v1 = 0.5 and v2 = 0.2 this gives 0.09.
				return Util.sqr(v1 - v2);
			case ARITH_ABSDIFF:
				return Util.abs(v1 - v2);
			default:
				return 0.0f;
		}
	}

}
