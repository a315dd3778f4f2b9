/*
 * Evaluates a rough-surface reflectance: rho_dd multiplies shadowing (G_func, S_func), Fresnel
 * reflectance at an index interpolated from wavelength tables, and the series D_func, while rho_sp
 * adds a specular lobe. Every dot product uses the normal field. rho_dd and rho_s read lambda, k1
 * and k2, so only instances from the table constructor can be evaluated.
 */
package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
 * Modelo de BRDF He-Torrance-Sillion-Greenberg.
 */
public class He_BRDF
extends BRDF
{
  // Defines del modelo //
  /* MAXITER - maximo numero de iteraciones en Sigma_func */
  final int   MAXITER =       100;
  /* ACCURACY - precision del paso en Sigma_func */
  final float ACCURACY =      0.00000001f;
  /* f_ACCURACY - precision del valor f() en Sigma_func */
  final float f_ACCURACY =   0.00000001f;
  /* DSUMLIM - precision de la suma en D_func */
  final float DSUMLIM =       0.000000000001f;
  final int   DSUMMAX =  1000000;

  final float EPS6 =   1.0E-6F;
  final float EPS9 =   1.0E-9F;
  final float EPS12 =  1.0E-12F;

  // Parametros del modelo //
  public float                  sigma0 =  0.4f,   // desviacion de alturas (rugosidad)
                                tau    =  1.77f;  // longitud de autocorrelacion
  public float                  lambda0;          // wavelength
public float dOmega; // angulo solido del lobulo especular

  /**
   * Wavelength table in the same units as lambda0; the interpolation assumes ascending order.
   */
  float[] lambda;
  float[] k1;
  float[] k2;
  int nLambda;
  // normal, en el eje y
  Vector3D normal = new Vector3D(0, 1, 0);

  public He_BRDF()
  {
    lambda0=0.55F;
  }
 
  public He_BRDF(double lambda[], int N, double k1[], double k2[])
  {
    this();
    nLambda = N;
    this.lambda = new float[nLambda];
    this.k1 = new float[nLambda];
    this.k2 = new float[nLambda];
    for(int i=0; i < nLambda; i++)
    {
      // Table wavelengths are scaled by 0.001, so 550 becomes 0.55, the default lambda0.
      this.lambda[i] = (float)lambda[i]*0.001F;
      this.k1[i] = (float)k1[i];
      this.k2[i] = (float)k2[i];
    }
  }

  public String[] usage()
  {
    String[] ret = new String[5];
    ret[0] = "Modelo de BRDF He-Torrance-Sillion-Greenberg      ";
    ret[1] = "Parametros:  Tau longitud (rugosidad)   t = ["+tau+"] ";
    ret[2] = "             Sigma  altura (rugosidad)  s = ["+sigma0+"] ";
    ret[3] = "             Longitud de onda           l = ["+(lambda0*1000)+"nm] ";
    ret[4] = "             Indice de refraccion       n = [1.6, -0.2] "; // n,k
    return ret;
  }

  public String getName()
  {
    return "he  sigma="+sigma0+" tau="+tau+" lambda="+(lambda0*1000);
  }

  /**
   ***************************************************************************
   *
   * Computes the complementary error function "erfc"
   *
   ***************************************************************************
   */
  float erffc(float x)
  {
    float t, z, ans;

    z = Util.abs(x);
    t = 1f / (1f + 0.5F*z);
    ans = t * Util.exp (-z*z   - 1.26551223 +
                        t*(1.00002368 +
           t*( 0.37409196 +
           t*( 0.09678418 +
           t*(-0.18628806 +
           t*( 0.27886807 +
           t*(-1.13520398 +
           t*( 1.48851587 +
           t*(-0.82215223 +
           t*  0.17087277 )))))))));

    // Negative x uses erfc(−x) = 2 − erfc(x).
    return (x >= 0f ? ans : 2f - ans);
  }

  public void setParam(float p1)
  { }

  public void setParam(float p1, float p2)
  { }

  public void setParam(float p1, float p2, float p3)
  { }

  public void setParam(float lambda0, float sigma0, float tau, float dOmega)
  {
    this.lambda0  = lambda0;
    this.sigma0 = sigma0;
    this.tau    = tau;
this.dOmega = dOmega;
  }

public float eval(Vector3D myV, Vector3D lightV)
{
  float myAngle    = (float)Math.acos(myV.z());
  float lightAngle = (float)Math.acos(lightV.z());
  float ret;

  ret = rho_dd(myV,lightV);
  // The specular term is added only when the sum of polar angles is below dOmega. With dOmega at
  // its default 0 or negative, it is never added.
  if (Util.abs(myAngle + lightAngle) < dOmega)
    ret += rho_sp(myV,lightV,dOmega);
   
  return ret;
}

public float eval(float myAngle, float myPhi, float toLightAngle, float toLightPhi)
{
    // Both vectors lie in the X-Y plane at their angle from +Y; the phi arguments are ignored.
    Vector3D myV = new Vector3D(-Util.sin(myAngle),
				Util.cos(myAngle),
				0);
    Vector3D lightV = new Vector3D(-Util.sin(toLightAngle),
				   Util.cos(toLightAngle),
				   0);
    // A vector equal to the normal would make cosM/sqrt(1 − cos²) in rho_dd divide by zero, so it
    // is nudged.
    if(myV.isEqual(normal))
      { // similar vector to make the angle strictly > 0
	myV.Setx( myV.x() + ACCURACY);
	myV.getUnit(); // renormalize the vector
      }
    if(lightV.isEqual(normal))
      { // similar vector to make the angle strictly > 0
	lightV.Setx( lightV.x() + ACCURACY);
	lightV.getUnit(); // renormalize the vector
      }

    float ret      = rho_dd(myV, lightV);

    if (Util.abs(myAngle + toLightAngle) < dOmega)
      ret += rho_sp(myV, lightV, dOmega);

  return ret;
}

public float rho_dd(Vector3D R, Vector3D Lpos)
{
  float cosM = R.dot(normal);
  // tanM holds cos/sin of the angle to the normal.
  float tanM = cosM/Util.sqrt(1-Util.sqr(cosM));
  float cosL = Lpos.dot(normal);
  float tanL = cosL/Util.sqrt(1-Util.sqr(cosL));
  // For unit R and Lpos, this is the cosine of half their angle; perpendicular vectors give √2/2 ≈
  // 0.7071.
  float cosLA = (R.plus(Lpos)).times(0.5F).len();
  float SmSl= S_func(tanM)*S_func(tanL);
  float Sigma = Sigma_func(cosM, cosL);
  float G_ret;
  float G;

  if ( (G = G_func(R, Lpos) * SmSl) == 0) G_ret = 0;
  else
    G_ret = G / (Util.PI*cosM*cosL);


  Vector3D Omega = Lpos.plus(R);
  // cosTau is the squared part of Omega perpendicular to the normal.
  float cosTau = Omega.dot(Omega) - Util.sqr(Omega.dot(normal));
  float my_k1, my_k2;

  // The index is clamped to the table ends; inside, the loop stops at the first lambda[i] above
  // lambda0 (i ≥ 1), and k1, k2 are interpolated linearly. With table 0.5, 0.6, k1 1.0, 2.0 and
  // lambda0 0.55, k1 = 1.5.
  if (lambda0 <= lambda[0]) {
      my_k1 = k1[0];
      my_k2 = k2[0];
  }
  else if (lambda0 >= lambda[nLambda - 1]) {
      my_k1 = k1[nLambda - 1];
      my_k2 = k2[nLambda - 1];
  }
  else {
    int i;
    for (i = 0; i < (nLambda - 1) && (!(lambda0 < lambda[i])); i++); // do nothing
    my_k1 = k1[i-1] + (k1[i] - k1[i-1]) * ((lambda0 - lambda[i-1]) / (lambda[i] - lambda[i-1]));
    my_k2 = k2[i-1] + (k2[i] - k2[i-1]) * ((lambda0 - lambda[i-1]) / (lambda[i] - lambda[i-1]));
  }

  return (G_ret*
	  Fresnel.Coef(cosLA,my_k1,my_k2)*
	  D_func(Util.sqr(6.2831855F*(Sigma/lambda0)*(cosM+cosL)),tau/lambda0,cosTau)
	  );
}

   
public float rho_sp(Vector3D R, Vector3D Lpos, float dOmega_inp)
{
float ret;

// Compares Lpos with R mirrored about the normal against a cone of half-angle sqrt(dOmega/π);
// dOmega = 0.01 gives about 0.0564 rad, cosine ≈ 0.9984.
if ((normal.times(2f*R.dot(normal))).minus(R).dot(Lpos)
>= Util.cos(Util.sqrt(dOmega_inp/Util.PI))) {
    // inside (a portion of) the specular lobe
    ret = rho_s(R) / (R.dot(normal)*dOmega_inp);}
  else ret = 0f;
  return ret;
}

public float rho_s(Vector3D R)
{
  float cosM = R.dot(normal);
  float tanM = cosM/Util.sqrt(1-Util.sqr(cosM));
float ret = Util.sqr(S_func(tanM));
  float Sigma   = Sigma_func(cosM, cosM);
  float my_k1, my_k2;

  if (lambda0 <= lambda[0]) {
    my_k1 = k1[0];
    my_k2 = k2[0];
  }
  else if (lambda0 >= lambda[nLambda - 1]) {
    my_k1 = k1[nLambda - 1];
    my_k2 = k2[nLambda - 1];
  }
  else {
    int i;
    for (i = 0; i < (nLambda - 1) && (!(lambda0 < lambda[i])); i++); // do nothing
    my_k1 = k1[i-1] + (k1[i] - k1[i-1]) * ((lambda0 - lambda[i-1]) / (lambda[i] - lambda[i-1]));
    my_k2 = k2[i-1] + (k2[i] - k2[i-1]) * ((lambda0 - lambda[i-1]) / (lambda[i] - lambda[i-1]));
  }

  float val = Util.sqr(6.2831855F*(Sigma/lambda0)*(cosM+cosM));

return ret * Fresnel.Coef(cosM,my_k1,my_k2) * Util.exp(-val);
} // end of rho_s

/*==============================================================================
 ==
 == S_func
 ==
 ==============================================================================*/
public float S_func( float tanTheta)
{
float taulong = tanTheta * tau/ (sigma0 * 2f);
float erf_value = erffc(taulong);
return (1f - 0.5f * erf_value) /
       (0.5f * ((Util.exp(-Util.sqr(taulong)) /
           (Util.sqrt(Util.PI) * taulong)) - erf_value) + 1.0f); 
} // end of S_func

/*==============================================================================
 ==
 == Sigma_func
 ==
 ==============================================================================*/
public float Sigma_func(float cosM, float cosL)
{
float tanM = Util.sqrt(1f - Util.sqr(cosM)) / cosM;
float tanL = Util.sqrt(1f - Util.sqr(cosL)) / cosL;
float sums, k, atan_value;

sums = K_func(tanM) + K_func(tanL);

if (sums == 0.0)
   return sigma0;

// The start is k itself if k ≤ 1, else sqrt(2 ln k), because z·e^{z²/2} ≈ k when e^{z²/2}
// dominates.
k= Util.sqrt(0.039788734F) * sums; // sqrt(1/(8 PI))
if (k <= 1.0)
    atan_value= k;
else
    atan_value= Util.sqrt(2.0* Math.log(k));

// Newton para resolver atan_value * exp(atan_value^2/2) = k
float f_prev = -1f;
for(int i = 0; i < MAXITER; i++) {
  float deltax, f, eval_b;

  eval_b= Util.exp(0.5f * atan_value * atan_value);
  f = atan_value * eval_b - k;
  // The derivative of z·e^{z²/2} is (1 + z²)·e^{z²/2}; iteration stops when step and residual
  // change are both tiny, or after MAXITER.
  deltax = f / ((1f + atan_value * atan_value) * eval_b);
  atan_value -= deltax;
  if (Util.abs(deltax)     < ACCURACY  &&
      Util.abs(f - f_prev) < f_ACCURACY  )
      break;
  f_prev = f;
}

   return sigma0/Util.sqrt(1f + Util.sqr(atan_value));
} // end of Sigma_func

/*==============================================================================
 ==
 == K_func
 ==
 ==============================================================================*/
float K_func(float tanVal)
{
float ret_val;

// |tan| < EPS6 gives 0, positive tan gives tan·erfc(tau/(2·sigma0·tan)), and tan ≤ −EPS6 gives
// EPS12.
if(Util.abs(tanVal) < EPS6) // tan zero
    ret_val= 0f;
else if (tanVal > EPS12)
   ret_val= tanVal * erffc((0.5f * tau)/(sigma0 * tanVal));
else
   ret_val= EPS12;

return ret_val;
} // end of K_func

/*==============================================================================
 ==
 == G_func
 ==
 ==============================================================================*/
public float G_func(Vector3D R, Vector3D Lpos)
{
float G_ret;

Vector3D omega1, omega2;
Vector3D e1Hat, e2Hat;   // coordenadas locales para omega1
Vector3D f1Hat, f2Hat;   // coordenadas locales para omega2
Vector3D oneMinusTwo, heading;
float pp;      /* numerador */
float qq;      /* denominador */
float qq1, qq2, T_value;

omega1= R.negate();
omega2= Lpos;


// case1: check if the two vectors are equal. If they are, perturb the second a bit so
// they won't be equal
if (R.isEqual(Lpos))
  {
    Vector3D tempV = new Vector3D(1.0F,1.0F,1.0F);
    tempV = tempV.times(EPS9); // 1e-9  
    omega2 = Lpos.plus(tempV);
    omega2.getUnit();
  }


// sistemas de referencia locales para omega1 (e1Hat,e2Hat) y omega2 (f1Hat,f2Hat)
e1Hat=omega1.cross(normal);
if(e1Hat.len() > EPS9) e1Hat.getUnit(); 
else                   e1Hat= Vector3D.getPerpUnit(normal, EPS12); // 1e-12

f1Hat=omega2.cross(normal);
if(f1Hat.len() > EPS9) f1Hat.getUnit();
else                   f1Hat= Vector3D.getPerpUnit(normal, EPS12); // 1e-12

e2Hat=e1Hat.cross(omega1);
f2Hat=f1Hat.cross(omega2);

oneMinusTwo = omega2.minus(omega1);    // find heading vector
// pp is (|ω2 − ω1|² / ((ω2 − ω1)·normal))²; T divides pp·qq by |ω1 × ω2|⁴.
pp= oneMinusTwo.dot(oneMinusTwo) / oneMinusTwo.dot(normal);
pp = Util.sqr(pp);
heading= omega1.cross(omega2);

qq1=f1Hat.dot(omega1);   // denominator_value term 1
qq2=f2Hat.dot(omega1);   // denominator_value term 2
qq1=Util.sqr(qq1) ;
qq2=Util.sqr(qq2) ;
qq1= qq1 + qq2;
qq = qq1;

qq1=e1Hat.dot(omega2);
qq2=e2Hat.dot(omega2);
qq1=Util.sqr(qq1) ;
qq2=Util.sqr(qq2) ;
qq1= qq1 + qq2;
qq = qq * (qq1);

qq2=heading.dot(heading);
T_value=0f;

// If any factor is zero, G is 0, which also makes rho_dd return 0.
if (pp != 0.0f && qq != 0.0f && qq2 != 0.0f)
  T_value = (pp * qq) / Util.sqr(qq2);

G_ret = T_value;
 
return G_ret;
} // end of G_func

/*==============================================================================
 ==
 == D_func
 ==
 ==============================================================================*/
public float D_func(float yI, float m, float cosBetal)
{
// Term n is e^{−yI}·yI^n/n!·e^{−Betal/(4n)}/n, with r carrying yI^n/n!. The loop runs while terms
// exceed DSUMLIM or still grow; the initial prevTerm −1 forces a first pass, and yI = 0 gives 0.
float Betal = cosBetal * Util.sqr(m * 2f * Util.PI);
float dSum = 0f, r = 1f, term = 0f, prevTerm = -1f, bn;
int n = 1;

/* serie infinita: se suma hasta que los terminos ya no cambian la suma */
while (term > DSUMLIM || term > prevTerm) {
   r *= (yI / n);
   prevTerm = term;
   bn = -yI - Betal / (4.0f * n);
   // Exponents at or below −750 are treated as zero rather than evaluated.
   if (bn > -750.0) {
     term = Util.exp(bn) * r / n;
     dSum += term;
   }
   else
     term = 0f;
   n++;
}

return (dSum * Util.sqr(Util.PIMED * m));

} // end of D_func

public static void main (String[] arg)
{
  // Builds a 32-entry aluminium instance and sets a negative dOmega, so only rho_dd contributes.
  // It then replaces the normal with the X axis.
  He_BRDF myBRDFf = new He_BRDF(Material.LAMBDA_ALUMINIUM, 32, Material.IOR_ALUMINIUM, Material.IOE_ALUMINIUM);

  myBRDFf.setParam(0.5774f, 0.4f, 2.4f, -1.99956f);

  Vector3D m = new Vector3D(0.0f, 0.0f, 0.0f);
  Vector3D nrm = new Vector3D(1.0f, 0.0f, 0.0f);
  Vector3D l = new Vector3D(0.243632f, 0.89756f, 0.367463f);
  myBRDFf.normal = nrm;
  float f = myBRDFf.eval(m,l);
  System.out.println("He -> " + f);
}
} // end of He_BRDF
