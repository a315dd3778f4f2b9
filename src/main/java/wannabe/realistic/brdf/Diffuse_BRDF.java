package wannabe.realistic.brdf;

import wannabe.realistic.math.Vector3D;

/**
 *  Superficie con reflector difuso ideal (Lambertiano).
 *  La BRDF se describe como una constante independiente de
 *  los angulos, es decir: <code>fr(x,y) = r/PI</code>.
 */
public class Diffuse_BRDF
  extends BRDF
{
  // Parametros del modelo //
  public float r;
  /**
   * Only ever assigned false here, so the trace prints stay off.
   */
  private boolean debug = false;

  public Diffuse_BRDF()
  {
    r = 1.0F;
    if (debug)
      System.out.println("new Diffuse_BRDF");
  }

  /**
   * Unlike the default constructor, this one has no trace print.
   */
  public Diffuse_BRDF(float r) { this.r = r; }

  /**
   * Only the one-value form sets a parameter; the other overloads ignore their arguments.
   */
  public void setParam(float p1)
  { 
    r = p1; 
    if (debug)
      System.out.println("Diffuse_BRDF con " + r);
  }

  public void setParam(float p1, float p2)
  { }

  public void setParam(float p1, float p2, float p3)
  { }

  public void setParam(float p1, float p2, float p3, float p4)
  { }

  public String[] usage()
  {
    String[] ret = new String[2];
    ret[0] = "Modelo Lambertiano Difuso para BRDF ";
    ret[1] = "Parametros:     Reflectividad total      r ["+r+"]";
    return ret;
  }
    
  public String getName()
  {
    String ret = "diffuse  kd=" + r;
    if (debug)
      System.out.println(ret);
    return ret;
  }

  public float eval(Vector3D state, Vector3D incident, Vector3D normal)
  {
    // The same constant for every direction: r = 1 gives 0.3183, and integrating fr*cos over the
    // hemisphere returns r.
    float fr = 0.31830987F*r; // r/PI

    if (debug)
      System.out.println("diffuse     eval(" + state + ", " + incident + ", " +
                         normal + ") => fr = " + fr);
    return fr;
  }

  /**
   * Este metodo evalua la BRDF con respecto a los angulos del rayo
   * incidente y saliente.  Estos angulos son expresados en radianes.
   *
   * @param  angleI El angulo del rayo incidente desde el eje Z
   * @param phiI Rotacion entorno al eje Z del rayo incidente
   * @param  angleR El angulo del rayo saliente desde el eje Z
   * @param phiR Rotacion entorno al eje Z del rayo saliente
   * @return La relacion de la radiancia reflejada en direccion phiR/angleR
   * a la radiancia incidente en el rayo phiI/angleI.
   */
  public float eval(float angleI, float phiI, float angleR, float phiR)
  {
    float fr = 0.31830987F*r; // r/PI

    if (debug)
      System.out.println("diffuse     eval(" + angleI + ", " + phiI + ", " +
                         angleR + ", " + phiR + ") => fr = " + fr);
    return fr;
  }    

  /**
   * Directions are ignored, as in the other eval forms.
   */
  public float eval(Vector3D x, Vector3D y)
  {
    float fr = 0.31830987F*r; // r/PI, difuso perfecto

    if (debug)
      System.out.println("diffuse     eval(" + x + ", " + y + ") => fr = " + fr);
    return fr;
  }
}
