/*
 * Runs a sampling test of a BRDF: the unit disc standing for the hemisphere is split into a resol
 * by resol grid of cells. For each of nInDirs random incident directions, a SampleQuadtree is
 * built and numSamples outgoing directions are drawn from it. Each drawn direction is mapped back
 * onto the disc and counted in the cell that contains it. Each cell's share of hits, divided by
 * that cell's integral, gives a ratio a_i whose minimum, maximum, mean, variance and standard
 * deviation are printed. main picks a fixed BRDF parameter set by name, reads optional counts and
 * calls doSimulation, which creates the cells and quadtree that testBrdf then reads.
 */
package wannabe.de.aspect;

import wannabe.de.base.Base;
import wannabe.de.base.Color;
import wannabe.de.base.NormalizedVector;
import wannabe.realistic.brdf.Blinn_BRDF;
import wannabe.realistic.brdf.Cyl_BRDF;
import wannabe.realistic.brdf.Diffuse_BRDF;
import wannabe.realistic.brdf.He_BRDF;
import wannabe.realistic.brdf.Lafortune_BRDF;
import wannabe.realistic.brdf.Lewis_BRDF;
import wannabe.realistic.brdf.Material;
import wannabe.realistic.brdf.ON_BRDF;
import wannabe.realistic.brdf.Phong_BRDF;
import wannabe.realistic.brdf.Schlick_BRDF;
import wannabe.realistic.brdf.Strauss_BRDF;
import wannabe.realistic.brdf.TS_BRDF;
import wannabe.realistic.brdf.Ward_BRDF;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector2D;

public class SampleTest {

  /**
   * Rebuilt for each incident direction in doSimulation and read by likeReflect, so it is null
   * until doSimulation runs.
   */
  SampleQuadtree qt;

  private BRDF subject;
  private boolean debug;

  private int numSamples;
  private int nInDirs;
  /**
   * Cells per side; the grid spans [-1,1] on both disc axes, so each cell is 2/resol wide.
   */
  final public int resol; // region de muestreo

  private Hemisphere dirCoder;
  /**
   * Indexed by the u then v coordinate of each cell's lower corner.
   */
  private Cell zone[][];

  private NormalizedVector in, normal;
  /**
   * Region last picked by likeReflect, or null when the quadtree returned none.
   */
  SampleQuadtreeNode region;

  // constructor de la clase
  public SampleTest(BRDF s, boolean db, int n, int m, int res) {
    subject = s;
    debug = db;
    numSamples = n;
    nInDirs = m;
    resol = res;
    // Only the array is allocated here; its cells stay null until doSimulation fills them.
    zone = new Cell[resol][resol];
    dirCoder = new Hemisphere();

  }

  public void doSimulation() {
    int i, j;

    // The disc centre (0,0) becomes the normal, which is set on dirCoder before any cell is built.
    normal = dirCoder.toCartesian(0, 0);

    if (debug) System.out.println(" DoSimulation N("
	+ normal.x() + ","
	+ normal.y() + ","
	+ normal.z() + ")");

    dirCoder.setNormal(normal);

    float cellSize = 2.0f / resol;

    for (i = 0; i < resol; i++) {
      for (j = 0; j < resol; j++) {
	// Lower corner of cell i, e.g. resol=20 gives cellSize 0.1, so i=3 starts at u=-0.7.
	zone[i][j] = new Cell(-1.0f + (cellSize * i),
	    -1.0f + (cellSize * j), cellSize, dirCoder, subject);
      }
    }

    for (int k = 0; k < nInDirs; k++) {
      // Retries until (u,v) falls inside the unit disc, so toCartesian only receives points on the
      // disc.
      do {
	float u = Base.Random();
	float v = Base.Random();
	if ((u * u + v * v) <= 1.0) {
	  in = dirCoder.toCartesian(u, v);
	  break;
	}
      } while (true);

      // The incident direction is set on dirCoder before the quadtree that receives dirCoder is
      // created and built.
      dirCoder.setViewer(in);
      if (debug) {
	System.out.println(" Fixed incident ("
	    + in.x() + ","
	    + in.y() + ","
	    + in.z() + ")");
      }

      qt = new SampleQuadtree(subject, dirCoder);
      qt.build(in, normal);
      System.out.println(" SampleQuadtree done.. "
	  + "\n Test " + (k + 1));
      testBrdf();

    }
  }

