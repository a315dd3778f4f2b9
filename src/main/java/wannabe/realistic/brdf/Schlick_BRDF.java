package wannabe.realistic.brdf;

import java.io.File;

import wannabe.newgui.ESUtils;
import wannabe.realistic.math.Util;

/**
   Implementa la clase para calcular BRDF a partir de el uso de funciones de aproximacion
   segun el modelo de Schlick.
 */
public class Schlick_BRDF extends BRDF {
    public float  C;      // Reflectividad
    public float  r;      // Rugosidad
    public float  p;      // Isotropia
    public float  _C;     // Reflectividad de la segunda capa
    public float  _r;     // Rugosidad de la segunda capa
    public float  _p;     // Isotropia de la segunda capa
    /**
     * When false, calR uses only C, r and p; the underscored second-layer fields only matter once
     * this is true.
     */
    public boolean isDouble; // Define el uso de la segunda capa

    /** Contructor por defecto */
    public Schlick_BRDF() {
        C = 0.3f;
        p = 0.2f;
        r = 0.1f;
        _C = 0.4f;
        _p = 0.2f;
        _r = 1.0f;  isDouble = false;
    }

    /** Constructor con todos los parametros definidos, para una reflexion simple */
    public Schlick_BRDF(float C, float r, float p) {
        this.C = C;
        this._C = 0.4f; this._r = 1.0f; this._p = 0.2f;
        isDouble = false;
        this.r = r;
        this.p = p;
    }

    /** No utilizado en esta clase **/
    public void setParam(float ks) { }

    /** No utilizado en esta clase **/
    public void setParam(float ks, float kd) { }

    /** Establece las reflectividades <CODE>C,r,p</CODE> de reflexion
     @param C Nivel de reflectividad del material
     @param r Nivel de rugosidad
     @param p Nivel de isotropia
     */
    public void setParam(float C, float r, float p) {
        // Only the first layer changes here; the second layer is set through its public fields.
        this.C = C;
        this.r = r;
        this.p = p;
    }

    /** No utilizado en esta clase **/
    public void setParam(float ks,float kd, float p, float s) {/* sin uso */}

    /**
     * Devuelve una descripcion sobre el uso
     * @return Descripcion de los parametros
     */
    public String[] usage() {
        String[] h =new String[5];
        h[0] = "schlick  Modelo de BRDF basado en la aproximacion de funciones ";
        h[1] = "         C  Reflectividad(Lambda)  [0,1] ";
        h[2] = "         r  Factor de rugosidad    [0= espec.perf, 1= dif.perf] ";
        h[3] = "         p  Factor de isotropia    [0= anis.perf, 1= isot.perf] ";
        String s = isDouble?"float ("+_C+", "+_r+", "+_p+")" :"isDouble = false";
        h[4] = "Single ("+C+", "+r+", "+p+")  "+s;
        return h;
    }

    /**
     * @return Nombre del BRDF utilizado
     */
    public String getName() {
        String tmp = "schlick  SC="+C+" Sr="+r+" Sp="+p+" Ly="+isDouble;
        if (isDouble) tmp += " DC="+_C+" Dr="+_r+" Dp="+_p;
        return tmp;
    }

    /**
     * Funcion A del modelo de Schlick
     * @param cosPhi Coseno de phi
     * @param modoDifuso Define si se usan los parametros de la segunda capa
     * @return modoD ? A(_) : A
     */
    private float calA(float cosPhi, boolean modoDifuso) {
        // A is 1 for every angle when p=1. For p=0.2, cosPhi=1 gives sqrt(0.2), about 0.447, and
        // cosPhi=0 gives sqrt(5), about 2.236, so a small p makes A depend strongly on the
        // azimuth.
        float cosPhi2 = cosPhi*cosPhi;
        if (modoDifuso) {
            float p2 = _p * _p;
            return Util.sqrt( _p/ ( p2 - p2* cosPhi2 +cosPhi2 ));
        } else {
            float p2 = p * p;
            return Util.sqrt( p/ ( p2 - p2* cosPhi2 +cosPhi2 ));
        }
    }

    /**
     * Funcion D del modelo de Schlick
     * @param cosH costheta[h]
     * @param cosI costheta[l]
     * @param cosO costheta[0]
     * @param cosPhi cosphi
     * @param modoDifuso Define si se usan los parametros de la segunda capa
     * @return modoD ? D(_) : D
     */
    private float calD(float cosH, float cosI, float cosO, float cosPhi, boolean modoDifuso) {
        // w is zero when either cosine is zero, so grazing entry or exit makes D infinite or NaN
        // in float arithmetic.
        float w = 4.0f * PI * cosI * cosO;
        float g = calG(cosI, modoDifuso ) *  calG(cosO, modoDifuso );
        return g/w  * calZ(cosH, modoDifuso)* calA(cosPhi,modoDifuso) + (1.0f - g) / w;
    }

    /**
     * Funcion G del modelo de Schlick
     * @param modoDifuso Define si se usan los parametros de la segunda capa
     * @return ModoD ? G(_) : G
     */
    private float calG(float cos, boolean modoDifuso) {
        if (modoDifuso) {
            // G runs from 0 at cos=0 up to 1 at cos=1; with r=0.1 and cos=0.5 it is 0.5/0.55,
            // about 0.909; r=0 gives 1 for any positive cos.
            return cos / (_r - _r * cos+cos);
        }  else {
            return cos / (r - r * cos+cos);
        }
    }

