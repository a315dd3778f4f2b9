/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (the JPEG codec of the old JDKs, dropped
 * after Java 6). Only the members wannabe.path.CanvasPegWriter calls: it keeps the quality that
 * JPEGImageEncoder hands to the javax.imageio JPEG writer.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    JPEGEncodeParam() {}

    /**
     * quality from 0 (smallest file) to 1 (best image). forceBaseline is not needed: the
     * javax.imageio writer always writes baseline tables.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
