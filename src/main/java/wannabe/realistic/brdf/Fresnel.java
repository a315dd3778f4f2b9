/*
 * Computes Fresnel reflectance for a complex refractive index. An instance stores cosine c and
 * index n; term() computes and caches a, b, st and F, which toString reports. The static Coef
 * takes the cosine and the index's real and imaginary parts directly.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Complex;
import wannabe.realistic.math.Util;

/********************************************/
/********* TERMINO FRESNEL **********/
/********************************************/
public class Fresnel {
  /** Partes de la raiz compleja usadas en el termino */
  private float a,b;
  
  private float st, F, c;
  /** Indice de refraccion complejo */
  private Complex n;

  public Fresnel(float c, Complex n) {
    this.c = c;
    this.n = n;
  }

  public float term() {
    // z is n² + c² − 1; a and b are the magnitudes of the real and imaginary parts of sqrt(z), so
    // b is never negative.
    Complex z = new Complex(n.SQR().real() + Util.sqr(c) - 1.0F, n.SQR().imag());
    a = Util.sqrt((z.abs() + z.real())/2.0F);
    b = Util.sqrt((z.abs() - z.real())/2.0F);
    // st is (1 − c²)/c, the sine times the tangent, used for the second polarisation.
    st= (1-Util.sqr(c))/c;
    F=0.5f*(Util.sqr(a-c)+Util.sqr(b))/(Util.sqr(a+c)+Util.sqr(b))*
        (1+(Util.sqr(a-st)+Util.sqr(b))/(Util.sqr(a+st)+Util.sqr(b)));
    return F;
  }

  /****************************************** 
  *              Fresnel_compl
  * @return: Coeficiente de Fresnel para el indice complejo (n2, k2)
  *******************************************/
  public static float Coef(float ct, float n2, float k2)
  {
    float st, ct2, st2, stTan, stTan2, aux1, aux2, aux3, aux4, sqAux3, rs;

    st = Util.sqrt(1-Util.sqr(ct));  ct2 = Util.sqr(ct);  st2 = Util.sqr(st);
    stTan = st*(st/ct);  stTan2 = Util.sqr(stTan);

    aux1 = Util.sqr(n2)-Util.sqr(k2)-st2; aux2 = Util.sqrt( Util.sqr(aux1) + 4*Util.sqr(n2*k2) );
    aux3 = 0.5F*(aux2+aux1);  aux4 = 0.5F*(aux2-aux1);
    sqAux3 = Util.sqrt(aux3);

    rs = (aux3+aux4-2*sqAux3*ct+ct2) / (aux3+aux4+2*sqAux3*ct+ct2);

    // Averages rs with rs times the second ratio, matching F in term().
    return 0.5F*( rs + rs*(aux3+aux4-2*sqAux3*stTan+stTan2) / (aux3+aux4+2*sqAux3*stTan+stTan2) );
  }
   
  public String toString() {
    return (" Fresnel("+c+","+n+") => a "+a+" b "+b+" st "+st+" => "+F);
  }
}
