/*
 * Stores named meshes in a singly linked list of Nodes and turns them into a Java 3D scene. Each
 * setter and getter reaches its record through FindName, which reuses Current on a repeated name
 * and otherwise scans from Head, adding a record when none matches. createBranchGroup then builds
 * one Shape3D per record from its points and triangle faces with generated normals. It fills the
 * record's text buffers for UserData and collects the shapes under a ConjuntoMallas.
 */
package wannabe.j3d.loaders.k3ds;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.UserData;
import wannabe.j3d.control.MultiShape;
import wannabe.newgui.GRFCreator;

class ObjectList {

  public ObjectList(AppearanceList al) {
    Head=null;
    Current=null;
    nNodes=0;
    if (debug) System.out.println("object list");
    this.al=al;
  }

  /**
   * Never returns null: a null name counts as the empty string, and an unknown name gets a new
   * record through addObject, which leaves Current on it. Matching uses compareTo, so when two
   * records share a name a scan finds the newer one.
   */
  private Nodes FindName(String nam) {
    if (nam==null) nam = new String("");
    if (Current!=null && nam.compareTo(Current.name)==0) return Current;
    Current = Head;
    while (Current!=null && nam.compareTo(Current.name)!=0) Current = Current.next;
    if (Current==null) this.addObject(nam);
    return Current;
  }

  /**
   * Prepends without checking for duplicates, so records run newest first, and Current moves to
   * the new record.
   */
  public String addObject(String nam) {
    Head = new Nodes(null, null, null,null,nam,Head,0);
    nNodes++;
    if (debug) System.out.println("addObject "+nNodes);
    Current=Head;
    return Current.name;
  }

  /**
   * The most recently added mesh becomes the first child. The appearance list passed here replaces
   * the stored one, and finish runs only after every child has been added.
   */
  public ConjuntoMallas createBranchGroup(AppearanceList al,boolean dump) {
    if (dump) System.out.print("[");
    this.al=al;
    ConjuntoMallas bg= new ConjuntoMallas();
    Nodes cp=Head;
    while (cp!=null) {
      Shape3D shape=createBranchGroup(cp,al);
      MultiShape ms = new MultiShape();
      ms.addNode(shape);
      if (shape!=null) bg.addChild(ms);
      cp=cp.next;
    }
    if (dump) System.out.print("]");
    if (debug) System.out.println("i have put de box now");
    // se debe forzar a construir manualmente
    // el bounding box
    bg.finish();
    return bg;
  }

  /**
   * Current is set to cp so that the buffers and info written below belong to this record. Each
   * face is read as a triangle, and cp.material must resolve to an appearance, because its
   * Material is read below.
   */
  private Shape3D createBranchGroup(Nodes cp,AppearanceList al) {
    Current=cp;
    this.al=al;
	GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
	gi.setCoordinates(cp.point);
	int indices[] = new int[cp.faceArray.length*3];
	int stripCounts[] = new int[cp.faceArray.length];
    Hashtable vList = new Hashtable();
	// Example: faces (0,1,2) and (2,1,3) give indices [0,1,2,2,1,3] and stripCounts [3,3].
	for(int i=0;i<cp.faceArray.length;i++){
		indices[3*i+0]=cp.faceArray[i].vertex[0];
		indices[3*i+1]=cp.faceArray[i].vertex[1];
		indices[3*i+2]=cp.faceArray[i].vertex[2];
		stripCounts[i]=3;
	}
	gi.setCoordinateIndices(indices);
	gi.setStripCounts(stripCounts);
	NormalGenerator ng = new NormalGenerator();
	gi.recomputeIndices();
	ng.generateNormals(gi);
    int indNorm[] = gi.getNormalIndices();
	Vector3f normals[] = gi.getNormals();
	Vertex v;
	Point3f p1=null;
	Vector3f nm1=null;
    // keep the first vertex seen for each coordinate index
    for (int i=0;i<cp.faceArray.length;i++) {
      // A normal is read per corner at position 3*i+k. In the example, coordinate 2 appears at
      // positions 2 and 3, so it keeps the normal of position 2, which belongs to face 0.
      v=new Vertex(3*i+0,normals[(indNorm[3*i+0])],cp.point[indices[3*i+0]]);
      if (!vList.containsKey(new Integer(indices[3*i+0]))) {
        vList.put(new Integer(indices[3*i+0]),v);
      }
      v= new Vertex(3*i+1,normals[(indNorm[3*i+1])],cp.point[indices[3*i+1]]);
      if (!vList.containsKey(new Integer(indices[3*i+1]))) {
        vList.put(new Integer(indices[3*i+1]),v);
      }
      v= new Vertex(3*i+2,normals[(indNorm[3*i+2])],cp.point[indices[3*i+2]]);
      if (!vList.containsKey(new Integer(indices[3*i+2]))) {
        vList.put(new Integer(indices[3*i+2]),v);
      }
    }
	String s = GRFCreator.space;
    // Text follows coordinate order, and a point that no face uses has no entry and writes
    // nothing. Text is appended, so building a record twice repeats it.
    for (int i=0;i<cp.point.length;i++) {
      v=(Vertex) vList.get(new Integer(i));
      if (v!=null) {
        Current.vertBuf.append(v.export(s));
      }
    }
    Appearance app=al.getAppearance(cp.material);
    Shape3D tmp = new Shape3D(gi.getGeometryArray(),app);
    // For example, a mesh named box with 8 points and 12 faces gives the line // box : nvertexs=8
    // nfaces=12.
    Current.info="\n\n// "+cp.name+" : nvertexs="+cp.point.length+" nfaces="+cp.faceArray.length+"\n";
    UserData ud = new UserData(cp.name);
    ud.setGeometryData(Current.info,Current.faceBuf,Current.vertBuf,s);
    ud.setAppearanceData(app.getMaterial());
    GRFCreator.putBox(Current.info);
    tmp.setUserData(ud);
    // capability bits
    tmp.setCapability(12);
    tmp.setCapability(0);
    tmp.setCapability(18);
    tmp.setCapability(14);
    tmp.setCapability(15);
    tmp.setCapability(1);
    Enumeration en = tmp.getAllGeometries();
    while (en.hasMoreElements()) {
         GeometryArray ga=(GeometryArray) en.nextElement();
         ga.setCapability(0);
         ga.setCapability(8);
         ga.setCapability(4);
         ga.setCapability(18);
     }
    return tmp;
  }
  /**
   * As in every getter, an unknown name adds an empty record, so a null array comes back, or 0
   * from getNFaces.
   */
  public Face[] getFaces(String nam) {
    return FindName(nam).faceArray;
  }

