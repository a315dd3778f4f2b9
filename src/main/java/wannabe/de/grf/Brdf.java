/*
 * Builds a rendering BRDF model from a type code and an array of float parameters, wraps it in the
 * aspect-level BRDF, and keeps a readable description of the values used. The first constructor
 * picks the model class and reads the parameter positions that model needs. setName then registers
 * the model with the editor's manager and pushes the same parameters into its sliders through
 * doAssigment, so it must run after construction. The combination and file constructors create no
 * model, so setName stores only the name for them. The type codes are also indices into frType,
 * which gives the editor its labels.
 */
package wannabe.de.grf;

import wannabe.Amazing;
import wannabe.de.aspect.BRDF;
import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.brdf.Blinn_BRDF;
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

public class Brdf {
  private String id, fileName;
  /**
   * Wrapper handed out by getInstance; it stays null for combinations and file-based entries.
   */
  BRDF theBrdf;
  private String infoText;
  /**
   * Held by reference, not copied, so later changes to the caller's array show up in doAssigment.
   */
  private float[] params;
  private int type;
  /**
   * Set only from outside through setIndex; nothing in this class reads it.
   */
  private int index;
  /** place of this BRDF in the editor's catalogue, -1 while it is not there */
  int editorIndex = -1;

  /**
   * idx is a type code and val its parameters, and the length each case needs is fixed: 1 for
   * diffuse, specular and Shirley, 2 for Oren, 3 for Blinn, Lewis, Phong and He, 4 for Strauss and
   * Ward, 5 for Lafortune, Poulin and Torrance, and 3 or 6 for Schlick. A shorter array throws
   * ArrayIndexOutOfBoundsException. i selects Schlick's form and is printed for an unknown code.
   */
  public Brdf(int idx, float[] val, int i) {
    type = idx;
    params = val;
    switch (type) {
      case typeBlinn:
        // The exponent is truncated to an int, so 12.7 becomes 12, and infoText shows the
        // truncated value.
        instance = new Blinn_BRDF((int)params[0], params[1], params[2]);
        infoText = " blinn n="+(int)params[0]+" ks="+params[1]+" kd="+params[2];
        break;
      case typeDiffusePerf:
        instance = new Diffuse_BRDF(params[0]);
        infoText = " diffuse kd="+params[0];
        break;
      case typeHe:
        instance = new He_BRDF(Material.LAMBDA_ALUMINIUM, 32, Material.IOR_ALUMINIUM, Material.IOE_ALUMINIUM);
        // last argument: degrees to radians
        ((He_BRDF)instance).setParam(params[2], params[0], params[1], 0.0174532f);
        infoText = " he sigma="+params[0]+" tau="+params[1]+" lambda="+params[2];
        break;
      case typeLafortune:
        instance = new Lafortune_BRDF(params[0], params[1], params[2], (int)params[3], params[4]);
        infoText = " lafortune Cx="+params[0]+" Cy="+params[1]+" Cz="+params[2]+
        " n="+(int)params[3]+" kp="+params[4];
        break;
      case typeLewis:
        instance = new Lewis_BRDF((int)params[0], params[1], params[2]);
        infoText = " lewis n="+(int)params[0]+" ks="+params[1]+" kd="+params[2];
        break;
      case typeOren:
        instance = new ON_BRDF(params[0], params[1]);
        infoText = " oren s="+params[0]+" r="+params[1];
        break;
      case typePhong:
        instance = new Phong_BRDF((int)params[0], params[1], params[2]);
        infoText = " phong n="+(int)params[0]+" ks="+params[1]+" kd="+params[2];
        break;
      case typePoulin:
        instance = new Cyl_BRDF(params[0], params[1], params[2], params[3], params[4]);
        infoText = " poulin d="+params[0]+" h="+params[1]+" n="+params[2]+
        " ks="+params[3]+" kd="+params[4];
        break;
      case typeSchlick:
        // With i equal to 3, only three values are read. Any other i reads params[3..5] as the
        // second layer and sets isDouble, which doAssigment checks later.
        if (i==3) {
          instance = new Schlick_BRDF(params[0],params[1],params[2]);
          infoText = " schlick SC="+params[0]+" Sr="+params[1]+" Sp="+params[2]+" Ly=false";
        } else {
          instance = new Schlick_BRDF(params[0],params[1],params[2]);
          ((Schlick_BRDF)instance)._C = params[3];
          ((Schlick_BRDF)instance)._r = params[4];
          ((Schlick_BRDF)instance)._p = params[5];
          ((Schlick_BRDF)instance).isDouble =true;
          infoText = " schlick SC="+params[0]+" Sr="+params[1]+" Sp="+params[2]+" Ly=true DC="+params[3]+" Dr="+params[4]+" Dp="+params[5];
        }
        break;
      case typeStrauss:
        instance = new Strauss_BRDF(params[0], params[1], params[2], params[3]);
        infoText = " strauss s="+params[0]+" m="+params[1]+" ks="+params[2]+
        " kd="+params[3];
        break;
      case typeSpecularPerf:
        instance = new Specular_BRDF(params[0]);
        infoText = " specular ks="+params[0];
        break;
      case typeTorrance:
        instance = new TS_BRDF(params[0], params[1], params[2], params[3], params[4]);
        infoText = " torrance rough="+params[0]+" nreal="+params[1]+" nimag="+params[2]+
        " ks="+params[3]+" kd="+params[4];
        break;
      case typeWard:
        instance = new Ward_BRDF(params[0], params[1], params[2], params[3]);
        infoText = " ward sx="+params[0]+" sy="+params[1]+" ks="+params[2]+
        " kd="+params[3];
        break;
      case typeShirley:
        instance = new Coupled_BRDF(params[0]);
        infoText = " coupled Rm="+params[0];
        break;
      default:
        // For an unknown code no model is built, instance stays null, and setName will later skip
        // registration.
        System.out.println(" nueva BRDF "+i);
        break;
    }
    theBrdf = new BRDF(instance);
  }

