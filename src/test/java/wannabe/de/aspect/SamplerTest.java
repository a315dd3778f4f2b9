/*
 * Runs the main methods of SampleTest and SampleQuadtree, capturing everything they print to
 * standard output, and parses the numbers out with regular expressions. salida restores the
 * previous System.out in finally, even when the run throws.
 */
package wannabe.de.aspect;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SamplerTest {

    private static String salida(Runnable r) {
        PrintStream antes = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setOut(antes);
        }
        return b.toString();
    }

    private static float integral(String brdf) {
        // The "300" argument corresponds to the "samples used 300" line that is checked just
        // below.
        String out = salida(() -> SampleTest.main(new String[] { brdf, "300", "1", "10" }));
        Matcher m = Pattern.compile("integral=(\\S+) reflectance= (\\S+)").matcher(out);
        assertTrue(out, m.find());
        assertTrue(out, out.contains(" samples used 300") && out.contains("E(a_i)=") && out.contains("varianza(a)"));
        float i = Float.parseFloat(m.group(1));
        // The printed reflectance must be 1/integral within 1e-4: an integral of 0.54 gives about
        // 1.852.
        assertEquals(1 / i, Float.parseFloat(m.group(2)), 1e-4);
        return i;
    }

    @Test
    public void laIntegralEsElAlbedo() {
        // difusa r = 0.54: integral de fr cos sobre el hemisferio = 0.54
        assertEquals(0.54f, integral("diffuse"), 0.01f);
        // Ward kd = 0.4, ks = 0.05
        float w = integral("ward");
        assertTrue("ward " + w, w > 0.40f && w < 0.46f);
    }

    @Test
    public void laMuestraCaeEnElHemisferioDeLaNormal() {
        String out = salida(() -> SampleQuadtree.main(new String[0]));
        Matcher m = Pattern.compile("Finalmente +Vector3D \\((\\S+),(\\S+),(\\S+)\\)").matcher(out);
        assertTrue(out, m.find());
        float x = Float.parseFloat(m.group(1)), y = Float.parseFloat(m.group(2)), z = Float.parseFloat(m.group(3));
        // The final sampled direction must have unit length, within 1e-4.
        assertEquals(1f, x * x + y * y + z * z, 1e-4);
        // A positive dot product with this fixed vector places the sample in the hemisphere on
        // that vector's side.
        assertTrue(0.208864f * x + 0.954728f * y + 0.211828f * z > 0);
    }
}