    /**
     * Funcion R del modelo de Schlick
     * @param cosThetaH costheta(h)
     * @param cosv2ph producto del vector medio por la direccion de salida
     * @param cosTetaL costheta(l)
     * @param cosTetaO costheta(o)
     * @param cosPhi   cosphi
     * @return  r = R + (1 - S)S(_)D(_) con la segunda capa
     *          sin ella r = R
     */
    private float calR(float cosThetaH,float cosv2ph, float cosTetaL, float cosTetaO, float cosPhi) {
        float s;
        float r;
        s = calS(cosv2ph,false);
        r = s * calD(cosThetaH,cosTetaL,cosTetaO, cosPhi,false);
        if (!isDouble) return r;
        else {
            // The second layer only gets the share (1 - s) that the first layer's Fresnel term did
            // not reflect.
            r = r  +  (1.0f - s) * calS(cosv2ph, true) *
                    calD(cosThetaH,cosTetaL, cosTetaO, cosPhi, true);
            return r;
        }
    }

    /**
     * Funcion S del modelo de Schlick
     * @param cosh costheta(v)
     * @param modoDifuso true para S(_), false para S
     * @return S + (1-S)(1-costh(v))**5
     */
    private float calS(float cosh, boolean modoDifuso) {
        float i;
        if (modoDifuso) {
            // Schlick's Fresnel approximation: C at cosh=1, rising to 1 at cosh=0; with C=0.3 and
            // cosh=0.5 it is 0.3 + 0.7*0.03125 = 0.321875.
            i = 1 - cosh;
            i = _C + ( 1.0f - _C) * Util.pow(i,5);
            return i;
        } else {
            i = 1 - cosh;
            i = C + ( 1.0f - C) * Util.pow(i,5);
            return i;
        }
    }

    /**
     * Funcion Z del modelo de Schlick
     * @param cosThetaH costheta(h)
     * @param modoDifuso true para Z(_), en cualquier otro caso Z
     * @return Z del modo especificado
     */
    private float calZ(float cosThetaH, boolean modoDifuso) {
        float cos2;
        // Z equals 1/r at cosThetaH=1, for example 10 for r=0.1, and is 1 everywhere when r=1.
        cos2= Util.sqr(cosThetaH);
        if (modoDifuso) {
            return (_r / Util.sqr( 1.0f+_r *cos2 - cos2));
        } else {
            return (r / Util.sqr( 1.0f+r*cos2 - cos2));
        }
    }

    /**
     * Calcula la funcion BRDF para los angulos (entering angle - exiting angle)
     */
    public float eval(float tI, float pI, float tE, float pE) {
        float sinTE = Util.sin(tE), sinTI = Util.sin(tI);

        float lx =  sinTE*Util.cos(pE);
        float ly = sinTE*Util.sin(pE);
        float lz = Util.cos(tE);

        float vx =  sinTI*Util.cos(pI);
        float vy = sinTI*Util.sin(pI);
        float vz = Util.cos(tI);

        float Hx = lx+vx;
        float Hy = ly+vy;
        float Hz = lz+vz ;
        float long_H = Util.sqrt(Util.sqr(Hx)+Util.sqr(Hy)+Util.sqr(Hz));
        // long_H is zero when the two directions are opposite, and these divisions then give NaN.
        Hx /= long_H; Hy  /= long_H; Hz /= long_H;

        float cosv2ph,cosPhi,cosThetaH;

        cosThetaH = Hz; // componente z del vector medio => costheta(h)

        cosv2ph = Hx*lx + Hy*ly + Hz*lz; // prod(Hx,Hy,Hz,Lx,Ly,Lz)

        cosPhi = Util.cos ( Util.compute_phi ( Hx,Hy ) ); // => cos(phi)

        // vz goes in as cosTetaL and lz as cosTetaO; calD uses them only symmetrically, so the
        // order does not change the result.
        return calR(cosThetaH,  cosv2ph, vz, lz,cosPhi);
    }



    /** Genera el muestreo de la funcion con el angulo de entrada
        theta = -45 grados, phi = 0, variando TetaE entre -90 y 90 grados,
        y lo guarda en el fichero schlick.dat
    */
    public void test() {
        float stepRad, x;  int i; float tetI = -45*(PI/180);
        final float tetMin = 0;
        final float tetMax = (float)Math.toRadians(90);
        StringBuffer b = new StringBuffer();

        stepRad = (float)Math.toRadians(1); // paso de 1 grado, como el editor
        System.out.println("Muestreando con incrementos de "+stepRad+" radianes\n");

        i = 0; x = -tetMax;
        for (; x <= tetMax; x+= stepRad) {
            float y = eval( tetI, 0, x, 0);
            String angs =  "\n"+"["+tetI+",0,"+x+",0]";
            b.append(angs + "  "+ y);
            i++;
        }
        b.append("\n\n// Generados "+i+" valores\n");

        // Salvar a fichero
       File f = new File("schlick.dat");
       ESUtils.saveStringAsFile(b.toString(), f);

    }

     public static void main(String[] args) {
         Schlick_BRDF sb = new Schlick_BRDF(0.2f,0.5f,0.5f);
         System.out.println("Schlick_BRDF");
         sb.test(); // genera un fichero con el muestreo
     }


}