  /**
   * Only the type is recorded; val, stack and top are not read, so this object carries no model or
   * parameters.
   */
  public Brdf(float[] val, BRDF[] stack, int top) {
    type = typeBrdfCombine;
    theBrdf = null;
  }

  /**
   * Records only the file name, with type -1 and no model instance.
   */
  public Brdf(String name) {
    fileName = name;
    type = typeBrdf;
    System.out.println(" BRDF from "+ fileName);
  }

  public String getFileName() { return fileName; }

  public BRDF getInstance() { return theBrdf; }

  public int getIndex() { return index; }
  public void setIndex(int i) { index=i; }

  /**
   * With no editor, only the name is stored. Catching NoClassDefFoundError lets this class run
   * when the editor classes are absent from the classpath. A BRDF read from a file (type -1, no
   * frType entry) or a combination has no model instance, so it is not registered.
   * The instance is registered before the GUI parameters are pushed and the used-info record is
   * filled.
   */
  public void setName(String name) { id = name;
    try {
      if (Amazing.editor==null) return;
    } catch (NoClassDefFoundError e) {
      // the editor is not available
      return;
    }
    if (instance == null) return;
    Amazing.editor.frManager.addBrdfInstance(type, frType[type], id, instance);
    // its place in the editor, for the meshes that use it
    editorIndex = Amazing.editor.frManager.getIndexUsed();
    doAssigment(Amazing.editor.frManager);
    // The used-info record gets the name, an empty string, the type code and its label, and then
    // the raw parameter array.
    Amazing.editor.frManager.getBrdfInfoUsed().set(name, "", type, frType[type]);
    Amazing.editor.frManager.getBrdfInfoUsed().setParams(params);
    System.out.println("Anadida con exito la BRDF "+name+" al catalogo -> "+infoText);
  }

  public String getDescription() { return infoText; }

