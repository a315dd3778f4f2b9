/*
 * Paints QTree into an offscreen image and checks its red pixels. After mapping out the 20-pixel
 * margins, every red pixel must lie within the unit disc (with 10% slack), and each quadrant must
 * hold at least one. The frame is disposed in finally.
 */
package wannabe.de;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class QTreeTest {

    @Test
    public void dibujaLasMuestrasQueSaca() {
        QTree q = new QTree();
        try {
            BufferedImage img = new BufferedImage(q.getWidth(), q.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            q.paint(g);
            g.dispose();
            // las muestras (u,v) del disco caen alrededor de los ejes, en los cuatro cuadrantes
            int[] cuadrante = new int[4];
            int cx = q.getWidth() / 2, cy = q.getHeight() / 2;
            for (int x = 0; x < img.getWidth(); x++)
                for (int y = 0; y < img.getHeight(); y++)
                    if ((img.getRGB(x, y) & 0xFFFFFF) == (Color.red.getRGB() & 0xFFFFFF)) {
                        // Horizontal side adds 0 or 1 and vertical side adds 0 or 2; for example,
                        // a pixel left of the centre and below it goes to index 2.
                        cuadrante[(x < cx ? 0 : 1) + (y < cy ? 0 : 2)]++;
                        // dentro del disco unidad entre los margenes de 20 pixeles
                        float u = (x - cx) / (cx - 20f), v = (y - cy) / (cy - 20f);
                        assertTrue(x + "," + y, u * u + v * v <= 1.1f);
                    }
            for (int c : cuadrante)
                assertTrue(java.util.Arrays.toString(cuadrante), c > 0);
        } finally {
            q.frame.dispose();
        }
    }
}
