package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;

/**
   Implementa un modelo de iluminacion para superficies rugosas y difusas de Oren-Nayar
 */
public class ON_BRDF extends BRDF {
    public float s;
    public float r;

    public ON_BRDF() {
        s = 0.3f;
        r = 1.0f;
    }

    public ON_BRDF(float s, float r) {
        this.s = s;
        this.r = r;
        }

    public void setParam(float pi) {}

    /** Establece los valores s (rugosidad) y r (reflectividad)
     @param s Rugosidad
     @param r Reflectividad
     */
    public void setParam(float s, float r) {
        this.s = s;
        this.r = r;
    }

     /** No tiene ninguna funcion en esta clase */
    public void setParam(float s, float r, float p) {}

    public void setParam(float ns1,float ns2, float pd, float ps) {}

    public String[] usage() {
        String[] h = new String[3];
        h[0]="ON          Modelo para superficies rugosas y difusas de Oren-Nayar";
        h[1]="            Parametros:  Rugosidad       s ["+s+"]  ";
        h[2]="                         Reflectividad   r ["+r+"]  ";
        return h;
    }

    public String getName() {
        return "oren s="+s+" r="+r;
    }

    /**
     * Calcula el valor de BRDF para los angulos entrada/salida (entering angle - exiting angle)
     */
    public float eval(float thetai,float phii, float thetao ,float phio) {
        // Only the larger and smaller polar angles are used, and cos(phio - phii) is even, so
        // swapping entry and exit gives the same value.
        float TetaMax = Util.max(thetai, thetao);
        float TetaMin = Util.min(thetai,thetao);
        float pIpO = Util.cos(phio - phii);
        float Sr2 = Util.sqr(s);
        // With the default s=0.3, Sr2=0.09 and a = 1 - 0.045/0.42, about 0.893; s=0 gives a=1 and
        // b=c=0, leaving plain r/PI.
        float a = 1 - 0.5f * Sr2 / (Sr2 + 0.33f);
        float b;
        if (pIpO > 0) {
            b = 0.45f * Sr2 / (Sr2 + 0.09f) * Util.sin(TetaMax);
        } else {
            b = 0.45f*Sr2/(Sr2+0.09f)*(Util.sin(TetaMax)-Util.cube((2*TetaMin)/PI));
        }
        float c = 0.125f*Sr2/(Sr2+0.09f)*Util.sqr((4*TetaMax*TetaMin)/Util.sqr(PI));
        // tan grows without bound as TetaMin or the mean angle nears PI/2, so grazing angles give
        // very large values.
        double ton = a + pIpO*b*Math.tan(TetaMin) + (1.0 - Util.abs(pIpO))*c*Math.tan((TetaMax+TetaMin)/2.0);
        return ( r / PI)*(float)ton + ((0.17f*Util.sqr(r))/PI)*Sr2/(Sr2+0.13f)*(1 - pIpO*Util.sqr((2*TetaMin)/PI));
    }

}
