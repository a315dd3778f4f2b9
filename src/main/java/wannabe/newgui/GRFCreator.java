package wannabe.newgui;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.Amazing;
import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.FancySoft;
import wannabe.realistic.brdf.BRDFInfo;

/** Managing the "scene file", the file that represents the 3D models,
	BRDF properties and rendering information.
	It also holds utilities to manage BRDF parameters */

public class GRFCreator
{ private static int maxShapes = 350;
  private static StringBuffer faceBuf[];
  private static StringBuffer vertBuf[];
  private static String shapeInfo[];
  private static String shapeUses[] = new String[maxShapes];
  public static int nModels;
  private static String compInfo;
  private static boolean debug = false;
  private static boolean promediar = false;
  public static BoundingBox caja;
  
  /**
   * All fields are static, so each new instance resets the state shared by every caller. Every
   * slot gets an empty buffer so later appends never find null.
   */
  public GRFCreator()
  {
	faceBuf = new StringBuffer[maxShapes];
	vertBuf = new StringBuffer[maxShapes];
	shapeInfo = new String[maxShapes];
	shapeUses = new String[maxShapes];
	caja = new BoundingBox((Bounds) null);

	for (int i = 0; i < maxShapes; i++)
	  { faceBuf[i] = new StringBuffer(512);
        vertBuf[i] = new StringBuffer(512);
		shapeInfo[i] = "";
		shapeUses[i]="";
	  }
	compInfo = "";
	nModels = 0;
	DataUtils.nComponent = 0;
	doInclude = false;
	rgbBuf = new Vector();
	texBuf = new Vector();
	transBuf = new Vector();
	brdfBuf = new Vector();
	putBoxWith = 0;
	space = "";
  }
  
  void readSubObj(InputStreamReader isr) 
									throws java.io.IOException
  { }

  public void setProp(int prop, Object value)
  { } 
  
  public static void putComp(String s)
  { compInfo += s; 
	DataUtils.nComponent++; System.out.println(" **** putBox : Component"); }

  public static void putBox(String s)
  { 
	nModels++; 
	compInfo += s;
  }

  /**
   * Stores at index nModels and then advances it. Since the arrays hold maxShapes (350) slots, the
   * 351st call without a reset throws ArrayIndexOutOfBoundsException.
   */
  public static void putBox(String s, StringBuffer fbuf, 
							StringBuffer vbuf, Bounds b)
  { shapeInfo[nModels] = s;
	faceBuf[nModels] = fbuf;
	vertBuf[nModels] = vbuf;
    // caja starts as an empty box, so the combined bounds cover only the boxes added.
    // Combining (1,1,1)-(2,2,2) gives (1,1,1)-(2,2,2).
    caja.combine(b);
	nModels++;
	DataUtils.nComponent++;
	System.out.println(" **** putBox : DEPRECATED");
  }

  /** Put a box using an already included texture/rgb
  */
  public static void putBox(String s, String uses)
  { compInfo += s;
	// The uses string goes into the current slot before nModels advances, so it pairs with this
	// box.
	shapeUses[nModels] = uses; nModels++;
	if (debug) System.out.println(" **** putBox : USES");
  }

  public static void setModeNormals(boolean b)
  { promediar = b; if (debug)
	System.out.println("Sobre normales: promediar = " + promediar);
  }

  public static boolean getModeNormals()
  { return promediar;
  }


  /**
   * Returns null when no component or model was recorded. The count adds both, e.g. 2 components
   * and 3 models report 5 meshes.
   */
  public static String makeStats()
  { String res;
	if ( DataUtils.nComponent < 1 && nModels < 1) return null;
	res = 
	"     N\u00famero de mallas generadas : " + (DataUtils.nComponent+nModels) + "\n";
	if (compInfo != null)
	res += compInfo + "\n\n ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ \n";
	return res;
  }

  //
  // Manage rgb, textures, and transforms
  //
  private static Vector rgbBuf = new Vector();
  private static Vector texBuf = new Vector();
  private static Vector transBuf = new Vector();
  private static Vector brdfBuf = new Vector();
  public static boolean doInclude;
  private static String grfincluded;
  public static int putBoxWith = 0;
  public static String space = "";

  public static void putMaterial(Material mat, String withName)
  { Color3f col = new Color3f();
	
	if (debug) System.out.println(">> defRGB << " + withName);

	mat.getSpecularColor(col);
	rgbBuf.addElement(new String("def "+withName+" = rgb("+col.x+","+
									col.y+","+col.z+")"+"\n") );
	// space grows by one character per definition and is reset to empty in closeBloqueDef.
	space = space + " ";
  }

  public static void putTexture(String arg, String withName)
  { texBuf.addElement(new String("def "+withName+" = texture "+"\""+arg+"\""+"\n") );
	if (debug) System.out.println(">> def Textures << " + withName);
	// Fills the slot the next box will take, without advancing nModels.
	shapeUses[nModels] = "texture" + " " + withName; 
	// Each increment asks closeBloqueDef for one more "end" line.
	putBoxWith++;
	space = space + " ";
  }