  public int[] getFlags(String nam) {
    return FindName(nam).flags;
  }

  public Mesh getMesh(String nam) {
    return FindName(nam).mesh;
  }

  public int getNFaces(String nam) {
      Nodes cp= FindName(nam);
    return cp.nfaces;
  }

  public Point3f[] getPoint(String nam) {
    return FindName(nam).point;
  }

  public String setFaces(String nam,
		       Face[] faceArray) {
    Nodes cp;
   if (debug) System.out.println("setFaces "+nam);
   if (debug) al.PrintAppearanceList();
   String s = GRFCreator.space;
   cp=FindName(nam);
   cp.faceArray=faceArray;
	// Current is the record just found. One line such as (0,1,2) is appended for each of the first
	// nfaces faces. setNFaces must therefore come first, and faceArray must hold at least that
	// many entries.
	for(int i=0;i<Current.nfaces;i++){
      Current.faceBuf.append(s+ "      ("+(new Integer(faceArray[i].vertex[0])).toString()
                               +","+(new Integer(faceArray[i].vertex[1])).toString()
                                +","+(new Integer(faceArray[i].vertex[2])).toString()+")\n");
 	}
   return Current.name;
  }

  public String setFlags(String nam,
			 int[] flags) {
    FindName(nam).flags=flags;
   return Current.name;
  }

  public String setMaterial(String nam,
			    String material) {
    FindName(nam).material=material;
    if (debug) System.out.println("setMaterial "+material);
   return Current.name;
  }

  public String setMesh(String nam,
			 Mesh mesh) {
    FindName(nam).mesh=mesh;
   return Current.name;
  }

  public String setNFaces(String nam,
			  int n) {
    if (debug) System.out.println("setNFaces "+n+"current "+nNodes);
    FindName(nam).nfaces=n;
   return Current.name;
  }

  public String setPoint(String nam,
			 Point3f[] point,
			 int npoints) {
    FindName(nam).point=point;
   return Current.name;
  }

  public Nodes Head;
  public Nodes Current;

    /**
     * One mesh record. Both text buffers start with room for 12048 characters.
     */
    class Nodes {
      public String material;
      public Point3f[] point;
      public Point3d[] coord;
      public int[] flags;
      public Mesh mesh;
      public Face[] faceArray;
      public int nfaces;
      public String name;
      public Nodes next;
      public StringBuffer faceBuf;
      public StringBuffer vertBuf;
      public String info;
      public String grf;

      Nodes(Point3f[] point,
		 int[] flags,
		 Mesh mesh,
		 Face[] faceArray,
		 String name,
		 Nodes next,
                 int nfaces) {
        this.point=point;
	this.flags=flags;
    	this.mesh=mesh;
    	this.faceArray=faceArray;
    	this.name=name;
    	this.next=next;
        material = null;  // set later by setMaterial
	this.nfaces=nfaces;

    vertBuf = new StringBuffer(12048);
    faceBuf = new StringBuffer(12048);
	new Point3d(0.0, 0.0, 0.0);
    info = null;
    grf=null;
    }
  }

  AppearanceList al;

  /**
   * Count of records added, read only by debug output.
   */
  int nNodes;

  private boolean debug = false;
}
