/*
 * Strauss empirical BRDF evaluated from spherical angles. It adds a diffuse term scaled by kd and
 * damped by smoothness s and metalness m to a specular lobe around the mirror direction, shaped by
 * Fresnel-like and shadow-like factors. The three-argument setParam sets s and m, and the
 * two-argument one sets ks and kd.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;

/**
 *  Strauss BRDF: modelo de levantamiento emprico de
 *  funciones de reflectancia bidireccional
 */
public class Strauss_BRDF extends BRDF {

  // ks (reflectividad especular) y kd (reflectividad difusa) son los de BRDF
  public float s,      // smoothness
               m;      // metalness

  public Strauss_BRDF () {
    s=0.75f;
    m=0.5f;
    ks = 0.5f;
    kd = 0.5f;
  }

  public Strauss_BRDF (float s,float m,
                       float ks,float kd) {
    this.s = s;
    this.m = m;
    this.ks = ks;
    this.kd = kd;
  }

  public
  void setParam (float ks) { }

  public
  void setParam (float ks,float kd) {
    this.ks = ks;
    this.kd = kd;
  }

  public
  void setParam (float s,float m,float k1) {
    this.s = s;
    this.m = m;
  }

  public
  void setParam (float p1,float p2,float p3,float p4) { }

  public
  String[] usage () {
    return new String [] {
             "strauss     Modelo de BRDF empirico de Strauss",
             "               Parametros:  s  ["+s+"]     \"smoothness\" de la superficie",
             "                            m  ["+m+"]     \"metalness\" de la superficie",
             "                            ks ["+ks+"]    reflectividad especular",
             "                            kd ["+kd+"]    reflectividad difusa"
           };
    }

  public
  String getName () {
    return "strauss  s=" + s + "  m=" + m + "  ks=" + ks + "  kd=" + kd;
  }

  public
  float eval (float thetaL,float phiL,float thetaV,float phiV) {
    float theta = thetaL;
    // Adding π to the light azimuth mirrors the light direction about the z normal, so cos_alpha
    // is the cosine between that mirror direction and the view direction.
    float phi  = phiL + Util.PI;
    float cos_alpha = Util.sin(theta)*Util.cos(phi)*Util.sin(thetaV)*Util.cos(phiV)
                    + Util.sin(theta)*Util.sin(phi)*Util.sin(thetaV)*Util.sin(phiV)
                    + Util.cos(theta)*Util.cos(thetaV);
    //primer termino
    float term1 = kd*(1-s*s*s)*(1-m*s);     
    // T1 and T2 map a polar angle in [0, π/2] onto [0, 1].
    float T1 = thetaL*2/Util.PI;
    float T2 = thetaV*2/Util.PI;
    //segundo termino
    float F1 = (1/Util.sqr(T1-1.12f)-1/Util.sqr(1.12f))/
               (1/Util.sqr(-0.120000005f)-1/Util.sqr(1.12f));
    // The constants cancel at the ends of the range: F1 rises from 0 at T1=0 to 1 at T1=1, while
    // F2 falls from 1 at T2=0 to 0 at T2=1.
    float F2 = (1/Util.sqr(-0.00999999f)-1/Util.sqr(T2-1.01f))/ 
               (1/Util.sqr(-0.00999999f)-1/Util.sqr(1.01f));
    // The exponent 3/(1-s) sharpens the lobe as smoothness grows; for example, it is 12 for the
    // default s=0.75.
    float term2 = Util.min(1,ks+(ks+0.1f)*F1*F2)*
                  (1+m*(1-F1))*
                  Util.pow(Util.between(cos_alpha,0,1),3/(1-s))/
                  Util.cos(thetaV);
    return term1 + term2;
  }

};