  /** Place definitions of rgbs and textures found on the scene, so
      they can be reused afterwards on the matter properties. */
  public static void placeDefines(OutputStreamWriter osr) throws java.io.IOException
  { String cads;
    Enumeration em = rgbBuf.elements();
    while (em.hasMoreElements())
    { cads = (String) em.nextElement(); // DEBUG  
	  System.out.print(":: grf :: " + cads);
	}
    Enumeration es = texBuf.elements();
    while (es.hasMoreElements())
    { cads = (String) es.nextElement();
	  osr.write(cads);
	  osr.write("begin\n");
	}
    Enumeration et = transBuf.elements();
    while (et.hasMoreElements())
    { cads = (String) et.nextElement();
	  osr.write(cads);
	  osr.write("begin\n");
	}
	et = brdfBuf.elements();
    while (et.hasMoreElements())
    { cads = (String) et.nextElement(); 
	  osr.write(cads);
	  osr.write("begin\n");
	}
  }

  /**
   * Writes one "end" per counted definition, then resets space, the rgb and transform lists and
   * the BRDF definitions of this export. The textures were defined at load time and stay, with
   * their count, for the next export of the same scene.
   */
  private static void closeBloqueDef(OutputStreamWriter osr) throws java.io.IOException
  { for (int i = 0; i < putBoxWith; i++) osr.write("end\n");
	System.out.println("Definiciones en el modelo: "+ rgbBuf.size() + " rgb" +
			" //" + transBuf.size() + " transforms" +
			" //" + texBuf.size() + " texturas" +
			" //" + brdfBuf.size() + " BRDFs");
	putBoxWith = texBuf.size();
	rgbBuf = new Vector();// flush anyway
	brdfBuf = new Vector();
	transBuf = new Vector();// flush anyway
	space = "";
  }

  /** Solo para enlazar con los big main grf's
  */
  public static void include(String filename)
  { doInclude = true;
	grfincluded = filename + ".grf";
	vertBuf = new StringBuffer[maxShapes];
	faceBuf = new StringBuffer[maxShapes];
	shapeInfo = new String[maxShapes];
	caja = new BoundingBox((Bounds) null);
	// putdefines
	rgbBuf = new Vector();
	texBuf = new Vector();
	transBuf = new Vector();
	putBoxWith = 0;
	for (int i = 0; i < maxShapes; i++)
	  { faceBuf[i] = new StringBuffer(512);
        vertBuf[i] = new StringBuffer(512);
		shapeInfo[i] = "";
	  }
	compInfo = "";
	nModels = 0;
	DataUtils.nComponent = 0;
  }

  public static void putTransform(Vector3d scale, Vector3f trans, Vector3d rot)
  { String cads = "transform "; 
	putBoxWith++;
	space = space + " ";
	if (scale != null) 
	  { cads += "scale " + scale.toString();

	  } 

	if (trans != null) 
	  { cads += " translation " + trans.toString(); 

	  } 

	if (rot != null) 
	  { cads += " rotation " + rot.toString(); 

	} 

	cads += "\n"; transBuf.addElement(cads);
	System.out.println("putTransform "+transBuf.size());
  }
  
  /** Collects the definitions of all BRDFs used by the actual scene.
  */
  private static void exportAllBrdfInstances()
  { FancySoft as = Amazing.editor;
	int i, nBrdf = BrdfFlavour.nMODELS;
	for (i = 0; i < nBrdf; i++)
	{ BRDFInfo binf = Amazing.editor.frManager.dataBRDF[i];
	  // Only models flagged as used are exported. Each one adds a block and one pending "end".
	  if (binf.used())
		{ brdfBuf.addElement(new String("\n" + binf.readAllParams() + "\n") );
		  putBoxWith++;
		  File f = new File(LayoutFile.currappspec.file.getParent(), 
							binf.getFile() + ".dat");

          Date now = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm");
		  String dh = sdf.format(now);

		  String fstr =	("// Wannabe Amazing BRDF Data File " + dh + "\n\n" 	
					    + binf.getBuffer().toString() );
		  ESUtils.saveStringAsFile(fstr, f);

		}
	}

  }

  /** Place sub objects definitions found on the scene, so
      they can be shared afterwards between different shapes.
  */
  public static void placeSubObj(OutputStreamWriter osr) throws java.io.IOException
  {  
	 // The include line is written before any definition.
	 if (doInclude) 
		{ String cads = "include \"" + grfincluded + "\"" + "\n";
		  osr.write(cads);
		}
   
	 // Must run before placeDefines so the used BRDFs are in brdfBuf and counted in putBoxWith.
	 // Then the scene is exported, and closeBloqueDef writes the matching "end" lines.
	 exportAllBrdfInstances();

	 placeDefines(osr);

	 try {
	   Amazing.export(osr);
	 } finally {
	   // This is where the rgb's and textures are destroyed, also when the export fails
	   closeBloqueDef(osr);
	 }
	 
  }

}
