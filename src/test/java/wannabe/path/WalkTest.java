package wannabe.path;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.junit.After;
import org.junit.Test;

import wannabe.de.op.OptionsParser;

public class WalkTest {

    private String recurso(String nombre) throws Exception {
        return new File(getClass().getResource("/" + nombre).toURI()).getPath();
    }

    /** el visor que construyo el ultimo Walk */
    private WalkViewer visor() {
        WalkViewer ultimo = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof WalkViewer && f.isDisplayable()) ultimo = (WalkViewer) f;
        return ultimo;
    }

    @After
    public void cierra() {
        for (Frame f : Frame.getFrames())
            if (f instanceof WalkViewer) f.dispose();
    }

    /** columna y fila (en bloques de 4x4 pixeles) del bloque mas claro */
    private static int[] bloqueMasClaro(BufferedImage im) {
        int[] mejor = null;
        int max = -1;
        for (int by = 0; by < im.getHeight() / 4; by++)
            for (int bx = 0; bx < im.getWidth() / 4; bx++) {
                int suma = 0;
                for (int y = 0; y < 4; y++)
                    for (int x = 0; x < 4; x++) {
                        int rgb = im.getRGB(bx * 4 + x, by * 4 + y);
                        suma += ((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255);
                    }
                if (suma > max) { max = suma; mejor = new int[] {bx, by}; }
            }
        return mejor;
    }

    @Test
    public void renderizaLaEscenaYCapturaElJpeg() throws Exception {
        File jpg = new File("target/room_walk.jpg");
        jpg.delete();
        // como main con dos argumentos; "Capture" (o autofinish) guarda la imagen
        new Walk(new OptionsParser(recurso("walk/walk.op")), recurso("room.grf"));
        WalkViewer.save();

        BufferedImage im = ImageIO.read(jpg);
        assertEquals(32, im.getWidth());
        assertEquals(24, im.getHeight());
        // vista desde +z como en la previa: el panel de luz arriba y en el centro
        int[] luz = bloqueMasClaro(im);
        assertTrue(luz[0] == 3 || luz[0] == 4);
        assertEquals(0, luz[1]);

        // "view from Y" vuelve a renderizar desde arriba: la luz cae en el medio de la imagen
        visor().camera.viewerChanged(1);
        for (int i = 0; i < 32 * 24; i++) im.setRGB(i % 32, i / 32, visor().buffer[i]);
        luz = bloqueMasClaro(im);
        assertTrue(luz[0] == 3 || luz[0] == 4);
        assertTrue(luz[1] == 2 || luz[1] == 3);
    }

    @Test
    public void fovYViewerDeLasOpcionesMandan() throws Exception {
        Walk walk = new Walk(new OptionsParser(recurso("walk/viewer.op")), recurso("room.grf"));
        Shutter cam = visor().camera;
        assertEquals(0.6f, cam.fov, 1e-6);
        assertEquals(0.6, ((Canvas3D) walk.getComponent(0)).getView().getFieldOfView(), 1e-6);
        assertEquals(4f, cam.location.x, 1e-4);
        assertEquals(5f, cam.location.y, 1e-4);
        assertEquals(8f, cam.location.z, 1e-4);
        // mira hacia la escena (centrada cerca de (0,2,0))
        Vector3f hacia = new Vector3f(-4f, -3f, -8f);
        hacia.normalize();
        assertTrue(cam.look.dot(hacia) > 0.99f);
    }

    @Test
    public void renderizaUnaEscenaQueNoEsGrf() throws Exception {
        // un OBJ no trae lista de BRDFs: el render llega igual a la ultima fila
        new Walk(new OptionsParser(recurso("walk/viewer.op")), recurso("loaders/quad.obj"));
        assertEquals(5, visor().progress.getValue());
    }

    @Test
    public void elPentagonoSaleComoElCuadrado() throws Exception {
        // cuadrado a la izquierda y pentagono (abanico) a la derecha, del mismo color, ante una
        // pared; un rebote: lo que sale hacia la pared da negro, lo que sale hacia +z da La*kd
        new Walk(new OptionsParser(recurso("walk/penta.op")), recurso("walk/penta.grf"));
        Color3f[][] c = visor().cbuffer;
        assertTrue(c[4][3].x > 0f);
        assertTrue(c[12][3].epsilonEquals(c[4][3], 1e-6f));
    }
}
