package wannabe.realistic.brdf;

import wannabe.realistic.math.Util;
import wannabe.realistic.math.Vector3D;

/** Clase para obtener la funcion PhongBRDF. Implementa los valores utilizados por Bui Tuong Phong.
    @see BRDF
  */
public class Phong_BRDF extends BRDF {

    public float n;

    /** Construye un modelo con los valores clasicos de phong BRDF */
    public Phong_BRDF() {
        n = 50;
        ks = 0.4f;
        kd = 0.6f;
    }

    /** Contruye un modelo con los parametros ya definidos */
    public Phong_BRDF(float n,float ks, float kd) {
        this.n = n;
        this.ks = ks;
        this.kd= kd;
    }

     /** Establece el exponente del modelo
        @param n Exponente del modelo (phong)
      */
    public void setParam(float n) {
        this.n= n;
        getName();
    }

    /** Establece los valores Ks y Kd
      @param newKs Nuevo coeficiente especular
      @param newKd Nuevo coeficiente difuso
      */
    public void setParam(float newKs, float newKd) {
        this.ks = newKs;
        this.kd= newKd;
        getName();
    }

    /** No tiene ninguna funcion en esta clase */
    public void setParam(float n1,float n2, float p) {/* sin funcion */}

    public void setParam(float n, float ks, float kd, float ka) {/* sin funcion */}

    /**
     * Devuelve una descripcion sobre el uso
     * de los parametros de la funcion.
     */
    public String[] usage() {
        String[] h = new String[4];
        h[0]="(phong)    Modelo de Phong BRDF                                 ";
        h[1]="Parametros: Exponente (brillo)          n  = ["+n+"]  ";
        h[2]="            Coeficiente especular       ks = ["+ks+"] ";
        h[3]="            Coeficiente difuso          kd = ["+kd+"] ";

        return h;
    }

    /**
     * Devuelve el nombre asignado al modelo
     */
    public String getName() {
        return "phong n="+n+" ks="+ks+" kd="+kd;
    }

    /**
      * Calcula el valor de BRDF para los angulos entrada/salida (entering angle - exiting angle)
      */
    public float eval(float tI,float pI, float tE,float pE) {      
        
    	tI = tI;
    	// Adding PI turns the entry azimuth half a circle, so s is the cosine between the exit
    	// direction and the mirror of the entry direction.
    	pI = pI+ PI;
    	float s =Util.sin(tI)*Util.cos(pI)*Util.sin(tE)*Util.cos(pE)+Util.sin(tI)*Util.sin(pI)*Util.sin(tE)*Util.sin(pE)+Util.cos(tI)*Util.cos(tE);

    	s = Util.between(s,0.0f,1.0f);// protege error numerico
    	s = Util.pow(s,n);
    	// kd is added without a 1/PI factor, and the specular part is divided by cos(tI) floored
    	// at 0.0001, so near grazing entry it can reach 10000 times ks*s.
    	return kd + ks * s / Util.max(0.0001f,Util.cos(tI));
    }
    
    
    
    /**
   * Calcula el valor de BRDF para las direcciones especificadas en vectores libres
   * @param incident vector con la direccion incidente del rayo de luz
   * @param normal   vector con la normal de la superficie
   * @param view     vector con la direccion del observador (recibe la luz)
   * @return Factor difuso + Factor especular (luz reflejada)
   */
  public  float eval(Vector3D incident, Vector3D normal, Vector3D view){

    float kp = incident.dot(normal) * 2.0f;
    float  v = normal.times(kp).minus( incident).dot(view);

    if (v> 1.0) v = 1.0f; // protects against numerical errors
    if (v<0) v = 0.0f;
    float specular = (float)Math.pow(v,n); // specular factor

    // As in the angle form, the specular part is divided by the cosine of the incidence, floored
    // at 0.0001.
    float costMax = incident.dot(normal);
    return kd + ks*specular/Util.max(0.0001f,costMax);
  }
  
  
  
  /** Calcula el valor de BRDF para las direcciones especificadas en vectores libres usando la normal por defecto de BRDF
   * @param incident vector con la direccion incidente del rayo de luz
   * @param view     vector con la direccion del observador (recibe la luz)
   * @return Factor difuso + Factor especular (luz reflejada)
   */
  public  float eval(Vector3D incident, Vector3D view){
      // Uses the shared static BRDF.normal, so every caller of this form evaluates against the
      // same normal.
      return eval(incident,BRDF.normal,view);
    }


}
