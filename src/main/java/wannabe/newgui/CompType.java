package wannabe.newgui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Un componente (widget) de la escena, que se guarda, se lee y se escribe como texto.
 */
public interface CompType {
  void detachIt();
  Object getProp(int prop);
  void setProp(int prop, Object value);
  void writeObj(DataOutputStream out) throws IOException;
  void readObj(DataInputStream in) throws IOException;
  void placeObj(OutputStreamWriter out) throws IOException;
}
