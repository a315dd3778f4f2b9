package wannabe.realistic;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import wannabe.realistic.brdf.BRDF;
import wannabe.realistic.brdf.BRDFInfo;
import wannabe.realistic.brdf.Blinn_BRDF;
import wannabe.realistic.brdf.Combine_BRDF;
import wannabe.realistic.brdf.Coupled_BRDF;
import wannabe.realistic.brdf.Cyl_BRDF;
import wannabe.realistic.brdf.Diffuse_BRDF;
import wannabe.realistic.brdf.He_BRDF;
import wannabe.realistic.brdf.Lafortune_BRDF;
import wannabe.realistic.brdf.Lewis_BRDF;
import wannabe.realistic.brdf.Material;
import wannabe.realistic.brdf.ON_BRDF;
import wannabe.realistic.brdf.Phong_BRDF;
import wannabe.realistic.brdf.Schlick_BRDF;
import wannabe.realistic.brdf.Specular_BRDF;
import wannabe.realistic.brdf.Strauss_BRDF;
import wannabe.realistic.brdf.TS_BRDF;
import wannabe.realistic.brdf.Ward_BRDF;
import wannabe.realistic.math.Util;
import wannabe.realistic.model.ESMsg;
import wannabe.realistic.model.PanelGraph;
import wannabe.realistic.model.TheParams;

/**
 *	<FONT COLOR=darkred><B><P ALIGN="JUSTIFY">
 La clase BrdfFlavour almacena la informacion correspondiente a
 una BRDF. Crea/modifica los parametros utilizados para definir la BRDF.
 </FONT></B><br>
 */
