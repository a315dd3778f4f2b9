/*
 * Torrance–Sparrow BRDF for unit light and view vectors in a frame whose z axis is the normal. It
 * combines an exponential microfacet distribution over the half vector, a masking and shadowing
 * geometry factor, and a Fresnel term built from the complex refraction index n. A constant
 * diffuse part kd is added, and the sum is divided by π. s acts as the roughness.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Complex;
import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * BRDF: Torrance - Sparrow
 */
public class TS_BRDF extends BRDF {

  public float s;
  public Complex n;

  public TS_BRDF () {
    s = 0.08f;
    n = new Complex(1.6f,-0.2f);
    ks = 0.6f;
    kd = 0.4f;
  }

  public
  TS_BRDF (float s,float nreal,float nimag,
           float ks,float kd) {
    this.s = s;
    this.ks = ks;
    this.kd = kd;
    n = new Complex(nreal,nimag);
  }

  public
  void setParam (float ks) { }

  public
  void setParam (float ks,float kd) { 
    this.ks = ks;
    this.kd = kd;
  }

  public
  void setParam (float s,float nreal,float nimag) {
    this.s = s;
    n = new Complex(nreal,nimag);
  }

  public
  void setParam (float p1,float p2,float p3,float p4) { }

  public
  String[] usage () {
    return new String [] {
             "BRDF Torrance - Sparrow ",
             "Parametros:    Rugosidad        "+
             "        s = [" + s + "] ",
             "               Indice de refraccion     "+
             "n = [" + n.re + "," + n.im + "] ",
             "               Reflectividad especular  "+
             "ks = [" + ks +"] ",
             "               Reflectividad difusa     "+
             "kd = [" + kd + "] "
           };
    }

  public
  String getName () {
    return "torrance  rough=" + twoDec(s)
          + "  nreal=" + twoDec(n.real()) 
          + " nimag=" + twoDec(n.imag())
          + " ks=" + twoDec(ks)
          + " kd=" + twoDec(kd);
  }

  public
  float eval (Vector3D light,Vector3D obs) {
    // compute half vector
    float modH = Util.sqrt(Util.sqr(light.x()+obs.x()) + Util.sqr(light.y()+obs.y())
                 + Util.sqr(light.z()+obs.z()));
    // H is the normalized sum of the light and observer vectors.
    float Hx = (light.x()+obs.x())/modH;
    float Hy = (light.y()+obs.y())/modH;
    float Hz = (light.z()+obs.z())/modH;

    // distribution
    float cos_alpha = Util.between(Hz,0.0001f,0.9999f);
    // Clamping Hz to [0.0001, 0.9999] keeps tan_alpha finite and nonzero; with light=obs=(0,0,1),
    // cos_alpha becomes 0.9999 and tan_alpha is about 0.0141.
    float tan_alpha = Util.sqrt(1.0-Util.sqr(cos_alpha))/
                      cos_alpha;
    // The distribution is exp(-(tanα/s)²)/(4s²cos⁴α); in the example above with s=0.08, the
    // exponent is about -0.031.
    float distribution = 
      Util.exp(-Util.sqr(tan_alpha/s))/Util.sqr(2.0f*s*Util.sqr(cos_alpha));

    // geometry
    float cos_beta = Util.between(light.x()*Hx + light.y()*Hy + light.z()*Hz,
                             0.0001f,1.0f);
    // cos_beta is light·H clamped from below, so the geometry ratios never divide by zero, and the
    // resulting factor is capped at 1.
    float geometry = Util.min(1,Util.min(2*cos_alpha*light.z()/cos_beta,
                    2*cos_alpha*obs.z()/cos_beta));

    // Fresnel
    float fr = (new Fresnel(cos_beta,n)).term();

    // bidirectional distribution function
    return (kd+ks*fr*distribution*geometry/light.z()/obs.z())/Util.PI;
  }

}
