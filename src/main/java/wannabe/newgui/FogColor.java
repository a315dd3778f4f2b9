package wannabe.newgui;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Niebla: su color (null: ninguna) y su densidad en tanto por ciento.
 */
public class FogColor {
  static Color color;
  static int density = 5;

  /** escribe el rgb de la niebla (0 si no hay) y, si la hay, su densidad */
  public static void writeFog(DataOutputStream out) throws IOException {
    out.writeInt(color == null ? 0 : color.getRGB() & 0xFFFFFF);
    if (color != null) out.writeInt(density);
  }
}
