package wannabe.statistic;

import wannabe.Amazing;
import wannabe.de.aspect.SampleQuadtree;
import wannabe.de.aspect.SampleQuadtreeNode;
import wannabe.de.base.NormalizedVector;
import wannabe.realistic.brdf.BRDF;
import wannabe.realistic.math.Util;

/**
 * Experimento de muestreo por rechazo: saca direcciones reflejadas de una BRDF para la
 * incidencia del editor (con el arbol de wannabe.de.aspect) y las imprime, una por linea,
 * con el numero de intentos que costo cada una.
 */
public class RejectionExperiment {

    /** intentos por muestra antes de darla por perdida (una BRDF nula no da ninguna) */
    private static final int MAX_INTENTOS = 1000;

    private int type;
    private BRDF brdf;
    private boolean verbose;

    public RejectionExperiment(int type, BRDF brdf, boolean verbose) {
        this.type = type;
        this.brdf = brdf;
        this.verbose = verbose;
    }

    /**
     * Fija el tamaño de la muestra y lanza el experimento.
     */
    public void setSampleTama(int n) {
        // incidencia del editor, en el plano xz con la normal en +z
        float theta = Amazing.editor.getDrawTheta();
        NormalizedVector normal = new NormalizedVector(0f, 0f, 1f);
        NormalizedVector viewer = new NormalizedVector(Util.sin(theta), 0f, Util.cos(theta));

        SampleQuadtree qt = new SampleQuadtree(viewer, normal, new wannabe.de.aspect.BRDF(brdf));

        System.out.println("Muestreo por rechazo de " + brdf.getName() + " (tipo " + type + "), "
                           + n + " muestras, incidencia " + Util.rad2deg(theta) + " grados");
        for (int i = 0; i < n; i++) {
            NormalizedVector dir = null;
            int intentos = 0;
            while (dir == null && intentos < MAX_INTENTOS) {
                intentos++;
                SampleQuadtreeNode region = qt.seleccionaRegion();
                if (region != null) {
                    dir = region.muestrear();
                    if (verbose)
                        System.out.println("  region " + region.level + ":" + region.num);
                }
            }
            System.out.println((i + 1) + " " + dir + " intentos " + intentos);
        }
    }
}
