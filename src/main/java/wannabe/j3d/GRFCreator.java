package wannabe.j3d;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.vecmath.Color3f;


/**
 * Guarda los datos de una malla y los escribe como bloque "mesh" GRF.
 *
*/

public class GRFCreator {
  
  private String shapeInfo;
  private String shapeUses;
  private boolean debug = false;
  public boolean doInclude;
  private String grfincluded;
  public int putBoxWith=0;
  public String space;
  public Color3f color;
  public String brdfInfo = "";
  public String brdfFile = "";
  public String brdfId = "";
  
  public StringBuffer brdfData = new StringBuffer(512);

  private StringBuffer faceBuf;
  private StringBuffer vertBuf;
  /**
   * Each new creator resets the shared counter nModels to zero.
   */
  public GRFCreator() {
    faceBuf=null;
    vertBuf=null;
    color=new Color3f();
    nModels = 0;
    doInclude=false;
    space="";
  }
  
  public static int nModels;

  /**
   * Each stored mesh raises the shared counter by one. The scene statistics count the mesh where
   * the loader reports it, not here.
   */
  public void putBox(String shapeinfo,StringBuffer facebuf,StringBuffer verbuf,String space) {
    shapeInfo=shapeinfo;
    faceBuf=facebuf;
    vertBuf=verbuf;
    this.space = space;
    nModels++;
  }

  /**
   * This value is only used in debug output.
   */
  public void putBox(String uses) {
   this.shapeUses=uses;
  }

  public void changeName(String newname) {
    if(shapeInfo == null) {
      if(debug) System.out.println(newname+" con shapeinfo null");
      return;
    }
    // Keeps everything from the first ':' on, so "// box: 8" renamed to "cube" becomes "// cube:
    // 8".
    int first= shapeInfo.indexOf(":");
    int last = shapeInfo.length();
    String segment = shapeInfo.substring(first,last);
    shapeInfo = "// "+newname+segment;
  }

  // escribe la malla guardada
  public void placeSubObj(OutputStreamWriter out) throws IOException {

    // Nothing is written unless both vertices and faces were stored.
    if(vertBuf == null || faceBuf == null || vertBuf.length() == 0 || faceBuf.length() == 0) return;
    
    if(debug) System.out.println("GrfCreator2 use "+shapeUses+" texture "+textureId);
      
     if(doInclude) out.write("include \""+grfincluded+"\"\n");

      if(shapeInfo != null) out.write("\n"+space+shapeInfo);
      
      out.write(space+"begin mesh\n");
      
      if(brdfId != "") {
        out.write(space+"   brdf "+brdfId+"\n");
      }
      if(textureId != "") {
        out.write(space+"   texture "+textureId+"\n");
      }
      
      // coordinates
      out.write(space+"   begin vertexs\n");
      out.write(vertBuf.toString());
      out.write(space+"   end vertexs\n");
      
      // faces
      out.write(space+"   begin faces\n");
      // Color3f prints as "(r, g, b)", giving a line like "rgb(1.0, 0.0, 0.0)" ahead of the faces.
      if(color != null) out.write(space+"      rgb"+color+"\n");
      out.write(faceBuf.toString());
      out.write(space+"   end faces\n");
      
      // end
      out.write(space+"end mesh\n");
    
  }
  private int maxShapes = 350;
  public String textureId = "";
}
