package wannabe.newgui;

import java.util.Vector;

/**
 * Las luces de la escena: la direccional, las puntuales y los focos.
 */
public class LightsMenu {
  public static LightBox direct;
  public static Vector plights = new Vector();
  public static Vector slights = new Vector();

  private static int count(Vector v) {
    int n = 0;
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) != null) n++;
    return n;
  }

  public static int getPcount() {
    return count(plights);
  }

  public static int getScount() {
    return count(slights);
  }
}
