/*
 * Builds a Java 3D Scene from Wavefront OBJ records. Vertex, normal and texture-coordinate records
 * go into three index managers. Face records are collected as index lists between faceStart and
 * faceEnd and handed as Face objects to a SceneManager under the current group name. mtllib and
 * material records load and select appearances through a FileMaterial. The SceneManager is built
 * over the same managers, so each face refers to coordinates already gathered. consume calls the
 * inherited consume and then returns the SceneManager's scene.
 */
package wannabe.j3d.loaders.wavefront;

import com.sun.j3d.loaders.Scene;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Group;
import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

public class WavefrontReader extends GenReader {
    
    /**
     * base is the directory handed to FileMaterial when an mtllib names a material file; url is
     * only stored and printed in debug output.
     */
    public WavefrontReader(Reader reader, String base, String url)throws Exception {
        super(reader);

        vm = new VertexManager();
        vnm = new VertexNormalManager();
        vtm = new VertexTextureManager();
        groupname = new String("default");
        
        basePath = base;
        baseUrl = url;

        am = new FileMaterial();

        groupman = new SceneManager(vm,vnm,vtm,am);
     if(debug) System.out.println("new WavefrontReader base : "+basePath+"  "+baseUrl);
    
    }
    
    /**
     * After the scene is taken the managers are dropped, so a reader yields one scene, and any
     * later record callback would meet null fields.
     */
    public Scene consume() {
        super.consume();       
        Scene scene = groupman.getScene();
        vm=null; vnm=null; vtm=null; groupman=null;
        return scene;
    }
    protected void face(int f) {
        // A negative index counts back from the last one read so far (-1 is the last), and then
        // the 1-based OBJ index is shifted to 0-based: with 5 vertices read, both 3 and -3 become 2.
        if(f<0) f = vm.size() + 1 + f;
        v.addElement(new Integer(f-1));  
    }
    
    /**
     * Adds only a normal index, so the face ends with an empty texture list; a negative value
     * counts back from the normals read so far, as in face.
     */
    protected void faceIndex(int fn) {
         if(fn<0) fn = vnm.size() + 1 + fn;
        vn.addElement(new Integer(fn-1)); 
    }
    
    /**
     * Adds texture and normal indices in pairs, keeping vt and vn the same length; each negative
     * index is resolved against its own manager's count.
     */
    protected void faceIndex(int ft, int fn) {
         if(ft<0) ft = vtm.size() + 1 + ft;
         if(fn<0) fn = vnm.size() + 1 + fn;
        vt.addElement(new Integer(ft-1));
        vn.addElement(new Integer(fn-1));
    }
    
    /**
     * The lists filled since faceStart become one Face. If texture indices are present, the normal
     * array goes along too. A missing list goes as {-1}, Face's mark for "absent".
     */
    protected void faceEnd() {   
        // faceStart must have run since the last faceEnd, because it creates the three lists read
        // here.
        int indv[] = new int[v.size()];
        int indvt[] = new int[vt.size()];
        int indvn[] = new int[vn.size()];
        int i =0, j=0, k=0;

        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            indv[i++] = ((Integer)e.nextElement()).intValue();
        }
        
        e = vt.elements();
        while(e.hasMoreElements()) {
            indvt[j++] = ((Integer)e.nextElement()).intValue();
        }

        e = vn.elements();    
        while(e.hasMoreElements()) {
            indvn[k++] = ((Integer)e.nextElement()).intValue();
        }
        if(debug)System.out.println(" v "+i+" vt "+j+" vn "+k);
        int absent[] = {-1};
        if(indvt.length > 0)
            groupman.addFace(new Face(indv,indvt,indvn),groupname);
        else if(indvn.length > 0)        
            groupman.addFace(new Face(indv,absent,indvn),groupname);
        else
            groupman.addFace(new Face(indv,absent,absent),groupname);
    }   
    
    protected void faceStart() {
        v = new Vector();
        vt = new Vector();
        vn = new Vector();
    }
    
    /**
     * The names default, shape, all, link and copy are ignored, so faces keep going to the
     * previous group; any other name becomes the target of later faces and material changes.
     */
    protected void group(String name) {
        if(name.equals("default")) return;
        if(name.equals("shape")) return;
        if(name.equals("all")) return;
        if(name.equals("link")) return;
        if(name.equals("copy")) return;
        groupname = name;
    }
    
    protected void groupEnd() {
 
    }
    
    /**
     * Resets to default, so a group statement that holds only ignored names leaves its faces in
     * default.
     */
    protected void groupStart() {
        groupname = new String("default");
    }
    
    void handleMtllib() {
        // Records the current types of '.', '/' and '\\' and makes them word characters, so a path
        // like dir/file.mtl comes back as one word; the old types are restored after the read,
        // also when the file is missing.
        int p= charType('.');
        int s= charType('/');
        int b= charType('\\');
        wordChars('.','.');
        wordChars('/','/');
        wordChars('\\','\\');
        int ttype = nextToken();
        // -101: word token, file name in sval
        if(ttype == -101) {
            try {
            am.readFileMaterial(basePath,sval);
            // Only a successful read hands the materials to the SceneManager; a missing file is
            // reported and parsing goes on.
            groupman.setAppearanceManager(am);
            }catch(FileNotFoundException e) {
                System.out.println(e+"\n No se ha encontrado "+
                "el fichero" );
            }
        }
        setType('.',p);setType('/',s);setType('\\',b);
    }
    
    /**
     * Selects the named material in the FileMaterial and applies it to the current group name.
     */
    protected void material(String name) {
        am.use(name);
        groupman.changeColor(groupname,name);
    }

    public void setAppearanceToGroupName() {
        groupman.setAppearanceToGroupName();
    }
    
    protected void vertex(Point3d v) {
        if(v!=null)
            vm.add(v);
    }
    
    /**
     * Normals are stored as Point3d; a null value is skipped and adds no index.
     */
    protected void vertexNormal(Vector3d vn) {
       if(vn!=null)
            vnm.add(new Point3d(vn));
    }

    /**
     * Texture coordinates are narrowed to float in a Point2f; null is skipped.
     */
    protected void vertexTexture(Vector2d vt) {
       if(vt != null)
           vtm.add(new Point2f(vt));
    }
   
    private VertexManager vm;
    private VertexNormalManager vnm;
    private VertexTextureManager vtm;
    private SceneManager groupman;
    private FileMaterial am;
    private Group group;
    private String groupname;
    private String basePath = null;
    private String baseUrl = null;
    /**
     * Zero-based index lists of the face being built, replaced by each faceStart.
     */
    private Vector v,vt,vn; 

    private boolean debug = false;

}
