/*
 * Stores a texture's file name and index, and when asked it loads the image and attaches it to a
 * Java 3D Appearance.
 */
package wannabe.de.grf;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.j3d.Appearance;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;

import wannabe.newgui.ESUtils;

public class GRFtexture {

  public GRFtexture(String name, int idx) {
    fileName = name;
    index = idx;
  }

  public float[] getRGB(float u, float v) {
     float[] rgb = new float[3];
     // HACER QUE FUNCIONE ESTO = NO LEERA TEXTURAS
     System.out.println("SORRY    Not yet implemented !!!!");
    return rgb;
  }

  /**
   * If the image can't be read, the Appearance is left unchanged. Otherwise MODULATE mode
   * multiplies the texture colors by the lit material color instead of replacing them.
   */
  public void activateTexture(Appearance a) {
    BufferedImage bi = ESUtils.getBufferedImage(new File(fileName));
    if (bi == null) return;
    Texture texture = new TextureLoader(bi).getTexture();
    TextureAttributes texture_attributes = new TextureAttributes();
    texture_attributes.setTextureMode(TextureAttributes.MODULATE);
    a.setTexture(texture);
    a.setTextureAttributes(texture_attributes);
  }

  public String getFileName() { return fileName; }

  public int getIndex() { return index; }

  private String fileName;
  private int index;

}
