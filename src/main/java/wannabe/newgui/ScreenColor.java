package wannabe.newgui;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Color de fondo de la pantalla (null: ninguno).
 */
public class ScreenColor {
  static Color color;

  /** escribe el rgb del fondo, 0 si no hay */
  public static void writeBackground(DataOutputStream out) throws IOException {
    out.writeInt(color == null ? 0 : color.getRGB() & 0xFFFFFF);
  }
}
