package wannabe.realistic.brdf;

import wannabe.realistic.BrdfFlavour;

/**
 * Informacion de una BRDF.
 */
public class BRDFInfo {
	//---[ Datos	]---------------------------------
	private String id;            // Identificador
	private String txt;           // Descripcion de la brdf
	private BRDF base;            // Objeto de tipo BRDF
	private int type;             // Indice en el combo
	private String typename;      // Nombre del tipo
	private float c_dTheta,       // Incremento de Theta en radianes
			maxTh;             // Maximo valor de theta i, theta s
	private float[] params;       // Array de parametros
	private String filename;      // Nombre del fichero de retorno
	private boolean assigned;
	private BrdfFlavour owner;    // Gestor que la crea

	//---[ Muestreo	]---------------------------------
	private StringBuffer dat = new StringBuffer(2048);

	// Constructor por defecto (asignando suficiente memoria)
	public BRDFInfo(BrdfFlavour owner) {
		this.owner = owner;
		// Slots follow the getParameter indices 1 to 30; slot 0 is never written here.
		params = new float[31];
		assigned = false;
	}


	public float[] getParams() {
		return params;
	}

	/**
	 * Establece todos los parametros a partir de otro juego.
	 */
	public void setParams(float[] newParams) {
		// Keeps the array passed in, so setAllParams writes straight into the caller's array.
		this.params = newParams;
	}

	/**
	 * Lee todos lo parametros de la BRDF seleccionada.
	 */
	public String readAllParams() {
		// base must already be set by set() or doSample(), and id by set().
		txt = "def " + id + " = brdf ";
		txt += base.getName();
		return txt;
	}

	/**
	 * Devuelve el valor del parametro seleccionado.
	 */
	private float getParameter(int index) {

		float val = 0.0f;

		// Indices 6, 9, 10, 13 and 14 are shared by several models and test the type, returning 0
		// for others. The rest cast base directly and need the matching subclass. Indices 5, 29
		// and any outside 1 to 30 return 0.
		switch (index) {
			// Hegman-Torrance parameters
			case 1:
				val = ((He_BRDF) base).sigma0;
				break;
			case 2:
				val = ((He_BRDF) base).tau;
				break;
			case 3:
				val = ((He_BRDF) base).lambda0;
				break;
			case 4:
				val = ((He_BRDF) base).dOmega;
				break;

				// Torrance-Sparrow parameter
			case 6:
				if (base instanceof TS_BRDF)
					val = ((TS_BRDF) base).s;
				// Oren-Nayar parameter
				if (base instanceof ON_BRDF)
					val = ((ON_BRDF) base).s;
				// Schlick parameter
				if (base instanceof Schlick_BRDF)
					val = ((Schlick_BRDF) base).r;
				break;

				// Ward anisotropy parameters
			case 7:
				val = ((Ward_BRDF) base).sx;
				break;
			case 8:
				val = ((Ward_BRDF) base).sy;
				break;

				// Refraction index
			case 9:
				if (base instanceof TS_BRDF)
					val = ((TS_BRDF) base).n.re;
				break;
			case 10:
				if (base instanceof TS_BRDF)
					val = ((TS_BRDF) base).n.im;
				break;

				// Specular and diffuse coef.
			case 11:
				val = base.ks;
				break;
			case 12:
				val = base.kd;
				break;

				// Cosine exponent
			case 13:
				if (base instanceof Phong_BRDF)
					val = ((Phong_BRDF) base).n;
				if (base instanceof Blinn_BRDF)
					val = ((Blinn_BRDF) base).n;
				if (base instanceof Lewis_BRDF)
					val = ((Lewis_BRDF) base).n;
				break;

				// Diffuse reflectivity
			case 14:
				if (base instanceof Diffuse_BRDF)
					val = ((Diffuse_BRDF) base).r;
				if (base instanceof ON_BRDF)
					val = ((ON_BRDF) base).r;
				if (base instanceof Schlick_BRDF)
					val = ((Schlick_BRDF) base).C;
				break;

				// Cylinder parameters
			case 15:
				val = ((Cyl_BRDF) base).d;
				break;
			case 16:
				val = ((Cyl_BRDF) base).h;
				break;
			case 17:
				val = ((Cyl_BRDF) base).n;
				break;

				// Strauss parameters
			case 18:
				val = ((Strauss_BRDF) base).s;
				break;
			case 19:
				val = ((Strauss_BRDF) base).m;
				break;

				// Schlick's Magic parameter
			case 20:
				val = ((Schlick_BRDF) base).p;
				break;
			case 21:
				// The boolean is stored as 1 for true and -1 for false, so it fits in the float
				// array.
				val = ((((Schlick_BRDF) base).isDouble) ? 1.0f : -1.0f);
				break;
			case 22:
				val = ((Schlick_BRDF) base)._C;
				break;
			case 23:
				val = ((Schlick_BRDF) base)._r;
				break;
			case 24:
				val = ((Schlick_BRDF) base)._p;
				break;

				// Lafortune-Willems params
			case 25:
				val = ((Lafortune_BRDF) base).cx;
				break;
			case 26:
				val = ((Lafortune_BRDF) base).cy;
				break;
			case 27:
				val = ((Lafortune_BRDF) base).cz;
				break;
			case 28:
				val = ((Lafortune_BRDF) base).n;
				break;

			// Combine BRDFs
			case 30:
				val = ((Combine_BRDF) base).op;
				break;

			default:
				break;
		}
		return val;
	}