  // Test del muestreador sobre una BRDF
  // el estimador es: A*sumatorio(0..n-1){f(X_i)/(n*p(X_i))}
  // donde X_i puntos se distribuyen de acuerdo con p

  private void testBrdf() {

    Color val = new Color(1.f, 1.f, 1.f);
    Color actual = new Color();

    int numberOfCells = resol * resol;

    // las alturas: espectro blanco sobre espectro blanco
    float[] Ti = new float[numberOfCells];
    for (int i = 0; i < resol; i++) {
      for (int j = 0; j < resol; j++) {
	// Every cell is re-initialised before its integral is summed and before this test's hits are
	// counted.
	zone[i][j].init();
      }
    }

    float integral = 0;
    float reflectance;
    float media;

    for (int i = 0; i < resol; i++) {
      for (int j = 0; j < resol; j++) {
	integral += zone[i][j].getIntegral();
      }
    }
    // The reciprocal of the integral summed over all cells; a zero sum gives an infinite float.
    reflectance = 1 / integral;
    System.out.println("integral=" + integral
	+ " reflectance= " + reflectance);

    // hcemos muestreos para cada zona
    int samplesUsed = numSamples;
    for (int i = 0; i < numSamples; i++) {
      // A null direction means the quadtree returned no region; samplesUsed then shrinks, which
      // changes the per-cell normalisation below.
      NormalizedVector out = likeReflect();
      if (out == null)
      {
        System.out.println(" NO out !!");
        samplesUsed--;
      }
      else
      {
        if (debug) {
           System.out.println(" out ("
              + out.x() + ","
              + out.y() + ","
              + out.z() + ")");
        }
	Vector2D circle = dirCoder.toCircle(out);
	// The direction is projected back onto the disc and the cell under that point gets one more
	// hit.
	Cell activada = cellThatContains(circle.x(), circle.y());
	activada.countHit();

	if (debug) System.out.println(" hit (" + activada.u + "," + activada.v + ")"
	    + " N= " + activada.getImpacts());
      }
    } // for
    System.out.println(" samples used "+samplesUsed);

    // Para calcular la varianza, hemos de encontrar las alturas del histograma
    int i, j;
    // las alturas: espectro blanco sobre espectro blanco
    float ai = 0;
    float varianza = 0;
    float desvTipica = 0;
    float media_muestreo = 0;

    float minAi = 100000, maxAi = -1, varAi = 0;
    float n = 0;
    media=0;
    float au;

   for (i = 0; i<resol; i++)
     for (j = 0; j<resol; j++) {
       n = zone[i][j].getImpacts();
       au = zone[i][j].getIntegral();

       // Empty cells leave their Ti entry at 0 and stay out of the min, max and sum.
       if (n==0.f) {
	  if (debug) System.out.println("n_"+ ((i)*resol+(j))+" = 0 ");
	  continue;
       }
       // Hit share over cell integral, e.g. 50 hits of 1000 samples in a cell whose integral is
       // 0.01 gives a_i = 0.05/0.01 = 5.
       ai = n/samplesUsed/au;
       Ti[(i)*resol+(j)] = ai;

       minAi = (minAi<ai)? minAi : ai;
       maxAi = (maxAi>ai)? maxAi : ai;
       media += ai;

       if (debug) System.out.println("n_"+((i)*resol+(j)) + "     n_i " + n
	    + " -> a_i= " + ai);

     }
     // Divides by every cell, including the empty ones skipped above.
     media_muestreo = media/numberOfCells;
     for (int ii =0;ii<numberOfCells;ii++){
       // Population variance taken over all Ti entries, the zero entries of empty cells included.
       varianza  +=  Util.pow(Ti[ii]-media_muestreo,2);
     }
     varianza = varianza /  numberOfCells;
     desvTipica = Util.sqrt(varianza);

     System.out.println(" a_min="+minAi+", a_max="+maxAi+" E(a_i)="+media_muestreo);
     System.out.println(" varianza(a) " + varianza + ", desviacion típica(a) "
		   + desvTipica);
  }

