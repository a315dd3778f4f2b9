package wannabe.newgui;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.awt.Color;

import javax.media.j3d.Transform3D;

/**
 * Una luz de la escena (0 direccional, 1 foco, 2 puntual) tal como la guarda y lee DataUtils.
 */
public class LightBox {

  int type;
  Color color = Color.white;
  Transform3D transform = new Transform3D();

  /**
   * Escribe el registro que lee DataUtils.addLight.
   */
  public void writeLightBox(DataOutputStream out) throws IOException {
    out.writeInt(type);
    out.writeInt(color.getRGB() & 0xFFFFFF);
    float[] m = new float[16];
    transform.get(m);
    for (int i = 0; i < 16; i++) out.writeFloat(m[i]);
    if (type == 1 || type == 2) {
      out.writeFloat(1); out.writeFloat(0); out.writeFloat(0);   // atenuacion
    }
    if (type == 1) {
      out.writeFloat((float) Math.PI / 4);                       // apertura
      out.writeFloat(0);                                         // concentracion
      out.writeFloat(0); out.writeFloat(0); out.writeFloat(-1);  // direccion
    }
  }

  public void placeLightBox(OutputStreamWriter out) throws IOException {
    out.write("\n// Light: tipo " + type + "  color " + (color.getRGB() & 0xFFFFFF));
  }
}
