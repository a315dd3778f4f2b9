/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the JPEG codec of the old JDKs, dropped after
 * Java 6). Only the members wannabe.path.CanvasPegWriter calls; the work is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {}

    /** Encoder that writes JPEG data to dest. */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }

    /** Decoder that reads JPEG data from src. */
    public static JPEGImageDecoder createJPEGDecoder(InputStream src) {
        return new JPEGImageDecoder(src);
    }
}
