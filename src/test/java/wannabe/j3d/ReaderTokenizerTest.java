/*
 * Checks how ReaderTokenizer reads numbers: exponents, a leading plus, a sign that starts a new
 * number as in 3-4, a plus inside a word as in x+1, and integers that Integer.decode rejects.
 */
package wannabe.j3d;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

public class ReaderTokenizerTest {

    @Test
    public void exponentesYSignoMas() {
        ReaderTokenizer t = new ReaderTokenizer(new StringReader(
            "1E1 2e+1 1.5E-3 +2 +.5 -3 3-4 x+1"));
        double[] numeros = { 10, 20, 0.0015, 2, 0.5, -3, 3, -4 };
        for (int i = 0; i < numeros.length; i++) {
            assertEquals("token " + i, ReaderTokenizer.TT_NUMBER, t.nextToken());
            assertEquals("token " + i, numeros[i], t.nval, 1e-12);
        }
        assertEquals(ReaderTokenizer.TT_WORD, t.nextToken());
        assertEquals("x+1", t.sval);
        assertEquals(ReaderTokenizer.TT_EOF, t.nextToken());
    }

    @Test
    public void enterosQueIntegerDecodeNoAdmite() {
        // Integer.decode rejects 08 as octal with a bad digit and 3000000000 as too large for an
        // int, yet both read as plain values here, while 010 reads as octal 8.
        ReaderTokenizer t = new ReaderTokenizer(new StringReader("08 3000000000 010"));
        double[] numeros = { 8, 3e9, 8 };
        for (int i = 0; i < numeros.length; i++) {
            assertEquals("token " + i, ReaderTokenizer.TT_NUMBER, t.nextToken());
            assertEquals("token " + i, numeros[i], t.nval, 0);
        }
    }
}
