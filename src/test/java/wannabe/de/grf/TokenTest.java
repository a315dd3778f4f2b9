/*
 * Drives Token over a StringReader: each readFrom call advances one token, after which type and
 * the value getters describe it. A second test checks that the vector readers of ObjectReader and
 * Token leave whatever follows the vector unread.
 */
package wannabe.de.grf;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

public class TokenTest {

    @Test
    public void reconocePalabrasNumerosLiteralesYComentarios() {
        Token tk = new Token(new StringReader(
            "// comentario\ndef checker texture \"checker.png\"\n"
            + "matte brdf diffuse kd 0.8\nbegin mesh\n 3 -2) end\n"));
        // The comment line yields no token, integers such as 3 and -2 still report
        // tkNumericDouble, and the sequence ends with tkEndOfInput.
        int[] tipos = { Token.tkDef, Token.tkIdentifier, Token.tkTexture, Token.tkLiteral,
                        Token.tkIdentifier, Token.tkBrdf, Token.tkDiffusePerf, Token.tkIdentifier,
                        Token.tkNumericDouble, Token.tkBegin, Token.tkMesh,
                        Token.tkNumericDouble, Token.tkNumericDouble, Token.tkClosePar, Token.tkEnd,
                        Token.tkEndOfInput };
        for (int i = 0; i < tipos.length; i++) {
            tk.readFrom();
            assertEquals("token " + i + " (" + tk.valueString() + ")", tipos[i], tk.type());
            if (i == 3)
                assertEquals("checker.png", tk.valueString());
            if (i == 8)
                assertEquals(0.8f, tk.valueDouble(), 1e-6);
            if (i == 12)
                assertEquals(-2, tk.valueInteger());
        }
    }

    @Test
    public void loQueSigueAUnVectorSeLeeDespues() {
        ObjectReader r = new ObjectReader(new StringReader("1 2 3 4\n5 6 7"));
        assertArrayEquals(new float[] { 1, 2, 3 }, r.readVector3(), 0f);
        assertEquals(4f, r.getFloat(), 0f);
        assertArrayEquals(new float[] { 5, 6 }, r.readVector2(), 0f);
        assertEquals(7f, r.getFloat(), 0f);
        Token tk = new Token(new StringReader("(1 2 3E2 ) end"));
        tk.readFrom();
        // readFrom has already consumed the opening parenthesis; readVector3 reads 3E2 as 300 and
        // stops before the closing one, which the next readFrom returns.
        assertArrayEquals(new float[] { 1, 2, 300 }, tk.readVector3(), 0f);
        tk.readFrom();
        assertEquals(Token.tkClosePar, tk.type());
    }
}
