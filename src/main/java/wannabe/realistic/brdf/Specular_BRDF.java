/*
 * Perfect mirror BRDF: returns the constant ks when the view direction coincides with the mirror
 * reflection of the light direction about the normal, and zero otherwise. The angle-based eval
 * turns spherical angles into unit vectors around the z axis and delegates to the three-vector
 * eval, as does the two-vector form, which uses the inherited normal.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * BRDF especular perfecta
 */
public class Specular_BRDF extends BRDF {
  private  boolean debug = false;

  public Specular_BRDF () {
    ks = 1.0f;
    if (debug)
      System.out.println("new Specular_BRDF");
  }

  public Specular_BRDF (float ks) {
    this.ks = ks;
  }

  public
  void setParam (float ks) {
    this.ks = ks;
    if (debug)
      System.out.println("Specular_BRDF con " + this.ks);
  }

  public
  void setParam (float ks,float kd) { }

  public
  void setParam (float s,float n,float kd) { }

  public
  void setParam (float s,float n1,float n2,float ks) { }

  public
  String[] usage () {
    return new String [] {
             "Modelo Especular Perfecto para BRDF ",
             "Parametros:     especularidad      ks ["+ks+"]"
           };
    }

  public
  String getName () {
    String s = "specular  ks="+ks;
    if (debug)
      System.out.println(s);
    return s;
  }

  public
  float eval (float thetaI,float phiI,float thetaR,float phiR) {
    float theta = thetaI;
    // L points to the light; the angles are measured from the z axis, which is the normal here.
    float phi  = phiI;
    Vector3D L = new Vector3D(
      Util.sin(theta)*Util.cos(phi),
      Util.sin(theta)*Util.sin(phi),
      Util.cos(theta));
    float theta2 = thetaR;
    float phi2 = phiR;
    Vector3D V = new Vector3D(
      Util.sin(theta2)*Util.cos(phi2),
      Util.sin(theta2)*Util.sin(phi2),
      Util.cos(theta2));
    return eval(L,new Vector3D(0,0,1),V); 
  }

  public
  float eval (Vector3D L,Vector3D V) {
    return eval(L,normal,V); 
  }

  public 
  float eval (Vector3D L,Vector3D N,Vector3D V) {
    // R = 2(N*L)N - L
    float N1 = 2*(L.dot(N));
    // L and N are expected to be unit vectors so that R is a unit vector too; for example,
    // L=N=(0,0,1) gives R=(0,0,1).
    Vector3D R = N.times(N1).minus(L);
    // The lobe is a narrow cone: 1 - R·V must stay within 0.0001, so the angle between R and V can
    // be at most about 0.014 rad; with R=(0,0,1) and V=(0,0,1) the difference is 0 and ks is
    // returned.
    if (1.0f - R.dot(V) > 0.0001)
      return 0.0f;
    
    if (debug) 
      System.out.println("specular     eval("+L+", "+V+") => fr = "+ks);
    return ks;
  }

};
