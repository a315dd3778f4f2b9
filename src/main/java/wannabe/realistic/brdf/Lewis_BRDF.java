package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/**
   Implementa la clase para calcular BRDF. Segun el modelo de Lewis
  */
public class Lewis_BRDF extends BRDF {
    public float n;

    /** Contructor por defecto */
    public Lewis_BRDF() {
        n = 50.0f;
        ks = 0.4f;
        kd = 0.6f;
    }

    /** Contruye un modelo con los parametros ya definidos */
    public Lewis_BRDF(float n, float ks, float kd) {
        this.n = n;
        this.ks = ks;
        this.kd= kd;
    }

    /** Establece el exponente
     @param n Exponente
     */
    public void setParam(float n) {
        this.n= n;
    }

    /** Establece los valores Ks y Kd
     @param ks Coeficiente reflexion especular
     @param kd Coeficiente reflexion difusa
     */
    public void setParam(float ks, float kd) {
        this.ks = ks;
        this.kd = kd;
    }

    /** No tiene ninguna funcion en esta clase */
    public void setParam(float ns1,float ns2, float p) {}

    public void setParam(float x1,float y1,float y, float z) {}


    /**
     * Devuelve una descripcion sobre el uso
     * de los parametros de la funcion.
     */

    public String[] usage() {
        String[] u = new String[4] ;
        u[0] ="Modelo de Lewis BRDF Fisicamente Plausible             ";
        u[1] = "Parametros : Exponente (brillo)          n  = ["+n+"]  ";
        u[2] = "             Coeficiente especular       ks = ["+ks+"] ";
        u[3] = "             Coeficiente difuso          kd = ["+kd+"] ";
        return u;
    }

    /** Devuelve el nombre asignado al modelo */
    public String getName() {
        return "lewis "+" n="+n+"  ks="+ks+" kd="+kd;
    }

    /**
     * Sin implementar en este modelo para direcciones en vectores libres
     * @param incident vector con la direccion incidente del rayo de luz
     * @param normal   vector con la normal de la superficie
     * @param view     vector con la direccion del observador (recibe la luz)
     * @return Siempre 0
     */
    public float eval(Vector3D incident, Vector3D normal, Vector3D view) {
    	return 0;
    }

    public float eval(float tI,float pI, float tE,float pE) {
        tI = tI;
        // Adding PI turns the entry azimuth half a circle, so s is the cosine between the exit
        // direction and the mirror of the entry direction.
        pI = pI+ PI;
        float s = Util.sin(tI)*Util.cos(pI)*Util.sin(tE)*Util.cos(pE)+
                  Util.sin(tI)*Util.sin(pI)*Util.sin(tE)*Util.sin(pE)+
                  Util.cos(tI)*Util.cos(tE);
        // Values below 0, for exits facing away from the mirror lobe, become 0, so pow never sees
        // a negative base.
        s = Util.between(s,0.0f,1.0f);// protects on numerical errors
        s = Util.pow(s,n);
        // (n+2)/(2*PI) normalises the cosine lobe; with the defaults n=50, ks=0.4, kd=0.6 the
        // mirror peak is 0.6/PI + 0.4*52/(2*PI), about 0.19 + 3.31 = 3.50.
        return kd/PI + ks*s*( n+2)/(2*PI);

    }

}
