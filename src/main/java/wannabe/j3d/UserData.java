/*
 * Keeps a shape's name, bounds and chosen BRDF model, and passes geometry, texture id, diffuse
 * colour and renames to its own GRFCreator, whose placeSubObj writes the mesh when export is
 * called.
 */
package wannabe.j3d;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.media.j3d.Bounds;
import javax.media.j3d.Material;

import wannabe.Amazing;

public class UserData  {

    private String UName;
    private Bounds bounds;

    public UserData(String Name) {
        UName = Name;

        // Creating the writer resets GRFCreator.nModels to zero.
        writer = new GRFCreator();
    }

    public String getName() {
        return UName;
    }

    private int model = -1;

    private int leng=0;
    public int getModel() {
        return model;
    }

    private GRFCreator writer;

    public String getDef() {
        return brdfInfo;
    }

    private String brdfInfo;

    public float [] getParams() {
        return Amazing.editor.frManager.getBrdfInfoUsed().getParams();
    }

    /**
     * -1 clears the BRDF id and text. Any other model takes the id and name of the BRDF currently
     * used by the editor's frame manager; if that lookup throws, the model is still stored and the
     * fields keep what had been set.
     */
    public void setModelParams(int mod) {
     if(mod==-1) {
      writer.brdfId = brdfInfo = "";
      model = mod;
      return;
     }
     model = mod;
     try {
      writer.brdfId = Amazing.editor.frManager.getBrdfInfoUsed().getShort();
      brdfInfo = Amazing.editor.frManager.getBrdfUsed().getName();
     } catch(Exception Ex) {}
    }

    /**
     * changeName leaves the header unchanged until setGeometryData has given shape info.
     */
    public void setName(String newname) {
        UName = newname;
        writer.changeName(UName);
    }

    public void setBounds(Bounds BB) {
        bounds = BB;
    }

    public void useTexture(String id) {
      writer.textureId = id;
    }

    public void export(OutputStreamWriter out) throws IOException {
      writer.placeSubObj(out);
    }


    public void setGeometryData(String shapeInfo,StringBuffer faceBuf,StringBuffer vertBuf,String space) {
      writer.putBox(shapeInfo,faceBuf,vertBuf,space);
    }

    public void setAppearanceData(Material mat) {
      if(mat==null) return;

      mat.getDiffuseColor(writer.color);

    }
}
