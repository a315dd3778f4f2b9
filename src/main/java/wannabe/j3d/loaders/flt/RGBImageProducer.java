package wannabe.j3d.loaders.flt;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image producer for an SGI image file (.rgb, .rgba, .int, .inta, .sgi). The file is decoded
 * through ImageIO (the imageio-sgi reader) when the producer is built; the producer methods hand
 * on to the decoded image's own producer.
 */
public class RGBImageProducer implements ImageProducer {

  BufferedImage image;
  ImageProducer source;
  String type;

  public RGBImageProducer(FileInputStream fis) throws IOException {
    try {
      image = ImageIO.read(fis);
    }
    finally {
      fis.close();
    }
    if (image == null) throw new IOException("Not an SGI image");
    source = image.getSource();

    // TextureLoader format name from the image's channels
    ColorModel cm = image.getColorModel();
    if (cm.getNumComponents() <= 2)
      type = cm.hasAlpha() ? "LUM8_ALPHA8" : "LUMINANCE";
    else
      type = cm.hasAlpha() ? "RGBA" : "RGB";
  }

  public String getType() {
    return type;
  }

  public void addConsumer(ImageConsumer ic) {
    source.addConsumer(ic);
  }

  public boolean isConsumer(ImageConsumer ic) {
    return source.isConsumer(ic);
  }

  public void removeConsumer(ImageConsumer ic) {
    source.removeConsumer(ic);
  }

  public void startProduction(ImageConsumer ic) {
    source.startProduction(ic);
  }

  public void requestTopDownLeftRightResend(ImageConsumer ic) {
    source.requestTopDownLeftRightResend(ic);
  }

}
