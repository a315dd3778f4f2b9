package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;

/** 
   Clase para obtener la funcion LafortuneBRDF. 
    @see BRDF
  */
public class Lafortune_BRDF extends BRDF {

    public float cx,cy,cz,n,kp;

    /** Construye un modelo con los valores clasicos de phong BRDF */
    public Lafortune_BRDF() {
        // Negative cx and cy flip the x and y of the entry direction, so the lobe peaks near the
        // mirror direction; with equal magnitudes it stays symmetric around the normal.
        cx = cy = -1.0f;
        cz = 0.95f;
        n  = 20.0f;
    }

    /** Contruye un modelo con los parametros ya definidos */
    public Lafortune_BRDF(float cx,float cy,float cz,float n,float kp) {
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.n = n;
        this.kp = kp;
    }

    /** Contruye un modelo con los coeficientes y el exponente; kp queda por defecto */
    public Lafortune_BRDF(float cx,float cy,float cz,float n) {
        this(cx, cy, cz, n, 0.0f);
    }

    /** No tiene ninguna funcion en esta clase */
    public void setParam(float Ka) {}

    public void setParam(float n, float kp) {
        this.n = n;
        this.kp = kp;
    }

    public void setParam(float cx, float cy, float cz) {
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
    }

    public void setParam(float cx, float cy, float cz, float n) {/* sin uso */}

    /**
     * Devuelve una descripcion sobre el uso
     * de los parametros de la funcion.
     */
    public String[] usage() {
        String[] u = new String[5] ;
        u[0] ="Lafortune :: Generalized Cosine Lobe";
        u[1] ="       Parametros:  Cx = Cy == Clasic Cosine Lobe";
        u[2] = "       Cx ["+cx+"]  Cy ["+cy+"]   Cz  ["+cz+"]  ";
        u[3] = "       Exponente del Coseno      n   ["+n+"] " ;
        u[4] = "       Coeficiente               kp  ["+kp+"] " ;
        return u;
    }

    /**
     * Devuelve el nombre asignado al modelo
     */
    public String getName() {
        return "lafortune"+" Cx="+cx+" Cy="+cy+" Cz="+cz+" n="+n+" kp="+kp;
    }

    /** Albedo del lobulo coseno; recibe directamente el coseno del angulo */
    private float albedo(float cos_theta) {
        float t1 = 0.0f;
        float t2 = 0.0f;

        float r = Util.sqrt(cos_theta);

        float thc;

        float m;

        if ( n != 0.0f )  {
            m = r;
            thc = PI - (float)Math.acos(cos_theta);
        } else {
            m = thc = PI/2.0f;
        }

        float k = 0.0f;
        // Runs once for each even k up to n-2: ten terms for n=20, none for n below 2.
        for(;  k <= n-2.0f ; k +=2.0f) {
            t1 += m;
            m = m * r * r * (k+1.0f)/(k+2.0f);
        }

        return 2.0f *(m + cos_theta*thc + cos_theta*cos_theta*t1)/(n+2.0f) ;
    }

    /**
     * Calcula el valor de BRDF para los angulos entrada/salida (entering angle - exiting angle)
     */
    public float eval(float tI,float pI,float tE,float pE) {
        float sintI =  Util.sin(tI), costI = Util.cos(tI);
        float sintE = Util.sin(tE);
        float Vx = sintI*Util.cos(pI);
        float Vy =  sintI*Util.sin(pI);
        // Clamping z to [0.0001, 1] treats directions below the surface as almost grazing, so the
        // cz term never turns negative.
        float Vz = Util.between(costI, 0.0001f, 1.0f);
        float Wx = sintE*Util.cos(pE);
        float Wy = sintE*Util.sin(pE);
        float Wz = Util.between(Util.cos(tE), 0.0001f, 1.0f);

        // Negative sums clamp to 0 before the power, so the result is never negative and a
        // fractional n never gets a negative base.
        return Util.pow(Util.max(cx*Vx*Wx + cy*Vy*Wy + cz*Vz*Wz, 0.0f), n);
    }

}
