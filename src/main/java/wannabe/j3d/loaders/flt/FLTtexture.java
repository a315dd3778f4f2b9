/*
 * Holds one texture palette entry: its index and file name, plus the Texture, attributes and alpha
 * flag that are filled in once the texture is loaded.
 */
package wannabe.j3d.loaders.flt;

import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;

public class
  FLTtexture
{
  public Texture texture = null;
  public TextureAttributes attributes = null;
  public int index = -1;
  public String fileName = "";
  public boolean loaded = false;
  public boolean alpha = false;


  // ========================================================
  public
    FLTtexture( int index, String filename )
  // ========================================================
  {
    this.index = index;
    this.fileName = filename;
    System.out.println("Extern File en FLT "+filename);
  }

} // FLTtexture