	// Establecer todos los parametros de una BRDF (para copia)
	public void setAllParams(int index) {

		base = owner.getBrdfUsed();

		switch (index) {
			case 0:
				params[13] = getParameter(13);
				params[11] = getParameter(11);
				params[12] = getParameter(12);
				break;

			// Combine
			case 1:
				params[30] = getParameter(30);
				break;

			// Diffuse
			case 2:
				params[14] = getParameter(14);
				break;

			// Hegman-Torrance
			case 3:
				params[1] = getParameter(1);
				params[2] = getParameter(2);
				params[3] = getParameter(3);
				params[9] = getParameter(9);    // n real
				params[10] = getParameter(10);   // n imaginario
				break;

			// Lafortune-Willems
			case 4:
				params[25] = getParameter(25);  // cx
				params[26] = getParameter(26);  // cy
				params[27] = getParameter(27);  // cz
				params[28] = getParameter(28);  // n
				break;

			// Lewis
			case 5:
				params[13] = getParameter(13);  // n exp
				params[11] = getParameter(11);  // ks
				params[12] = getParameter(12);  // kd
				break;

			// Oren-Nayar
			case 6:
				params[6] = getParameter(6);   // s
				params[14] = getParameter(14);  // r
				break;

			// Phong
			case 7:
				params[13] = getParameter(13);  // n exp
				params[11] = getParameter(11);  // ks
				params[12] = getParameter(12);  // kd
				break;

			// Cylinder
			case 8:
				params[15] = getParameter(15);  // d
				params[16] = getParameter(16);  // h
				params[17] = getParameter(17);  // n
				params[11] = getParameter(11);  // ks
				params[12] = getParameter(12);  // kd
				break;

			// Schlick
			case 9:
				// Slot 14 holds C and slot 6 holds r for Schlick, as laid out in getParameter.
				params[14] = getParameter(14);  // c
				params[6] = getParameter(6);  // r
				params[20] = getParameter(20);  // p
				params[21] = getParameter(21);  // mode
				params[22] = getParameter(22);  // c
				params[23] = getParameter(23);  // r
				params[24] = getParameter(24);  // p
				break;

			// Strauss
			case 10:
				params[18] = getParameter(18);  // s
				params[19] = getParameter(19);  // m
				params[11] = getParameter(11);  // ks
				params[12] = getParameter(12);  // kd
				break;

			// BRDF de Cook & Torrance
			case 11:
				params[11] = getParameter(11);
				break;

			// BRDF de Torrance & Sparrow
			case 12:
				params[6] = getParameter(6);    // sharpness
				params[9] = getParameter(9);    // n real
				params[10] = getParameter(10);    // n imaginario
				params[11] = getParameter(11);
				params[12] = getParameter(12);
				break;

			// BRDF de Z. Ward
			case 13:
				params[7] = getParameter(7);
				params[8] = getParameter(8);
				params[11] = getParameter(11);
				params[12] = getParameter(12);
				break;
		}
	}


	// Hace un muestreo de la BRDF.
	public void doSample() {
		// Parametros para el muestreo
		float theta_i = -0.7853982f;
		// theta_i stays fixed at -pi/4 and both phi values are 0, so all samples lie in one plane
		// of incidence.
		float theta_s = 0.0f;         // desde -maxTh hasta maxTh
		int numSamples = 0;
		float fR = 0.0f;
		// maxTh is kept in degrees and only converted here.
		float maxTH = (float) Math.toRadians(maxTh);

		base = owner.getBrdfUsed();

		dat.append("\n// Muestreando con incrementos de " + c_dTheta + " radianes\n");
		// c_dTheta must be positive, so resolution() must run first or the loop never ends. Float
		// accumulation may stop one step short of maxTH.
		for (theta_s = -maxTH; theta_s <= maxTH; theta_s += c_dTheta) {
			fR = base.eval(theta_i, 0, theta_s, 0);

			// Lewis values are scaled down by 10.
			if (base instanceof Lewis_BRDF) fR *= 0.1f;

			// dat is never cleared, so repeated sampling keeps appending to the same buffer.
			dat.append("\n[" + theta_i + ",0," + theta_s + ",0]  " + fR);
			numSamples++;
		}
		dat.append("\n\n// Generados " + numSamples + " valores\n");
		System.out.println("Muestreando " + (numSamples) + " valores con incrementos de " + c_dTheta + " radianes");
	}

	public void set(String id, String fich, int type, String tipo) {
		this.id = id;
		this.filename = fich;
		this.type = type;
		this.typename = tipo;
		// type must be a combo index from 0 to 13 for any parameters to be copied.
		setAllParams(this.type);
	}

	public void resolution(float maxTh, float n, float minTh, float dTh, float resol, float dphi) {
		this.maxTh = maxTh;
		// The step is resol/maxTh degrees. With maxTh = 90 and resol = 9 it is 0.1 degrees, about
		// 0.001745 rad, which gives roughly 1801 samples. The other arguments are ignored.
		this.c_dTheta = (float) Math.toRadians(resol / maxTh);
	}

	public String getShort() {
		return id;
	}

	public String getLong() {
		return typename;
	}

	public int getType() {
		return type;
	}

	public String getFile() {
		return filename;
	}

	public void isUsed(boolean setting) {
		assigned = setting;
	}

	public boolean used() {
		return assigned;
	}

	public StringBuffer getBuffer() {
		// Appends the header on every call, after any samples already in dat; calling it twice
		// repeats the header.
		dat.append("\n" + txt + "\n");
		dat.append("\n// vars [theta_i,phi_i,theta_s,phi_s] brdf\n");
		dat.append("\nDATA\n");
		dat.append("\n//doSample()");
		return dat;
	}

	public String getDescription() {
		return txt;
	}

}
