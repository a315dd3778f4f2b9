/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (the JPEG codec of the old JDKs, dropped
 * after Java 6). Only the members wannabe.path.CanvasPegWriter calls; the JPEG is written by the
 * javax.imageio JPEG writer with the quality of the JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

    private final OutputStream dest;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    /**
     * Writes bi as one JPEG image and flushes dest (left open, as the caller owns it), so the
     * data can be read back at once.
     */
    public void encode(BufferedImage bi) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        wp.setCompressionQuality(param.quality);
        ImageOutputStream ios = ImageIO.createImageOutputStream(dest);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(bi, null, null), wp);
        } finally {
            writer.dispose();
            ios.close(); // flushes the cache into dest, which stays open
        }
        dest.flush();
    }
}
