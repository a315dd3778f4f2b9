/*
 * Ward anisotropic Gaussian BRDF for unit light and view vectors with z as the normal. It adds a
 * Lambertian kd/π term to a specular lobe around the half vector whose width is set by sx along x
 * and sy along y. The three-argument setParam sets sx and sy, and the two-argument one sets ks and
 * kd.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * modelo de Ward
 */
public class Ward_BRDF extends BRDF {

  public float sx,
               sy;

  public Ward_BRDF () {
    sx = 0.05f;
    sy = 0.3f;
    ks = 0.05f;
    kd = 0.4f;
  }

  public Ward_BRDF (float sx,float sy,float ks,float kd) {
    this.sx = sx;
    this.sy = sy;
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
  void setParam (float x,float y,float p3) {
    sx = x;
    sy = y;
  }

  public
  void setParam (float p1,float p3,float p4,float p5) { }

  public
  String[] usage () {
    return new String [] {
             "Ward : Modelo BRDF anisotropico con Gausiana    ",
             "Parametros:   Rugosidad en X            sx = ["+sx+"] ",
             "              Rugosidad en Y            sy = ["+sy+"] ",
             "              Reflectividad especular   ks = ["+ks+"] ",
             "              Reflectividad difusa      kd = ["+kd+"] "
           };
    }

  public
  String getName () {
    return "ward  sx="+sx+" sy="+sy+" ks="+ks+"  kd="+kd;
  }

  public
  void init () { 
  }

  public
  float eval (Vector3D light,Vector3D obs) {
    // compute half vector
    float modH = Util.sqrt(Util.sqr(light.x()+obs.x())+Util.sqr(light.y()+obs.y())
                 +Util.sqr(light.z()+obs.z()));
    float Hx = (light.x()+obs.x())/modH;
    float Hy = (light.y()+obs.y())/modH;

    // exp term
    float cos_delta = Util.between((light.z()+obs.z())/modH,0.0001f,0.9999f);
    // Despite its name, tan_delta holds tan²δ of the half vector's polar angle, and the clamp on
    // cos_delta keeps it finite.
    float tan_delta = (1.0f-Util.sqr(cos_delta))/Util.sqr(cos_delta);
    // dreiendrico
    float phi = Util.compute_phi(Hx,Hy);
    // When H lies along the normal, tan² is about 0.0002, so f is close to 1; a larger sx or sy
    // widens the lobe along that axis.
    float f = Util.exp(-tan_delta*(Util.sqr(Util.cos(phi)/sx)+Util.sqr(Util.sin(phi)/sy)));

    return kd/Util.PI + ks/Util.sqrt(light.z()*obs.z())/(4*Util.PI*sx*sy)*f;
  }

}