public class BrdfFlavour
{
 /** Numero de modelos disponibles
	 */
 public static int nMODELS = 0;
 /** Numero de variables
	 */
 public static final int nVARS = 30;
 /** Numero de tipos de BRDF
	 */
 public static final int nTYPES = 15;
 /** Array de los BRDF almacenados en memoria.
 */
 public BRDF[] theBRDF;
 /** Array de los datos de las BRDF almacenados en memoria.
 */
 public BRDFInfo[] dataBRDF;
 /** Array de nombres de los BRDF
 */
 public String[] frName;
 /** Array de tipos de BRDF
 */
 public String[] frType;
 /** BRDF actual elegido.
 */
 private int curModel;
 /** Conjunto de parametros del BRDF.
 */
 public TheParams[] brdfpwin;
 /** Variables auxiliares de pintado.
 */
 public boolean pwinisopen,doPaint;
 /** Parametros del BRDF:<br>
 P_THETA: Angulo del vector incidente<br>
 P_SIGMA: Altura media de las micro facetas<br>
 P_TAU:  Longitud de correlacion de las irregularidades de la superficie<br>
 P_LAMBDA: Longitud de onda de la luz incidente<br>
 P_DOMEGA: Desplazamiento del angulo solido<br>
 P_DTHETA: Desplazamiento del espacio Theta<br>
 P_ROUGH: Rugosidad del material<br>
 P_ROUGHX: Rugosidad en eje X<br>
 P_ROUGHY: Rugosidad en eje Y<br>
 P_NREAL: Parte real factor Reflexion<br>
 P_NIMAG: Parte imaginaria factor Reflexion<br>
 P_SPEC: Cantidad de especular<br>
 P_DIFF: Cantidad de difusa<br>
 P_EXPON: Parametro expo Brillo especular<br>
 P_REFLEC: Parametro Reflectancia difusa<br>
 P_DISTAN: Distancia, altura o profundiad en la normal<br>
 P_ALTURA: Altura del plano superficie<br>
 P_BRILLO: Factor de brillo especular<br>
 P_SMOOTH: Factor de rugosidad<br>
 P_METAL: Factor de metalididad en K<br>
 P_ANISOT: Factor de anisotropia en K<br>
 P_DOUBLE: Si el parametro correspondiente es doble<br>
 P_CUNO, P_CDOS, P_CTRES: Coeficientes Cx, Cy, Cz para el modelo de Lafortune<br>
 P_COSLOB: Exponente del lobulo para el modelo de Lafortune<br>
 P_COEF: Coeficiente kp para el modelo de Lafortune<br>
 P_OP: Operacion que especifica el uso de los dos BRDF en Combine_BRDF<br>
 </B><br>
 */
 public static final int P_THETA = 0,P_SIGMA = 1,P_TAU = 2,P_LAMBDA = 3;
 public static final int P_DOMEGA = 4,P_DTHETA = 5,P_ROUGH = 6;
 public static final int P_ROUGHX = 7,P_ROUGHY = 8,P_NREAL = 9;
 public static final int P_NIMAG = 10,P_SPEC = 11,P_DIFF = 12;
 public static final int P_EXPON = 13,P_REFLEC = 14,P_DISTAN = 15;
 public static final int P_ALTURA = 16,P_BRILLO = 17,P_SMOOTH = 18;
 public static final int P_METAL = 19,P_ANISOT = 20,P_DOUBLE = 21;
 public static final int P_DREF = 22,P_DROU = 23,P_DANI = 24;
 public static final int P_CUNO = 25, P_CDOS = 26,P_CTRES = 27, P_COSLOB = 28;
 public static final int P_COEF = 29, P_OP = 30;
 /** Limites de variacion de parametros del BRDF
 */
 public static final float
  MIN_THETA = 0.0f,DEF_THETA = 45.0f,MAX_THETA = 89.999f, //vectors
  MIN_SIGMA = 0.0f,DEF_SIGMA = 0.4f,MAX_SIGMA = 10.0f,  //he-torr
  MIN_TAU = 0.0f,DEF_TAU = 1.77f,MAX_TAU = 10.0f,       //he-torr
  MIN_LAMBDA = 380.0f,DEF_LAMBDA = 550.0f,MAX_LAMBDA = 800.0f,//he-torr
  MIN_DOMEGA = 0.001f,DEF_DOMEGA = 0.1f,MAX_DOMEGA=1.0f, //he-torr
  MIN_DTHETA = 0.1f,DEF_DTHETA = 1.0f,MAX_DTHETA = 45.0f, //he-torr
  MIN_ROUGH = 0.0f,DEF_ROUGH = 1.0f,MAX_ROUGH=1.0f,       //two
  MIN_ROUGHX = 0.0f,DEF_ROUGHX = 0.05f,MAX_ROUGHX=1.0f,   //ward
  MIN_ROUGHY = 0.0f,DEF_ROUGHY = 0.3f,MAX_ROUGHY=1.0f,    //ward
  MIN_INDEX = -4.0f,DEF_INDEX = 4.0f,MAX_INDEX=10.0f,     //two
  MIN_EXPON = 0.0f,DEF_EXPON = 50.0f,MAX_EXPON=250.0f,    //blinn,...
  MIN_ESPEC = 0.0f,DEF_ESPEC = 0.4f,MAX_ESPEC=1.0f,       //blinn,...
  MIN_DIFF = 0.0f,DEF_DIFF = 0.6f,MAX_DIFF=1.0f,          //blinn,...
  MIN_REFLEC = 0.0f,DEF_REFLEC = 0.4f,MAX_REFLEC=1.00f,   //oren
  MIN_DIST = 0.0f,DEF_DIST = 2.0f,MAX_DIST=10.0f,         //cylinder
  MIN_ALTU = 0.0f,DEF_ALTU = 0.01f,MAX_ALTU=1.0f,         //cylinder
  MIN_BRIL = 0.0f,DEF_BRIL = 10.0f,MAX_BRIL=250.0f,       //cylinder
  MIN_SMOO = 0.0f,DEF_SMOO = 0.75f,MAX_SMOO=1.0f,         //schlick y strauss
  MIN_META = 0.0f,DEF_META = 0.5f,MAX_META=1.0f,          //strauss
  MIN_ANISOT = 0.0f,DEF_ANISOT = 0.2f,MAX_ANISOT=1.0f,    //schlick
  MIN_PARAMS = -5.0f,DEF_PARAMS = 0.2f,MAX_PARAMS=5.0f,   //lafortune
  MIN_COSLOB = 0.0f,DEF_COSLOB = 20.0f,MAX_COSLOB=50.0f;  //lafortune
 /** Constantes de identificacion de los BRDF correspondientes.
 */
 public static final int
  BLINN = 0, ARITMET = 1, DIFFUSE = 2, HTSG = 3, COSLOBE = 4,
  LEWIS = 5, OREN = 6, PHONG = 7, CYLIND = 8, SCHLICK = 9,
  STRAUSS = 10, SPECULAR = 11, TORRSPAR = 12, WARD = 13, COUPLED = 14;
 FancySoft owner;
 /** Constructor de la clase
 */
 public BrdfFlavour (FancySoft _owner)
 { owner=_owner;
  pwinisopen=false;
  doPaint=true;
  theBRDF=new BRDF[nVARS];
  dataBRDF=new BRDFInfo[nVARS];
  frName=new String[nVARS];
  frType=new String[nTYPES];
  brdfpwin=new TheParams[nVARS];
  curModel=-1;

  frType[BLINN] = "Blinn BRDF";
  frType[ARITMET]= "Combinacion BRDFs";
  frType[DIFFUSE] = "Diffuse BRDF";
  frType[HTSG] = "He-Torrance BRDF";
  frType[COSLOBE] = "Lafortune BRDF";
  frType[LEWIS] = "Lewis BRDF";
  frType[OREN] = "Oren-Nayar BRDF";
  frType[PHONG] = "Phong BRDF";
  frType[CYLIND] = "Poulin-Fournier BRDF";
  frType[SCHLICK] = "Schlick BRDF";
  frType[STRAUSS] = "Strauss BRDF";
  frType[SPECULAR] = "Specular BRDF";
  frType[TORRSPAR] = "Torrance-Sparrow BRDF";
  frType[WARD] = "Ward BRDF";
  frType[COUPLED] = "Shirley BRDF";
 }
  /** Asigna el valor de un determinado parametro.
 */
 public void setParameter (int model,float value)
 {
  // Every case casts the current BRDF to the class that owns the parameter, so curModel must
  // already point to an instance of that class. A mismatch throws ClassCastException. Ids with no
  // case are ignored.
  switch (model)
  {
    // He - Torr
   case P_THETA:
     // The angle is given in degrees and stored negated in radians for drawing, so 45 becomes
     // about -0.785. The He_BRDF parameters are then re-sent so its solid angle is recomputed
     // against the drawing's current theta step.
     float theta = -Util.deg2rad (value);
     owner.setDrawTheta (theta);
     // The fourth argument is always the larger of the drawing's theta step and the stored dOmega,
     // so the solid angle never falls below that step.
     theBRDF[curModel].setParam(
                   ((He_BRDF)theBRDF[curModel]).lambda0,
                   ((He_BRDF)theBRDF[curModel]).sigma0,
                   ((He_BRDF)theBRDF[curModel]).tau,
                   Util.max (owner.getDrawDiffTheta(),
                   ((He_BRDF)theBRDF[curModel]).dOmega));
      break;
    case P_SIGMA:
      theBRDF[curModel].setParam(
                   ((He_BRDF)theBRDF[curModel]).lambda0,
                   value,
                   ((He_BRDF)theBRDF[curModel]).tau,
                   Util.max (owner.getDrawDiffTheta(),
                   ((He_BRDF)theBRDF[curModel]).dOmega));
      break;
    case P_TAU:
      theBRDF[curModel].setParam(
                   ((He_BRDF)theBRDF[curModel]).lambda0,
                   ((He_BRDF)theBRDF[curModel]).sigma0,
                   value,
                   Util.max (owner.getDrawDiffTheta(),
                   ((He_BRDF)theBRDF[curModel]).dOmega));
      break;
    case P_LAMBDA:
      // Values of 380 or more are taken as nanometres and turned into micrometres, so 550 becomes
      // 0.55. Smaller values are passed on unchanged. getParameter multiplies by 1000 to return
      // nanometres.
      if ( value >= 380.0f) value*=0.001f;
      theBRDF[curModel].setParam(
                   value,
                   ((He_BRDF)theBRDF[curModel]).sigma0,
                   ((He_BRDF)theBRDF[curModel]).tau,
                   Util.max (owner.getDrawDiffTheta(),
                   ((He_BRDF)theBRDF[curModel]).dOmega));
      break;
    case P_DOMEGA:
      theBRDF[curModel].setParam(
                   ((He_BRDF)theBRDF[curModel]).lambda0,
                   ((He_BRDF)theBRDF[curModel]).sigma0,
                   ((He_BRDF)theBRDF[curModel]).tau,
                   Util.max (owner.getDrawDiffTheta(), value));
      break;
    //P_DTHETA: getDrawDiffTheta() is readonly
    case P_ROUGH:
      // This id is shared by three model types. Only the one matching the current instance is
      // updated, and any other type is left untouched.
      if ( theBRDF[curModel] instanceof TS_BRDF )
        theBRDF[curModel].setParam(
                       value,
                       ((TS_BRDF)theBRDF[curModel]).n.re,
                       ((TS_BRDF)theBRDF[curModel]).n.im);
      if ( theBRDF[curModel] instanceof ON_BRDF )
        theBRDF[curModel].setParam (value, ((ON_BRDF)theBRDF[curModel]).r);
      if ( theBRDF[curModel] instanceof Schlick_BRDF )
        theBRDF[curModel].setParam (((Schlick_BRDF)theBRDF[curModel]).C, value, ((Schlick_BRDF)theBRDF[curModel]).p);
      break;
    case P_ROUGHX:
      // The Ward third argument is always passed as 0.
      theBRDF[curModel].setParam(value, ((Ward_BRDF)theBRDF[curModel]).sy, 0.0f);
      break;
    case P_ROUGHY:
      theBRDF[curModel].setParam(((Ward_BRDF)theBRDF[curModel]).sx, value, 0.0f);
      break;
    case P_NREAL:
      theBRDF[curModel].setParam(((TS_BRDF)theBRDF[curModel]).s, value ,((TS_BRDF)theBRDF[curModel]).n.im);
      break;
    case P_NIMAG:
      theBRDF[curModel].setParam(((TS_BRDF)theBRDF[curModel]).s, ((TS_BRDF)theBRDF[curModel]).n.re, value);
      break;
    case P_SPEC:
      // Specular_BRDF takes only ks. The other models take the ks, kd pair and keep their current
      // kd.
      if ( theBRDF[curModel] instanceof Specular_BRDF )
        theBRDF[curModel].setParam (value);
      else
        theBRDF[curModel].setParam(value, theBRDF[curModel].kd);
      break;
    case P_DIFF:
      theBRDF[curModel].setParam(theBRDF[curModel].ks, value);
      break;
    case P_EXPON:
      theBRDF[curModel].setParam(value);
      break;
    case P_REFLEC:
      if ( theBRDF[curModel] instanceof Diffuse_BRDF )
        theBRDF[curModel].setParam (value);
      if ( theBRDF[curModel] instanceof ON_BRDF )
        theBRDF[curModel].setParam(((ON_BRDF)theBRDF[curModel]).s, value);
      if ( theBRDF[curModel] instanceof Schlick_BRDF )
        theBRDF[curModel].setParam(value, ((Schlick_BRDF)theBRDF[curModel]).r, ((Schlick_BRDF)theBRDF[curModel]).p);
      if ( theBRDF[curModel] instanceof Coupled_BRDF )
        theBRDF[curModel].setParam (value);
      break;
    case P_DISTAN:
      theBRDF[curModel].setParam(value, ((Cyl_BRDF)theBRDF[curModel]).h, ((Cyl_BRDF)theBRDF[curModel]).n);
      break;
    case P_ALTURA:
      theBRDF[curModel].setParam(((Cyl_BRDF)theBRDF[curModel]).d, value, ((Cyl_BRDF)theBRDF[curModel]).n);
      break;
    case P_BRILLO:
      theBRDF[curModel].setParam (((Cyl_BRDF)theBRDF[curModel]).d, ((Cyl_BRDF)theBRDF[curModel]).h, value);
      break;
    case P_SMOOTH:
      theBRDF[curModel].setParam(value, ((Strauss_BRDF)theBRDF[curModel]).m, 0.0f);
      break;
    case P_METAL:
      theBRDF[curModel].setParam(((Strauss_BRDF)theBRDF[curModel]).s, value, 0.0f);
      break;
    case P_ANISOT:
      theBRDF[curModel].setParam (((Schlick_BRDF)theBRDF[curModel]).C, ((Schlick_BRDF)theBRDF[curModel]).r, value);
      break;
    case P_DOUBLE:
      ((Schlick_BRDF)theBRDF[curModel]).isDouble = (value > 0.0f);
      break;
    case P_DREF:
      ((Schlick_BRDF)theBRDF[curModel])._C = value;
      break;
    case P_DROU:
      ((Schlick_BRDF)theBRDF[curModel])._r = value;
      break;
    case P_DANI:
      ((Schlick_BRDF)theBRDF[curModel])._p = value;
      break;
    case P_CUNO:
      theBRDF[curModel].setParam (value, ((Lafortune_BRDF)theBRDF[curModel]).cy, ((Lafortune_BRDF)theBRDF[curModel]).cz);
      break;
    case P_CDOS:
      theBRDF[curModel].setParam(((Lafortune_BRDF)theBRDF[curModel]).cx, value, ((Lafortune_BRDF)theBRDF[curModel]).cz);
      break;
    case P_CTRES:
      theBRDF[curModel].setParam(((Lafortune_BRDF)theBRDF[curModel]).cx, ((Lafortune_BRDF)theBRDF[curModel]).cy, value);
      break;
    case P_COSLOB:
      theBRDF[curModel].setParam (value, ((Lafortune_BRDF)theBRDF[curModel]).kp);
      break;
    case P_COEF:
      theBRDF[curModel].setParam (((Lafortune_BRDF)theBRDF[curModel]).n, value);
      break;
    case P_OP:
      // Only exactly 0, 1 or 2 change the operation. Any other value leaves op as it was.
      if (value == 0.0f)
        ((Combine_BRDF)theBRDF[curModel]).op = 0;
      if (value == 1.0f)
        ((Combine_BRDF)theBRDF[curModel]).op = 1;
      if (value == 2.0f)
        ((Combine_BRDF)theBRDF[curModel]).op = 2;
      break;
  }
  // Callers can clear doPaint to apply several parameters in a row and repaint only once.
  if (doPaint) owner.paintComponent();
}
 /** Retorna el valor de un determinado parametro.
 */
 public float getParameter (int model)
 {
  // Ids with no stored value, such as P_THETA and P_DTHETA, return 0.
  float fparam=0;
  switch (model)
  {
    // He - Torr
    case P_THETA:
     break;
    case P_SIGMA:
      fparam=((He_BRDF)theBRDF[curModel]).sigma0;
      break;
    case P_TAU:
      fparam=((He_BRDF)theBRDF[curModel]).tau;
      break;
    case P_LAMBDA:
      // lambda0 is kept in micrometres, so 0.55 is returned as 550 to match the slider range.
      fparam=((He_BRDF)theBRDF[curModel]).lambda0*1000.0f;
      break;
    case P_DOMEGA:
      fparam=((He_BRDF)theBRDF[curModel]).dOmega;
      break;
    case P_DTHETA:
     break;
    case P_ROUGH:
      if ( theBRDF[curModel] instanceof TS_BRDF )
        fparam = ((TS_BRDF)theBRDF[curModel]).s; // Alphab
      if ( theBRDF[curModel] instanceof ON_BRDF )
        fparam = ((ON_BRDF)theBRDF[curModel]).s; // Sigma
      if ( theBRDF[curModel] instanceof Schlick_BRDF )
        fparam = ((Schlick_BRDF)theBRDF[curModel]).r; // Sigma 1
      break;
    case P_ROUGHX:
      fparam = ((Ward_BRDF)theBRDF[curModel]).sx;
      break;
    case P_ROUGHY:
      fparam = ((Ward_BRDF)theBRDF[curModel]).sy;
      break;
    case P_NREAL:
      fparam = ((TS_BRDF)theBRDF[curModel]).n.re;
      break;
    case P_NIMAG:
      fparam = ((TS_BRDF)theBRDF[curModel]).n.im;
        break;
    case P_SPEC:
      fparam = theBRDF[curModel].ks;
      break;
    case P_DIFF:
      fparam=theBRDF[curModel].kd;
      break;
    case P_EXPON:
      if ( theBRDF[curModel] instanceof Phong_BRDF )
        fparam = ((Phong_BRDF)theBRDF[curModel]).n;
      if ( theBRDF[curModel] instanceof Blinn_BRDF )
        fparam = ((Blinn_BRDF)theBRDF[curModel]).n;
      if ( theBRDF[curModel] instanceof Lewis_BRDF )
       fparam = ((Lewis_BRDF)theBRDF[curModel]).n;
    case P_REFLEC:
      if ( theBRDF[curModel] instanceof Diffuse_BRDF )
        fparam = ((Diffuse_BRDF)theBRDF[curModel]).r;
      if ( theBRDF[curModel] instanceof ON_BRDF )
        fparam = ((ON_BRDF)theBRDF[curModel]).r;
      if ( theBRDF[curModel] instanceof Schlick_BRDF )
        fparam = ((Schlick_BRDF)theBRDF[curModel]).C;
      if ( theBRDF[curModel] instanceof Coupled_BRDF )
        fparam = ((Coupled_BRDF)theBRDF[curModel]).Rm;
      break;
    case P_DISTAN:
      fparam=((Cyl_BRDF)theBRDF[curModel]).d;
      break;
    case P_ALTURA:
      fparam=((Cyl_BRDF)theBRDF[curModel]).h;
      break;
    case P_BRILLO:
      fparam=((Cyl_BRDF)theBRDF[curModel]).n;
      break;
    case P_SMOOTH:
      fparam=((Strauss_BRDF)theBRDF[curModel]).s;
      break;
    case P_METAL:
      fparam=((Strauss_BRDF)theBRDF[curModel]).m;
      break;
    case P_ANISOT:
      fparam = ((Schlick_BRDF)theBRDF[curModel]).p;
      break;
    case P_DOUBLE:
      // Reported as 1 or -1 so that sending it back through setParameter restores the same flag.
      fparam = ((Schlick_BRDF)theBRDF[curModel]).isDouble ? 1.0f : -1.0f;
      break;
    case P_DREF:
      fparam = ((Schlick_BRDF)theBRDF[curModel])._C;
      break;
    case P_DROU:
      fparam = ((Schlick_BRDF)theBRDF[curModel])._r;
      break;
    case P_DANI:
      fparam = ((Schlick_BRDF)theBRDF[curModel])._p;
      break;
    case P_CUNO:
      fparam = ((Lafortune_BRDF)theBRDF[curModel]).cx;
      break;
    case P_CDOS:
      fparam = ((Lafortune_BRDF)theBRDF[curModel]).cy;
      break;
    case P_CTRES:
      fparam = ((Lafortune_BRDF)theBRDF[curModel]).cz;
      break;
    case P_COSLOB:
      fparam = ((Lafortune_BRDF)theBRDF[curModel]).n;
      break;
    case P_COEF:
      fparam = ((Lafortune_BRDF)theBRDF[curModel]).kp;
      break;
    case P_OP:
      fparam = ((Combine_BRDF)theBRDF[curModel]).op;
      break;
 }
 return fparam;
 }
 /** Cambia el modelo de BRDF utilizado.
 @param curmod indice del BRDF.
 */
 public void setModel (int curmod)
 {
  Point pt;

  // Negative indexes (the combo while it is emptied) and indexes at or beyond the number of
  // created instances are ignored.
  if  (curmod<0 || curmod>=nMODELS) return;
  // Nothing changes until an instance has been created and selected.
  if  (curModel<0) return;
  // When a parameter window is showing, it is replaced by the new model's window at the same
  // screen position, so the user keeps one window in place.
  if ( brdfpwin[curModel].isVisible() )
   {
    brdfpwin[curModel].setVisible (false);
    pt = brdfpwin[curModel].getLocation();
    curModel=curmod;
    brdfpwin[curModel].setLocation (pt.x,pt.y);
    brdfpwin[curModel].setVisible (true);
   } else
      curModel=curmod;
  owner.frPanel.setStatusText();
  owner.paintComponent();
 }
   /** Cambia el indice del BRDF en uso sin repintar.
 */
 public void setModelUsed (int curmod)
 {
  // Changes the index only. Unlike setModel it does not swap windows, update the status text or
  // repaint.
  if  (curmod>=nMODELS) return;
  curModel=curmod;
 }

