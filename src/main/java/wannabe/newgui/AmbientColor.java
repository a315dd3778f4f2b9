package wannabe.newgui;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Color de la luz ambiente (null: ninguna).
 */
public class AmbientColor {
  static Color color;

  /** escribe el rgb de la luz ambiente, 0 si no hay */
  public static void writeAmbient(DataOutputStream out) throws IOException {
    out.writeInt(color == null ? 0 : color.getRGB() & 0xFFFFFF);
  }
}
