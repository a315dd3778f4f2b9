package wannabe.j3d.loaders.wavefront;

import com.sun.j3d.loaders.Scene;

import java.io.FileReader;
import java.io.Reader;

import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import wannabe.j3d.ReaderTokenizer;

/** 
 * Nuestra clase "ReaderTokenizer" como clase base.
 *
 * Tipos de token: -101 palabra, -102 número, -103 fin de fichero.
 */


public class GenReader
    extends ReaderTokenizer {
  
  String groupname = new String("default");

  // method for the vds "new" commands
  //
  // if the command is unknown we call addedProcessing().
  // we can extends or sub-class this technique in order to add
  // our own commands
  //
  protected void addedProcessing() {
    // we remove the non processed command
    clearLine();
  }

  /**
   * Discards the rest of the current line. It stops at end of line or end of file, so a last line
   * without a line break cannot loop forever.
   */
  void clearLine() {
    while (!eol()) {
      if (nextToken() == -103) {
        break;
      }
    }
  }

  
  /**
   * Here, data is processed
   */
  
  public Scene consume() {

    try {
      // Only a word token can start a command; numbers and other tokens between commands are
      // skipped here.
      while (nextToken() != -103) {
        if (ttype == -101) {
          process();
        }
      }

      // Always returns null: results go through the counters and the overridable hooks.
      return null;

    } catch (NumberFormatException ex) {
      System.out.println(ex + " on line " + lineno);
      return null;
    }
  }

  // these methods are called by process();
  // You can esxtend this class if you want to customice some of this

  protected void face(int i) {
    // The default hooks print the parsed data as OBJ-like text; subclasses override them to build
    // geometry.
    System.out.print(i + " ");
  }

  protected void faceIndex(int i) {
    System.out.print(i + "n ");
  }

  protected void faceIndex(int i, int j) {
    System.out.print(i + "t " + j + "n ");
  }

  protected void faceEnd() {
    System.out.println(" ");
  }

  protected void faceStart() {
    System.out.print("f ");
  }


  protected void group(String s) {
    System.out.print(s + " ");
  }

  protected void groupEnd() {
    System.out.println(" ");
  }

  protected void groupStart() {
    System.out.print("g ");
  }
  
   
  // functions which are used to process each entity
  // if you add yourself some new entity you have to process..write.. this yourslef
  void handleFace() throws NumberFormatException {
    // Every number on the line is a vertex index, and processExtendedFace reads its optional
    // /texture/normal suffix right after it. nf counts face lines, including lines with no
    // indices.
    faceStart();
    while (!eol()) {
      if (nextToken() == -103) {
        break;
      }
      if (ttype == -102) {
        face((int) nval);
        processExtendedFace();
      }
    }
    faceEnd();
	++nf;
  }

  void handleGroup() {
    groupStart();
    while (!eol()) {
      if (nextToken() == -103) {
        break;
      }
      // Only word tokens become group names; numeric tokens on a "g" line are dropped.
      if (ttype == -101) {
        group(sval);
      }
    }
    groupEnd();
  }

  void handleLine() throws NumberFormatException {
    clearLine();
  }

  void handleMaplib() {
    while (!eol()) {
      if (nextToken() == -103) {
        break;
      }
      if (ttype == -101) {
        System.out.println(" mapa de texturas " + sval);
      }
    }
  }

  void handleMtllib() {
    while (!eol()) {
      if (nextToken() == -103) {
        break;
      }
      if (ttype == -101) {
        System.out.println(" material " + sval);
      }
    }
  }

  void handleShadow_obj() {
    // we remove the shadow
    clearLine();
  }

  void handleSmoothingGroup() {
    // we remove the s command
    clearLine();
  }

  void handleUsemap() {
    // Reads just one token; a missing or non-word name is ignored.
    if (!eol()) {
      if (nextToken() == -101) {
        textura(sval);
      }
    }
  }

  void handleUsemtl() {
    if (!eol()) {
      if (nextToken() == -101) {
        material(sval);
      }
    }
  }

  void handleVertex() {
    vertex(readPoint());
  }

  void handleVertexNormal() {
    vertexNormal(readVector());
  }

  void handleVertexTexture() {
    vertexTexture(readTex());
  }

   public void stats() {
    System.out.println("Leidos " + nv + " vertices " + nvn + " normales y " + nvt + " coord.Tex " + nf + " faces!");
  }

  public GenReader(Reader r) throws Exception {
    super(r);

    // the 2 \n and \r are considered as EOL tokens
    newlineChar('\n');
    newlineChar('\r');

    // Counters start at zero; stats() reports them after consume().
    nv = 0;
    nvt = 0;
    nvn = 0;
	nf = 0;
  }

  
  public static void main(String args[]) {
    if (args.length != 1) {
      System.out.println("usage: java wannabe.j3d.loaders.wavefront.GenLoader filename");
    } else {
      try {
        GenReader r = new GenReader(new FileReader(args[0]));

        r.consume();
        r.stats();
      } catch (Exception ex) {
        System.out.println("WavefrontReader.main");
        System.out.println(ex);
      }
    }
  }

 
  protected void material(String m) {
    System.out.println("usemtl " + m);
  }

protected void textura(String m) {
    System.out.println("usemap " + m);
  }

  //bucle principal para décodage genérico
  protected void process() {
    // "fo" is handled exactly like "f".
    if (sval.equals("v")) {
      handleVertex();
    } else if (sval.equals("vn")) {
      handleVertexNormal();
    } else if (sval.equals("f") ||
               sval.equals("fo")
               ) {
      handleFace();
    } else if (sval.equals("l")) {
      handleLine();
    } else if (sval.equals("usemtl")) {
      handleUsemtl();
    } else if (sval.equals("g")) {
      handleGroup();
    } else if (sval.equals("s")) {
      handleSmoothingGroup();
    } else if (sval.equals("vt")) {
      handleVertexTexture();
    } else if (sval.equals("usemap")) {
      handleUsemap();
    } else if (sval.equals("mtllib")) {
      handleMtllib();
    } else if (sval.equals("maplib")) {
      handleMaplib();
    } else if (sval.equals("shadow_obj")) {
      handleShadow_obj();
    } else {
      //el token no es conocido: llamamos a addedProcessing()
      addedProcessing();
    }

  }

  protected void processExtendedFace() {
    // At end of line there is no suffix; reading on would take the next line's first token.
    if (eol()) {
      return;
    }
    int i[] = new int[2];
    i = readRestOfIndexs();
    // 0 marks an absent index: OBJ indices start at 1, and -1 is a relative index (the last one).

    if (i[1] == 0) {
      return;
    }

    if (i[0] == 0) {
      faceIndex(i[1]);
    } else {
      faceIndex(i[0], i[1]);
    }

  }

  protected Point3d readPoint() {
    // Needs three numbers in a row. On failure it returns null, and the token that failed has
    // already been read.
    Point3d pt = new Point3d();
    if (nextToken() == -102) {
      pt.x = nval;
      if (nextToken() == -102) {
        pt.y = nval;
        if (nextToken() == -102) {
          pt.z = nval;
          return pt;
        }
      }
    }
    return null;
  }

  protected Vector3d readVector() {
    Vector3d vec = new Vector3d();
    if (nextToken() == -102) {
      vec.x = nval;
      if (nextToken() == -102) {
        vec.y = nval;
        if (nextToken() == -102) {
          vec.z = nval;
          return vec;
        }
      }
    }
    return null;
  }

  protected Vector2d readTex() {
    Vector2d vec = new Vector2d();
    if (nextToken() == -102) {
      vec.x = nval;
      if (nextToken() == -102) {
        vec.y = nval;
        return vec;
      }
    }
    return null;
  }

  // we return the texture index and the normal index
  // if there is no texture index it is set to 0

  protected int[] readRestOfIndexs() {
    // Parses the suffix after a vertex index. For example, "5/2/7" gives {2, 7}, "5//7" gives {0,
    // 7}, "5/2" gives {2, 0} and a plain "5" gives {0, 0}.
    int texteval;
    int i[] = new int[2];
    i[0] = 0;
    i[1] = 0;

    if (nextToken() == '/') {
      texteval = nextToken();

      if (texteval == -102) {
        i[0] = (int) nval;

        if (nextToken() != '/') {
          pushBack();
          return i; // this is to catch the case x/2 (only texture)
        }
      } else if (texteval == '/') {
        i[0] = 0; // it takes the default
      }

      if (nextToken() == -102) {
        i[1] = (int) nval;
      }
    } else {
      // The token is not a slash, so it is pushed back for handleFace to read as the next vertex
      // index.
      pushBack();
    }
    return i;
  }

  protected void vertex(Point3d i) {
    // A null from the read methods is reported and not counted.
    if (i != null) {
      ++nv;
    } else {
      System.out.println("v ERROR: could not read the point");
    }
  }

  protected void vertexNormal(Vector3d i) {
    if (i != null) {
      ++nvn;
    } else {
      System.out.println("v Error: could not read the normal");
    }
  }

  protected void vertexTexture(Vector2d i) {
    if (i != null) {
      ++nvt;
    } else {
      System.out.println("v Error: could not read the texture coord");
    }

  }
  int nv;
  int nvt;
  int nvn;
  int nf;
}
