/*
 * Tests ModelLoader.load(URL) in two ways. The first loads an OBJ from a file URL and checks that
 * the material file next to it sets the diffuse colour. The second checks what load prints to the
 * console when opening the URL fails. The helper fallo builds a URL whose connection throws a
 * chosen IOException, captures System.out while load runs, and returns the captured text.
 */
package wannabe.j3d.loaders;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;

import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

import org.junit.Test;

import com.sun.j3d.loaders.Scene;

public class ModelLoaderTest {

    @Test
    public void cargaUnObjPorUrlConSuMaterial() throws Exception {
        Scene escena = new ModelLoader().load(new File(Formas.ruta("cube_mtl.obj")).toURI().toURL());
        List<Shape3D> formas = Formas.de(escena);
        assertEquals(1, formas.size());
        // el .mtl se ha encontrado junto al .obj
        assertEquals(new Color3f(0.8f, 0.1f, 0.1f), Formas.difuso(formas.get(0)));
    }

    /** Lo que escribe load(URL) cuando abrir la URL lanza e. */
    private static String fallo(final IOException e) throws Exception {
        // A handler for a made-up "prueba:" scheme means no real resource is opened, and
        // getInputStream throws exactly the exception passed in, so load meets that failure and no
        // other.
        URL url = new URL(null, "prueba:/modelo.obj", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}
                    public InputStream getInputStream() throws IOException { throw e; }
                };
            }
        });
        // The real stream is kept so it can be restored in finally. The autoflushing buffer
        // collects whatever load prints.
        PrintStream antes = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida, true));
        try {
            // When the URL cannot be opened, load reports the failure and returns null instead of
            // a scene.
            assertNull(new ModelLoader().load(url));
        } finally {
            System.setOut(antes);
            // System.out is restored first. Then every AWT window still open is disposed so that
            // none outlives the test.
            for (Window w : Window.getWindows()) w.dispose();
        }
        return salida.toString();
    }

    @Test
    public void seAvisaDeFicheroNoEncontradoYSusSubclasesSoloDeEllos() throws Exception {
        // An anonymous subclass of FileNotFoundException must still get the "not found" message. A
        // plain IOException must not get it, but its own message must appear in the output.
        assertTrue(fallo(new FileNotFoundException() {}).contains("URL no encontrada"));
        String otro = fallo(new IOException("otro fallo"));
        assertFalse(otro, otro.contains("URL no encontrada"));
        assertTrue(otro, otro.contains("otro fallo"));
    }
}
