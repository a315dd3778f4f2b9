package wannabe.j3d.loaders.wavefront;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

/**
 * Imagen SGI (.rgb, .rgba, .int, .inta, .bw, .sgi) leida de fichero. La decodifica el lector SGI
 * de ImageIO (com.twelvemonkeys.imageio:imageio-sgi).
 */
public class RgbFile {

    private File file;

    public RgbFile(String path) throws FileNotFoundException {
        file = new File(path);
        if (!file.isFile()) throw new FileNotFoundException(path);
    }

    /**
     * Devuelve null cuando el fichero no se puede leer o decodificar.
     */
    public BufferedImage getImage() {
        try {
            return ImageIO.read(file);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }
}