  /**
   * Painting is switched off while several sliders are set one by one and switched back on at the
   * end. Slots are shared across models: 11 is ks, 12 is kd, 13 is n. Schlick's second layer
   * flag (21) comes from the instance and, only when it is set, its values from params[3..5]. A
   * type with no case only toggles doPaint.
   */
  private void doAssigment(BrdfFlavour gui) {
    // Blinn, Lewis and Phong share one layout, so params[0] (n) goes to slot 13 and params[1],
    // params[2] go to 11 and 12, not in array order.
    gui.doPaint = false;
    switch (type) {
      case typeBlinn:
        gui.setParameter(13, params[0]);
        gui.setParameter(11, params[1]);
        gui.setParameter(12, params[2]);
        break;
      case typeBrdfCombine:
        gui.setParameter(30, params[0]);
        break;
      case typeDiffusePerf:
        gui.setParameter(14, params[0]);
        break;
      case typeHe:
        // He's slots follow the params order (sigma, tau, lambda), unlike the reordered call in
        // the constructor.
        gui.setParameter(1, params[0]);
        gui.setParameter(2, params[1]);
        gui.setParameter(3, params[2]);
        break;
      case typeLafortune:
        gui.setParameter(25, params[0]);
        gui.setParameter(26, params[1]);
        gui.setParameter(27, params[2]);
        gui.setParameter(28, params[3]);
        gui.setParameter(29, params[4]);
        break;
      case typeLewis:
        gui.setParameter(13, params[0]);
        gui.setParameter(11, params[1]);
        gui.setParameter(12, params[2]);
        break;
      case typeOren:
        gui.setParameter(6, params[0]);
        gui.setParameter(14, params[1]);
        break;
      case typePhong:
        gui.setParameter(13, params[0]);
        gui.setParameter(11, params[1]);
        gui.setParameter(12, params[2]);
        break;
      case typePoulin:
        gui.setParameter(15, params[0]);
        gui.setParameter(16, params[1]);
        gui.setParameter(17, params[2]);
        gui.setParameter(11, params[3]);
        gui.setParameter(12, params[4]);
        break;
      case typeSchlick:
        // Slot 14 is shared by the first value of diffuse, Schlick and Shirley and by Oren's
        // second value, and slot 6 is used by Oren, Schlick and Torrance, so switching model
        // overwrites what the previous one left there.
        gui.setParameter(14, params[0]);
        gui.setParameter(6, params[1]);
        gui.setParameter(20, params[2]);
        gui.setParameter(21, ((Schlick_BRDF)instance).isDouble ? 1 : 0);
        if (((Schlick_BRDF)instance).isDouble) {
          gui.setParameter(22, params[3]);
          gui.setParameter(23, params[4]);
          gui.setParameter(24, params[5]);
        }
        break;
      case typeStrauss:
        gui.setParameter(18, params[0]);
        gui.setParameter(19, params[1]);
        gui.setParameter(11, params[2]);
        gui.setParameter(12, params[3]);
        break;
      case typeSpecularPerf:
        gui.setParameter(11, params[0]);
        break;
      case typeTorrance:
        gui.setParameter(6, params[0]);
        gui.setParameter(9, params[1]);
        gui.setParameter(10, params[2]);
        gui.setParameter(11, params[3]);
        gui.setParameter(12, params[4]);
        break;
      case typeWard:
        gui.setParameter(7, params[0]);
        gui.setParameter(8, params[1]);
        gui.setParameter(11, params[2]);
        gui.setParameter(12, params[3]);
        break;
      case typeShirley:
        gui.setParameter(14, params[0]);
        break;
    }
    gui.doPaint = true;
  }

  /**
   * The model behind theBrdf; setName checks it for null before it registers anything.
   */
  private wannabe.realistic.brdf.BRDF instance = null;

  /**
   * Consecutive codes 0 to 14, each matching the position of its label in frType.
   */
  public static final int typeBlinn = 0;
  public static final int typeBrdfCombine = 1;
  public static final int typeDiffusePerf = 2;
  public static final int typeHe = 3;
  public static final int typeLafortune = 4;
  public static final int typeLewis = 5;
  public static final int typeOren = 6;
  public static final int typePhong = 7;
  public static final int typePoulin = 8;
  public static final int typeSchlick = 9;
  public static final int typeStrauss = 10;
  public static final int typeSpecularPerf = 11;
  public static final int typeTorrance = 12;
  public static final int typeWard = 13;
  public static final int typeShirley = 14;
  /**
   * This code has no frType entry, so it must never be used to index that array.
   */
  public static final int typeBrdf = -1;
  /**
   * Fifteen labels indexed by type code; each Brdf object holds its own copy.
   */
  public String[] frType = new String[]
  { "Blinn BRDF", "Combinacion BRDFs", "BRDF Difusa", "He-Torrance BRDF",
  "Lafortune BRDF", "Lewis BRDF", "Oren-Nayar BRDF", "Phong BRDF",
  "Poulin-Fournier BRDF", "Schlick BRDF", "Strauss BRDF", "Specular BRDF",
  "Torrance-Sparrow BRDF", "Ward BRDF", "Shirley BRDF" };
}
