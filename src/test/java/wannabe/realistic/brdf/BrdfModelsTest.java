package wannabe.realistic.brdf;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import wannabe.realistic.math.Complex;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

public class BrdfModelsTest {

    private static final float TI = -Util.deg2rad(45);

    private static float at(BRDF b, int deg) {
        return b.eval(TI, 0, Util.deg2rad(deg), 0);
    }

    @Test
    public void fresnelConIndiceComplejo() {
        assertEquals(0.0588f, new Fresnel(1f, new Complex(1.6f, -0.2f)).term(), 1e-4);
    }

    @Test
    public void modelosAMenos45Grados() {
        assertEquals(0.3183f, at(new Diffuse_BRDF(), 0), 1e-4);
        assertEquals(0.3183f, at(new Diffuse_BRDF(), 70), 1e-4);
        Ward_BRDF w = new Ward_BRDF();
        assertEquals(0.4736f, at(w, 45), 1e-3);
        assertTrue(at(w, 45) > at(w, 40) && at(w, 45) > at(w, 50));

        // especular: solo en la direccion espejo
        Specular_BRDF s = new Specular_BRDF();
        for (int d = -89; d <= 89; d++)
            assertEquals("theta_o " + d, d == 45 ? 1f : 0f, at(s, d), 0f);
        // Shirley: la delta de Dirac suma solo en el espejo
        Coupled_BRDF c = new Coupled_BRDF();
        assertTrue(at(c, 45) - at(c, -45) > 0.05f);
        assertEquals(at(c, 44), at(c, -44), 1e-6);

        // Phong con vectores: R = 2(N.L)N - L
        Phong_BRDF p = new Phong_BRDF();
        Vector3D n = new Vector3D(0, 0, 1);
        Vector3D l = new Vector3D(-0.70710677f, 0, 0.70710677f);
        // como la forma con angulos: especular dividida por el coseno de la incidencia
        assertEquals(p.eval(-(float) Math.PI / 4, 0, (float) Math.PI / 4, 0),
                     p.eval(l, n, new Vector3D(0.70710677f, 0, 0.70710677f)), 1e-4);
        assertEquals(p.kd, p.eval(l, n, n), 1e-4); // 45 grados del espejo: cos^50 ~ 0
        assertFalse(Float.isNaN(p.eval(new Vector3D(-0.03f, 0.67f, 0.74f), n, n)));
    }

    @Test
    public void heSombreadoYPerpendicular() {
        // K(tan) = tan * erfc(tau / (2 sigma tan)), sigma 0.4 y tau 1.77: K(3) = 3 * erfc(0.7375)
        assertEquals(0.8909f, new He_BRDF().K_func(3f), 1e-3);
        // perpendicular unitaria tambien para el eje x
        Vector3D p = Vector3D.getPerpUnit(new Vector3D(1, 0, 0), 1e-12f);
        assertEquals(1f, p.len(), 1e-6);
        assertEquals(0f, p.x(), 1e-6);
    }

    @Test
    public void schlickEscribeSuMuestreo() throws Exception {
        File f = new File("schlick.dat");
        try {
            Schlick_BRDF.main(new String[0]);
            List<String> lines = Files.readAllLines(f.toPath());
            int n = 0;
            float mejor = 9, valor = 0;
            for (String s : lines) {
                if (!s.startsWith("[")) continue;
                n++;
                String[] p = s.substring(1).split("[,\\]]");
                assertEquals(-0.7853982f, Float.parseFloat(p[0]), 1e-6);
                float to = Float.parseFloat(p[2]);
                float v = Float.parseFloat(s.substring(s.indexOf("]") + 1).trim());
                if (Math.abs(to - 0.7853982f) < mejor) { mejor = Math.abs(to - 0.7853982f); valor = v; }
            }
            assertTrue(n >= 180 && n <= 181); // de -90 a 90 grados, de grado en grado
            assertTrue(lines.get(lines.size() - 1).equals("// Generados " + n + " valores"));
            // C=0.2 r=0.5 p=0.5 en el espejo: S*D con D = G/w*Z*A + (1-G)/w = 0.2044, S = 0.2017
            assertEquals(0.0412f, valor, 0.002f);
        } finally {
            f.delete();
        }
    }
}
