/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageDecoder (the JPEG codec of the old JDKs, dropped
 * after Java 6). Only the member wannabe.path.CanvasPegWriter calls; ImageIO.read does the work.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGImageDecoder {

    private final InputStream src;

    JPEGImageDecoder(InputStream src) {
        this.src = src;
    }

    /** The image read from the stream; an IOException when it holds no JPEG image. */
    public BufferedImage decodeAsBufferedImage() throws IOException {
        BufferedImage bi = ImageIO.read(src);
        if (bi == null) throw new IOException("Not a JPEG image");
        return bi;
    }
}
