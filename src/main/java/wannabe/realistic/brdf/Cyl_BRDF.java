/*
 * Computes reflectance for a surface of parallel cylinders of height h spaced d apart, with flat
 * bands between them, as a kd-weighted diffuse part plus a ks-weighted specular part sharpened by
 * n. The angle form turns each polar/azimuth pair into a unit vector and calls the vector form.
 * The vector form finds the visible cylinder arc and the unshadowed flat width for each direction,
 * intersects them, and integrates over that arc. The angle form clamps d and h in the fields
 * themselves, so later calls of either form see the clamped values.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 *  Superficie con micro-estructura de cilindros.
 */
public class Cyl_BRDF
  extends BRDF
{
  // Parametros del modelo //
  public float  d, h, n;

  public Cyl_BRDF()
  {
    d = 2; h = 0.01F;  n = 10; ks=0.8F; kd=0.2F;
  }

  public Cyl_BRDF(float d, float h, float n, float ks, float kd)
  {
    this.d = d;  this.h = h;  this.n = n; this.ks=ks; this.kd = kd;
  }

  public String[] usage()
  {
    String[] ret = new String[5];
    ret[0] = "Poulin Fournier modelo micro-cilindros      ";
    ret[1] = "Parametros:  Distancia entre cilindros   d = ["+d+"]  ";
    ret[2] = "             Altura cilindros            h = ["+h+"] ";
    ret[3] = "             Brillo de la superficie     n = ["+n+"] ";
    ret[4] = "             Reflectividad:  ks = ["+ks+"]   y   kd = ["+kd+"] ";

    return ret;
  }

  public String getName()
  {
    return "poulin  d="+d+"  h="+h+"  n="+n+"  ks="+ks+"  kd="+kd;
  }

  public void setParam(float p1)
  { }

  public void setParam(float p1, float p2)
  { ks=p1; kd=p2; }

  public void setParam(float d, float h, float n)
  { this.d=d; this.h=h; this.n=n; }

  public void setParam(float p1, float p2, float p3, float p4)
  { }

  public float eval(float thetaI, float phiI, float thetaO, float phiO)
  {
    if ( thetaI < 1.0E-6F ) thetaI = 1.0E-6F;
    if ( thetaO < 1.0E-6F ) thetaO = 1.0E-6F;
    // These clamps write to the fields: d stays positive for asin(d/2), and h stays below 1 so
    // sqrt(1 − h²) is positive.
    if ( d < 1.0E-6F ) d = 1.0E-6F; // evita caso degenerado
    if ( h > 0.999999F ) h = 0.999999F;  // evita h >= 1

    return ( this.eval(
      new Vector3D(Util.sin(thetaI)*Util.cos(phiI) , Util.sin(thetaI)*Util.sin(phiI) , Util.cos(thetaI)),
      new Vector3D(Util.sin(thetaO)*Util.cos(phiO) , Util.sin(thetaO)*Util.sin(phiO) , Util.cos(thetaO))) );
  }

  /**
   * x and y need nonzero Z parts, because the lambda terms divide by them and the result is
   * divided by x.z(). lambdaX equals acos(|z|/sqrt(y²+z²)), the tilt of x in the Y-Z plane; for x
   * = (0, 0.6, 0.8) it is acos(0.8) ≈ 0.6435.
   */
  public float eval(Vector3D x, Vector3D y)
  {
    /* Omega = bisectriz de x e y */
    Vector3D Omega = (x.plus(y)).times(0.5F);  Omega.norm();
    /* alpha = angulo limite visible del cilindro */
    float alpha = Util.min((float)Math.acos(h), (d < 2)? (float)Math.asin(d/2) : Util.PIMED);
    /* LSintheta = ancho de la zona plana entre cilindros */
    float LSintheta = Util.max(d - 2*Util.sqrt(1.0F - Util.sqr(h)), 0.0F);

    /* limites de la parte visible vista desde x */
    float lambdaX = (float)Math.acos(Util.sqrt(1.0F/(Util.sqr(x.y())/Util.sqr(x.z()) + 1.0F)));
    // With d = 2 and h = 0.01, alpha is acos(0.01) ≈ 1.5608 and LSintheta is about 0.0001. If
    // Util.PIMED − lambdaX exceeds alpha, the whole arc and flat width count with no shadow.
    // Otherwise tau and a shadow length clamped to [0, LSintheta] come from lambdaX.
    float e1X = Util.PIMED - lambdaX;
    float e2X, psiX, shadowX;
    if ( e1X > alpha ) { e1X = alpha; e2X = alpha; psiX = LSintheta; shadowX = 0.0F; }
    else {
      float tau;
      if (1.0F/Util.cos(lambdaX) < d-1.0F) tau = Util.PIMED;
      else tau = lambdaX + (float)Math.asin(d*Util.cos(lambdaX) - 1.0F);
      e2X = Util.min(tau, alpha);
      shadowX = Util.max(Util.min(1.0F/Util.cos(lambdaX) - Util.sqrt(1.0F-Util.sqr(h)) - h*(float)Math.tan(lambdaX), LSintheta), 0.0F);
      psiX = LSintheta - shadowX;
    }

    /* limites de la parte visible vista desde y */
    float lambdaY = (float)Math.acos(Util.sqrt(1.0/(Util.sqr(y.y())/Util.sqr(y.z()) + 1.0)));
    float e1Y = Util.PIMED - lambdaY;
    float e2Y, psiY, shadowY;
    if ( e1Y > alpha ) { e1Y = alpha; e2Y = alpha; psiY = LSintheta; shadowY = 0.0F; }
    else {
      float tau;
      if (1.0F/Util.cos(lambdaY) < d-1.0F) tau = Util.PIMED;
      else tau = lambdaY + (float)Math.asin(d*Util.cos(lambdaY) - 1.0);
      e2Y = Util.min(tau, alpha);
      shadowY = Util.max(Util.min(1.0F/Util.cos(lambdaY) - Util.sqrt(1.0F-Util.sqr(h)) - h*(float)Math.tan(lambdaY), LSintheta), 0.0F);
      psiY = LSintheta - shadowY;
    }

    /* factor de la parte visible del cilindro para y */
    float normY = (Util.sin(e2Y - lambdaY) + Util.sin(e1Y + lambdaY))/Util.cos(lambdaY);

    /* FpsiOsign, coeficiente direccional */
    float e1, e2, FpsiOsign, psiFlat, tau;
    // On the same side (same Y sign), each limit takes the tighter of the two. On opposite sides,
    // one direction's near limit pairs with the other's far limit, and both shadows are taken from
    // the flat width.
    if ( (x.y()>0)==(y.y()>0) ) {
      // mismo lado
      e2 = Util.min(e2X, e2Y);
      e1 = Util.min(e1X, e1Y);
      FpsiOsign = (Util.sin(e2-lambdaY) + Util.sin(e1+lambdaY))/Util.cos(lambdaY);
      psiFlat = Util.min(psiY, psiX);
      tau = Util.PIMED - lambdaY;
    } else {
      e2 = Util.min(e2X, e1Y);
      e1 = Util.min(e2Y, e1X);
      FpsiOsign = (Util.sin(e1-lambdaY) + Util.sin(e2+lambdaY))/Util.cos(lambdaY);
      psiFlat = Util.max(LSintheta - shadowY - shadowX, 0.0F);
      tau = Util.PIMED + lambdaY;
    }

    /* intervalo de psi en [psiLo, psiHi] */
    float psiLo = Util.PIMED - e2;
    float psiHi = Util.PIMED + e1;
    float xz = x.z();
    float xy = Util.abs(x.y());

    // snx and csx are closed forms of the integrals of 2·sin(psi)·cos(tau − psi) and
    // 2·cos(psi)·cos(tau − psi) over [psiLo, psiHi]. den integrates cos(tau − psi), so dividing by
    // it yields weighted means.
    float snx = Util.sin(tau)*(psiHi - psiLo);
    snx += 0.5F*( Util.cos( (tau-psiLo-psiLo) ) - Util.cos( (tau-psiHi-psiHi) ) );
    float csx = Util.cos(tau)*(psiHi - psiLo);
    csx += 0.5F*( Util.sin( (tau-psiLo-psiLo) ) - Util.sin( (tau-psiHi-psiHi) ) );
    float den = Util.sin(tau-psiLo) - Util.sin(tau-psiHi);

    /* componente difusa */
    float diffuse = kd*(FpsiOsign*((snx*xz/2 + csx*xy/2)/den) + psiFlat*xz)/(normY + psiY);

    /* componente especular sobre los cilindros: integracion de Simpson */
    float Oz = Omega.z();
    float Oy = (x.y()>0)? Omega.y() : -Omega.y();
    float sinTau = Util.sin(tau);
    float cosTau = Util.cos(tau);
    // The ×2 keeps the interval count even, as Simpson's rule needs. For n = 10 and an arc of
    // 3.1416: max(2, 2.635)·3.1416 = 8.28, cut to 8, giving 16 intervals.
    int steps = (int)Util.max(2.0F, (int)(Util.max(2.0F, Util.sqrt(n)/1.2F)*Util.max(0.2F, psiHi-psiLo)))*2;
    float dPsi = (psiHi - psiLo)/steps;
    float sinStep = Util.sin(dPsi);
    float cosStep = Util.cos(dPsi);
    float sinPsi = Util.sin(psiLo);
    float cosPsi = Util.cos(psiLo);
    float sum = 0.0F;
    float weights = 0.0F;
    for (int j=0; j<=steps; j++) {
      float w;
      // Weights run 1, 4, 2, …, 4, 1 and total 3·steps, so sum/weights·(psiHi − psiLo) equals
      // (dPsi/3)·Σ w·f.
      if (j != 0 && j != steps) w = (j%2 != 0)? 4.0F : 2.0F;
      else w = 1.0F;
      weights += w;
      float cosH = Oz*sinPsi + Oy*cosPsi;
      sum += w*(sinPsi*sinTau + cosPsi*cosTau)*(xz*sinPsi + xy*cosPsi)*cosH/(n - n*cosH + cosH);
      // avanza psi en dPsi
      float nextSin = sinStep*cosPsi + cosStep*sinPsi;
      float nextCos = cosStep*cosPsi - sinStep*sinPsi;
      sinPsi = nextSin;  cosPsi = nextCos;
    }
    float specCyl = sum/weights*(psiHi - psiLo)/den;
    /* componente especular sobre la zona plana */
    float specFlat = xz*Oz/(n - n*Oz + Oz);

    return ( diffuse + ks*(FpsiOsign*specCyl + psiFlat*specFlat)/(normY + psiY) ) / x.z();
  }
}