 /** Muestra las caracteristicas de los BRDF.
 */
 public void showBrdfInfo()
 {
  new ESMsg(theBRDF[curModel].usage(),owner);
 }

  /** Retorna la clase principal.
 */
 public FancySoft getMasterClass()
 { return owner; }

 /** Inicializa los parametros de entrada.
 */
 public void initParamWindow()
 {
  // The fields are refreshed before pack so the window is sized to the current values.
  brdfpwin[curModel].updateParams();
  brdfpwin[curModel].pack();
 }

 /** Muestra las propiedades de las BRDF
 */
 public void showProperties ()
 {
  if  (curModel<0) return;
  // Acts as a toggle. A single pwinisopen flag is shared by all models, so it describes whichever
  // window was last opened or closed.
  if ( pwinisopen )
  {
   brdfpwin[curModel].setVisible (false);
   pwinisopen = false;
  } else
   {
    initParamWindow();
    brdfpwin[curModel].setVisible (true);
    pwinisopen = true;
   }
  }
 /** Crea una nueva instancia de un determinado modelo de BRDF
 */
 public BRDFInfo newBrdfInstance(int type,String _name,String _im)
 {
  // Unknown types return null before any slot is used.
  if  ( type >= nTYPES) return null;

  // Se crea una nuevo BRDF
  frName[nMODELS]=_im+"::"+_name;
  brdfpwin[nMODELS]=new TheParams(this,_im);
  // The new instance becomes the current one before its window variables are set.
  curModel=nMODELS;
  // The ids given to setVariables decide which parameters the window edits. Each one must have a
  // case in setParameter and getParameter that fits this BRDF class.
  switch (type)
  {
   case BLINN:
   {
    theBRDF[nMODELS]=new Blinn_BRDF();
    brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }
   case ARITMET:
   {
    theBRDF[nMODELS]=new Combine_BRDF();
    brdfpwin[nMODELS].setVariables(P_OP);
    break;
   }
   case DIFFUSE:
   {
    theBRDF[nMODELS]=new Diffuse_BRDF();
    brdfpwin[nMODELS].setVariables(P_REFLEC);
    break;
   }
   case HTSG:
   {
    // Built with the aluminium constants from Material.
    theBRDF[nMODELS]=new He_BRDF(Material.LAMBDA_ALUMINIUM,32,Material.IOR_ALUMINIUM,Material.IOE_ALUMINIUM);
    brdfpwin[nMODELS].setVariables(P_THETA,P_SIGMA,P_TAU,P_LAMBDA,P_DOMEGA);
    break;
   }

   case COSLOBE:
   {
    theBRDF[nMODELS]=new Lafortune_BRDF();
    brdfpwin[nMODELS].setVariables(P_CUNO,P_CDOS,P_CTRES,P_COSLOB,P_COEF);
    break;
   }
   case LEWIS:
   {
    theBRDF[nMODELS]=new Lewis_BRDF();
    brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }

   case OREN:
   {
     theBRDF[nMODELS]=new ON_BRDF();
     brdfpwin[nMODELS].setVariables(P_ROUGH,P_REFLEC);
    break;
   }
   case PHONG:
   {
     theBRDF[nMODELS]=new Phong_BRDF();
     brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }
   case CYLIND:
   {
    theBRDF[nMODELS]=new Cyl_BRDF();
    brdfpwin[nMODELS].setVariables(P_DISTAN,P_ALTURA,P_BRILLO,P_SPEC,P_DIFF);
    break;
    }
    case SCHLICK:
   {
    theBRDF[nMODELS]=new Schlick_BRDF();
    brdfpwin[nMODELS].setVariables(P_REFLEC,P_ROUGH,P_ANISOT,P_DOUBLE);
    break;
   }
   case STRAUSS:
   {
     theBRDF[nMODELS]=new Strauss_BRDF();
     brdfpwin[nMODELS].setVariables(P_SMOOTH,P_METAL,P_SPEC,P_DIFF);
    break;
    }
    case SPECULAR:
    {
    theBRDF[nMODELS]=new Specular_BRDF();
    brdfpwin[nMODELS].setVariables(P_SPEC);
    break;
    }
    case TORRSPAR:
    {
    theBRDF[nMODELS]=new TS_BRDF();
    brdfpwin[nMODELS].setVariables(P_ROUGH,P_NREAL,P_NIMAG,P_SPEC,P_DIFF);
    break;
   }
   case WARD:
   {
    theBRDF[nMODELS]=new Ward_BRDF();
    brdfpwin[nMODELS].setVariables(P_ROUGHX,P_ROUGHY,P_SPEC,P_DIFF);
    break;
   }
   case COUPLED:
   {
     theBRDF[nMODELS]=new Coupled_BRDF();
     brdfpwin[nMODELS].setVariables(P_REFLEC);
     break;
   }
  }
  // The info object starts empty and the caller fills in its name. The post-increment returns the
  // new slot and then counts it.
  dataBRDF[nMODELS]=new BRDFInfo(this);
  // at this point the name is empty!!!
  return dataBRDF[nMODELS++];
 }

