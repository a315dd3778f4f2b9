package wannabe.de.op;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class OptionsParserTest {

    @Test
    public void leeParesYRespondeConTiposYDefectos() throws Exception {
        String path = new File(getClass().getResource("/opts.op").toURI()).getPath();
        // sin la extension se le añade ".op"
        OptionsParser op = new OptionsParser(path.substring(0, path.length() - 3));
        assertTrue(op.getOptBool("verbose", false));
        assertEquals(640, op.getOptInt("width", 0));
        assertEquals(0.8f, op.getOptScalar("fov", 0f), 1e-6);
        assertEquals("room.grf", op.getOptString("fileIn", null));
        // claves que faltan y valores que no son del tipo pedido dan el valor por defecto
        assertEquals(7, op.getOptInt("samples", 7));
        assertEquals(3, op.getOptInt("fov", 3));
        assertEquals("x", op.getOptString("fileOut", "x"));
        assertTrue(op.getOptBool("showaxis", true));
        assertFalse(op.getOptBool("fileIn", true));
    }
}
