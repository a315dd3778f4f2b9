/*
 * Samples DiffuseMaterial.nextDirection many times around one fixed normal and checks three
 * things: each direction is a unit vector, it lies in n's hemisphere, and its pdf equals cos/π.
 * The sample means of cos and cos² are then compared with 2/3 and 1/2, the moments of
 * cosine-weighted sampling.
 */
package wannabe.path;

import static org.junit.Assert.*;

import javax.vecmath.Vector3f;

import org.junit.Test;

public class DiffuseMaterialTest {

    @Test
    public void muestreaDireccionesUnitariasConPesoCoseno() {
        Vector3f n = new Vector3f(0.3f, 0.5f, -0.8f);
        n.normalize();
        DiffuseMaterial mat = new DiffuseMaterial();
        // The variance of cos is 1/2 − 4/9 ≈ 0.056, so with 40000 samples the standard error of
        // the mean is about 0.0012, well inside the 0.01 tolerance.
        int total = 40000;
        double sumaCos = 0, sumaCos2 = 0;
        for (int i = 0; i < total; i++) {
            Vector3f next = new Vector3f();
            float pdf = mat.nextDirection(next, n, new Vector3f(0, 0, 1)); // el mismo n cada vez
            assertEquals(1f, next.length(), 1e-4);
            float c = next.dot(n);
            assertTrue(c >= 0f);
            assertEquals(c / Math.PI, pdf, 1e-4);
            sumaCos += c;
            sumaCos2 += c * c;
        }
        // con densidad cos/pi: E[cos] = 2/3 y E[cos^2] = 1/2
        assertEquals(2.0 / 3.0, sumaCos / total, 0.01);
        assertEquals(0.5, sumaCos2 / total, 0.01);
    }
}