  private Cell cellThatContains(float u, float v) {
    float cellSize = 2.0f / resol;
    // Floors (coordinate+1)/cellSize, e.g. resol=20 and u=0.35 give 1.35/0.1 = 13.5, so column 13.
    return zone[(int) (((u) + 1) / cellSize)]
      [(int) (((v) + 1) / cellSize)];
  }

  private NormalizedVector likeReflect() {
    // Stores the chosen region in the field, then samples a direction from it.
    region = qt.seleccionaRegion();

    if (region == null)
      return null;
    else
      return region.muestrear();
  }

  public int getNumSamples() {
    return numSamples;
  }

  public int getNumTest() {
    return nInDirs;
  }

  // main
  public static void main(String[] _args) {

    int i = 0;
    String nombre;
    boolean verbose = false;

    wannabe.realistic.brdf.BRDF brdf;
    brdf = null;

    if (_args.length < 1) {
      System.out.println(" sintaxis:\n\t SampleTest [-d] BRDF ");
      System.exit(1);
    }

    // An optional leading -d turns on verbose output and moves the BRDF name to the next argument.
    if (_args[i].equals("-d")) {
      verbose = true;
      i++;
      nombre = _args[i];
    } else {
      nombre = _args[i];
    }

    if (nombre.equals("diffuse")) {
      brdf = new Diffuse_BRDF(.54f);
    } else if (nombre.equals("phong")) {
      brdf = new Phong_BRDF(50f, 0.4f, 0.6f);
    } else if (nombre.equals("blinn")) {
      brdf = new Blinn_BRDF(17.5f, 0.17f, 0.35f);
    } else if (nombre.equals("torrance")) {
      //   The surface roughness is rough, lambda=0.98, mr=0.13, mg=13.22
      brdf = new TS_BRDF(.13f, 13.22f, -0.78f, .19f, 0.98f);
    } else if (nombre.equals("poulin")) {
      brdf = new Cyl_BRDF(7.5f, 0.5f, 10, 0.4f, 0.19f);
    } else if (nombre.equals("he")) {
      brdf = new He_BRDF(Material.LAMBDA_ALUMINIUM, 32,
			 Material.IOR_ALUMINIUM,
			 Material.IOE_ALUMINIUM);
      // radio, sm, sg, u
      ((He_BRDF) brdf).setParam(577.0f, 0.4f, 2.4f, 0.0174532f);
    } else if (nombre.equals("ward")) {
      brdf = new Ward_BRDF(0.3674f, 0.7765f, 0.05f, 0.4f);
    } else if (nombre.equals("lewis")) {
      brdf = new Lewis_BRDF(17.5f, 0.34f, 0.72f);
    } else if (nombre.equals("schlick")) {
      brdf = new Schlick_BRDF(0.24f, 0.09f, 0.34f);
    } else if (nombre.equals("oren")) {
      brdf = new ON_BRDF(0.57f, 0.83f);
    } else if (nombre.equals("strauss")) {
      brdf = new Strauss_BRDF(0.81f, 0.26f, 0.5f, 0.5f);
    } else if (nombre.equals("lafortune")) {
      brdf = new Lafortune_BRDF(-1.1f, -.9f, 1.2f, 20.0f);
    } else {
      System.out.println("error:\n\t  BRDF  no reconocida");
      // An unrecognised name ends the program with exit status 0.
      System.exit(0);
    }

    // The chosen realistic BRDF is wrapped in this package's BRDF before it is passed to the test.
    BRDF b = new BRDF(brdf);

    int n = 1000;
    int m = 1;
    int res = 20;

    // The pre-increment steps past the name, so for "-d phong 500 2 10" the values read are n=500,
    // m=2 and res=10; missing trailing arguments keep the defaults 1000, 1 and 20.
    if (_args.length>++i) 
       n = (new Integer(_args[i++])).intValue();
    if (_args.length>i) 
       m = (new Integer(_args[i++])).intValue();
    if (_args.length>i) 
       res = (new Integer(_args[i++])).intValue();

    System.out.println("\n SampleTest of " + nombre + " BRDF verbose " + verbose
	+ " m=" + n + " nInDirs=" + m + " cells=" + res + "x" + res);

    SampleTest testsampler = new SampleTest(b, verbose, n, m, res);
    testsampler.doSimulation();

  } // main;
}