 /** Anade una instancia ya creada de un determinado modelo de BRDF
 */
 public BRDFInfo addBrdfInstance(int type,String _name,String _im,BRDF _theBRDF)
 {
  // Same as newBrdfInstance but wraps an existing BRDF. type must match the class of _theBRDF,
  // because the chosen variables decide which casts setParameter makes.
  if  ( type >= nTYPES) return null;

  // Se crea una nuevo BRDF
  frName[nMODELS]=_im+"::"+_name;
  brdfpwin[nMODELS]=new TheParams(this,_im);
  curModel=nMODELS;
  theBRDF[nMODELS] = _theBRDF;
  switch (type)
  {
   case BLINN:
   {
    brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }
   case ARITMET:
   {
    brdfpwin[nMODELS].setVariables(P_OP);
    break;
   }
   case DIFFUSE:
   {
    brdfpwin[nMODELS].setVariables(P_REFLEC);
    break;
   }
   case HTSG:
   {
    brdfpwin[nMODELS].setVariables(P_THETA,P_SIGMA,P_TAU,P_LAMBDA,P_DOMEGA);
    break;
   }
   case COSLOBE:
   {
    brdfpwin[nMODELS].setVariables(P_CUNO,P_CDOS,P_CTRES,P_COSLOB,P_COEF);
    break;
   }
   case LEWIS:
   {
    brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }

   case OREN:
   {
    brdfpwin[nMODELS].setVariables(P_ROUGH,P_REFLEC);
    break;
   }
   case PHONG:
   {
    brdfpwin[nMODELS].setVariables(P_SPEC,P_DIFF,P_EXPON);
    break;
   }
   case CYLIND:
   {
    brdfpwin[nMODELS].setVariables(P_DISTAN,P_ALTURA,P_BRILLO,P_SPEC,P_DIFF);
    break;
    }
    case SCHLICK:
   {
    brdfpwin[nMODELS].setVariables(P_REFLEC,P_ROUGH,P_ANISOT,P_DOUBLE);
    break;
   }
   case STRAUSS:
   {
    brdfpwin[nMODELS].setVariables(P_SMOOTH,P_METAL,P_SPEC,P_DIFF);
    break;
    }
    case SPECULAR:
    {
    brdfpwin[nMODELS].setVariables(P_SPEC);
    break;
    }
    case TORRSPAR:
    {
    brdfpwin[nMODELS].setVariables(P_ROUGH,P_NREAL,P_NIMAG,P_SPEC,P_DIFF);
    break;
   }
   case WARD:
   {
    brdfpwin[nMODELS].setVariables(P_ROUGHX,P_ROUGHY,P_SPEC,P_DIFF);
    break;
   }
   case COUPLED:
   {
    brdfpwin[nMODELS].setVariables(P_REFLEC);
    break;
   }
  }
  dataBRDF[nMODELS]=new BRDFInfo(this);
   // at this point the name is empty!!!
  return dataBRDF[nMODELS++];
 }

 /** Elimina una instancia el modelo de BRRDF.
 */
 public void delBrdfInstance()
 {
  // Does nothing when no instances exist.
  if ( nMODELS > 0)
  {
   theBRDF[nMODELS] = null;
   dataBRDF[nMODELS] = null;
   brdfpwin[nMODELS] = null;
   nMODELS--;
  }
 }

 /** Retrona el BRDF en uso.
 */
 public BRDF getBrdfUsed()
 {
 // Returns null until some instance has been selected.
 if (curModel<0) return null;
 return theBRDF[curModel];
 }

   /** Retorna el indice del BRDf en uso.
 */
 public int getIndexUsed()
 { return curModel; }

   /** Retorna la informacion del BRDF en uso.
 */
 public BRDFInfo getBrdfInfoUsed()
 {
 if (curModel<0) return null;
 return dataBRDF[curModel];
 }

 /** Imprime por consola el estado del BRDF en uso.
 @param txt texto inicial
 */
 private void debuging(String txt)
 {
  // The index is always printed. Details are added only when a model is selected.
  txt+="---------------"+curModel;
  if ( curModel >= 0)
  {
   txt+=" ... ";
   txt+=dataBRDF[curModel].getShort();
   txt+="\n      = "+theBRDF[curModel].getName();
   txt+="\n nMODELS "+nMODELS;
   txt+="\n--------------------------------------------------------------------\n";
  }
  System.out.println(txt);
 }

 // BOTONES DEL RATON
 static class ClickListener extends MouseAdapter
 {

  private final BrdfFlavour flavour;
  private final PanelGraph graph;

  ClickListener (BrdfFlavour _flavour, PanelGraph _graph)
  { flavour = _flavour; graph = _graph; }

  /** mousePressed.
 */
  public void mousePressed (MouseEvent e)
  {
   // Left and right buttons are checked separately. The left starts an interaction and the right
   // toggles the parameter window.
   if (SwingUtilities.isLeftMouseButton(e))
    graph.mDown(e);
   if (SwingUtilities.isRightMouseButton(e))
    flavour.showProperties();
  }
  /**
  Accion de soltar el boton.
 */
 public void mouseReleased (MouseEvent e)
 { graph.mUp(e.getX(),e.getY()); }

 /**
  * Entering the component needs no action.
  */
 public void mouseEntered (MouseEvent e)
 { }

 /**
  * Leaving the component is passed on so any interaction in progress can end.
  */
 public void mouseExited (MouseEvent e)
 { graph.mExit();  }
 }
}
