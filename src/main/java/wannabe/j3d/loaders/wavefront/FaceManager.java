/*
 * Collects the faces of one Wavefront object, possibly mixed with literal strings, and turns them
 * into a Java 3D shape plus a textual export. getShape walks the list twice. The first pass sizes
 * the strip counts and index arrays. The second fills coordinate, texture and normal indices,
 * computes a flat normal where a face has none, grows a bounding box and appends export text to
 * faceBuf and vnBuf. The vertex, normal and texture managers supply both whole arrays and
 * per-index lookups. The FileMaterial's export() text, set by its last assignMaterial call,
 * decides which box header is written and which texture name the user data records.
 */
package wannabe.j3d.loaders.wavefront;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Triangulator;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.j3d.UserData;
import wannabe.j3d.control.MultiShape;
import wannabe.newgui.GRFCreator;

/**
 * FaceManager
 *
 * Gestiona caras virtuales y crea la repre correspondiente para exportar
 *
 */

public class FaceManager extends Vector {

    VertexManager 	vm;
    VertexNormalManager vnm;
    VertexTextureManager vtm;
    Triangulator triangulator;



    GeometryInfo info;

    Group group;

    Point3d[] coords;
    Point3d[] points;
    Vector3f[] normals;
    Point2f[]  textures;

    int[] cInd;
    int[] indN;
    int[] tInd;

    int normal_index_count;
    Appearance appearance;

    /**
     * When app is null, a fresh Appearance with some capabilities set takes its place, so the
     * constructor never leaves appearance null.
     */
    public FaceManager(VertexManager vm, VertexNormalManager vnm,
        VertexTextureManager vtm, Appearance app, FileMaterial m) {

        triangulator = new Triangulator();

        this.vm=vm; this.vnm=vnm; this.vtm=vtm;
        appearance=app;

        if (appearance==null) {

            appearance = new Appearance();

            appearance.setCapability(0);
            appearance.setCapability(1);
            appearance.setCapability(14);
            appearance.setCapability(15);
        }
        matMng = m;
    }



    public void addFace( Face f) {

        addElement(f);

    }

    /**
     * Replaces the appearance used by later getShape calls; shapes already built keep the one they
     * were given.
     */
    public void changeAppearance(Appearance a) {
        Color3f c=new Color3f();

        if (debug) System.out.println("FM change App " + a);
        appearance=a;
    }



    public Node getShape(String nom) {

        Node ret = null;

        // A POLYGON_ARRAY GeometryInfo takes each face's vertex count from setStripCounts, so a
        // face of n indices is read as one n-gon.
        info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		faceBuf = new StringBuffer(12048);
		vnBuf = new StringBuffer(12048);

		// Because the box starts as the single point at the origin, combine keeps the origin
		// inside it: vertices spanning x from 2 to 5 give a lower x of 0.
		bBox = new BoundingBox(new Point3d(0,0,0), new Point3d(0,0,0));

		boolean tipoVerts = false;
		boolean tex_defined=false;

        int vTot;  // total cantidad de vertices


		Face e; // para recorrerlas todas

		GeometryArray ga; // array de los vertices

		Enumeration enumeration;

		if (GeometryInfo.POLYGON_ARRAY == GeometryInfo.POLYGON_ARRAY &&
		debug) System.out.println("FaceManager.getShape() - primitive type : polygonArray");

		// Primero leo vertexs y normales

        coords = vm.getArray();
        textures=vtm.getArray();
        normals = vnm.getArray();

		if (debug) System.out.println(nom + " tama vm " + coords.length
			+ " tama vnm " + normals.length + " tama vtm " +
			textures.length);

		// Crea la geometria en vec coord

		info.setCoordinates(coords);

		// Cuenta cantidad total de vertices de todas las faces y crea
		// arrays adecuados
		vTot=coords.length;

		int[] stripc = new int[this.size()];
        Point3d punto=null;

		// Leo todas las caras
        int[] vFace = null;
        int[] vTex = null;
        int[] vNorm = null;

		int nFaces = 0;

		int cantVert = 0;

		// hago un loop para contar cant de vertices y caras
		enumeration = this.elements();
		// The first pass only counts. Each Face adds its vertex count to stripc and cantVert, so
		// three triangles and a quad give stripc {3,3,3,4} and cantVert 13; non-Face entries are
		// skipped.
		while (enumeration.hasMoreElements() ) {

			Object obj = enumeration.nextElement();
			if (obj instanceof Face) {

                    e = (Face)obj;

	                stripc[nFaces]=e.getVertexSize();
	                cantVert = cantVert + stripc[nFaces];

                    // acceso al array de indices de vertices de la cara
                    vFace = e.getFace();

				    nFaces++;
			}
		}

		if (debug)
			System.out.println(" Vertices en " + nom + " = " + cantVert
								+ " nFaces = " + nFaces);

		// All three index arrays are sized to the total vertex count, so the second pass writes
		// one slot per face vertex at vertices_guardados.
		int [] coordIndCt = new int[cantVert];
		int [] texIndCt = new int[cantVert];
		int [] normIndCt = new int[cantVert];

		int vertices_guardados = 0;

	    IndexManager im = new IndexManager();
	    space = GRFCreator.space;

		enumeration = this.elements();
		while ( enumeration.hasMoreElements() ) {

			Object obj = enumeration.nextElement();

	    	// Strings stored in the list are copied into faceBuf verbatim; any other entry is
	    	// taken to be a Face.
	    	if (obj instanceof java.lang.String) {faceBuf.append((String)obj); continue;}
	    	e = (Face)obj;

	    	int[] aux = e.getFace();

	        // The texture and normal flags are recomputed for every face, and the steps after the
	        // loop use whatever values the last face left in them.
	        tipoVerts = e.hasNormals();
		    tex_defined=e.hasTexture();
	        if (tex_defined) {
	           vTex = e.getTexture();
	           if (debug) System.out.println(" texture bi2.length "+vTex.length);
	        }

            faceBuf.append(space+"      (");

	    	int termi = e.getVertexSize();

	    	Vector3f nBi = null;

	    	// Hay que generar las normales

	    	if (!tipoVerts) {

 				// Without stored normals, the face gets one flat normal from its first three or
 				// four corners, and every vertex of the face carries it in the export.
 				points = new Point3d[termi];

				for (int j=0;j<termi;j++) {

					points[j] = (Point3d)vm.get(aux[j]);
				}
				nBi=normal(points);
	    	} else {vNorm = e.getNormals();}

			for (int j=0;j<termi;j++) {

				coordIndCt[vertices_guardados] = aux[j];


				 Point3d p3d = (Point3d)vm.get(coordIndCt[vertices_guardados]);

				 Vertex ver = new Vertex(coordIndCt[vertices_guardados]);

				 ver.setPoint3d(p3d); // guardar el indice importa para el export
				 bBox.combine(p3d);  // hacer el bounding box

				// guardar cada indice (agregar y traer el que le corresponde al index manager)
				if (debug) System.out.println( tex_defined + " ººººº " + tipoVerts);

                // The index written to faceBuf is the one the IndexManager returns for this
                // coordinate index, not the file index itself.
                int i_temp = im.addVertex(new Integer(coordIndCt[vertices_guardados]).toString());

				if (tex_defined) {
					texIndCt[vertices_guardados] = vTex[j];
					ver.setPoint2f((Point2f) vtm.get(texIndCt[vertices_guardados]));
				}

				if (tipoVerts) {
					normIndCt[vertices_guardados] = vNorm[j];
					ver.setNormal( (Vector3f) vnm.get(normIndCt[vertices_guardados]));

				} else {
                    ver.setNormal(nBi);
                }

                // vnBuf gets a vertex line only when haveToExport holds, and that vertex carries
                // the position, texture coordinate and normal set just above.
                if (im.haveToExport()) vnBuf.append(ver.export(space));
                vertices_guardados++;

                // agrego el indice sobre el buffer, si no es el final
                faceBuf.append(new Integer(i_temp).toString());
                // Commas go only between indices, so a triangle whose indices come back as 0, 1, 2
                // is written as "(0,1,2)" after the space prefix.
                if (j!=termi-1) faceBuf.append(",");
			}
            faceBuf.append(")\n");
		}

		if (debug) System.out.println("ya ta ..." );

		info.setCoordinateIndices(coordIndCt);

		info.setStripCounts(stripc);

		// Texture data is attached only when the last face processed had texture indices.
		if (tex_defined) {
            info.setTextureCoordinates(textures);
            info.setTextureCoordinateIndices(texIndCt);
            if (debug) System.out.println( "Hay texturas...");
        }

		// Stored normals are used through the parallel index array. Otherwise the Java 3D
		// generator computes the shape's normals, and the flat normals from normal() reach only
		// the export text.
		if (tipoVerts) {
				info.setNormals(normals);
				info.setNormalIndices(normIndCt);
		} else {
		        if (debug) System.out.println("Generando normales...");
	      		// The order matters: the texture indices are set above, so the triangulation
	      		// carries them along, and the polygons are triangulated and the indices recomputed
	      		// before normals are generated.
	      		triangulator.triangulate(info);
   				NormalGenerator ng = new NormalGenerator();
	   			info.recomputeIndices();
   				ng.generateNormals(info);
		}

		ga = info.getGeometryArray();

		Point3d lower = new Point3d();
		Point3d upper = new Point3d();

		bBox.getLower(lower);
		bBox.getUpper(upper);

        // The header names the object, the number of vertices the IndexManager counted and the
        // face count, then the bounding box corners. It goes both to GRFCreator.putBox and into
        // the UserData.
        String aux = "\n\n"+ "//object#"+GRFCreator.nModels + ": " + nom +
                " : nvertexs="+im.vertexUsed() +" nfaces=" + nFaces + "\n"
                       +"// Bounding Box : Lower=" + lower.toString() +"\n"
                       +"//                Upper=" + upper.toString() +"\n";

        String acumText = matMng.export();
        if (debug) System.out.println("export" + "..." + aux+" con "+acumText);
        if (acumText!="")  GRFCreator.putBox( aux,acumText);
        else               GRFCreator.putBox( aux);


		// The Shape3D gets capability bits and a UserData holding the export buffers and material
		// data, and it is returned wrapped in a MultiShape.
		ret = new Shape3D(ga, appearance);

		((Shape3D) ret).setCapability(18);
		((Shape3D) ret).setCapability(14);
		((Shape3D) ret).setCapability(15);
		((Shape3D) ret).setCapability(1);

		UserData ud = new UserData(nom); // user data, con nombre del item

		// guardado de datos de geometria
		ud.setGeometryData(aux, faceBuf,vnBuf,space);

		// guardar nombre de la textura usada
		ud.useTexture(acumText);

		// guardado de datos del material
        ud.setAppearanceData(appearance.getMaterial());

		((Shape3D) ret).setUserData(ud);

        MultiShape ms= new MultiShape();
        ms.addNode(ret);

		return ms;
	}



    /**
     * Computes the unit normal of triangle a, b, c as (a-b) x (b-c). For a=(0,0,0), b=(1,0,0),
     * c=(1,1,0): v1=(-1,0,0), v2=(0,-1,0), and the result is (0,0,1). Collinear points give a zero
     * cross product that normalize cannot scale to unit length.
     */
    static public Vector3f normal(Point3d a, Point3d b, Point3d c) {

        Vector3f p1 = new Vector3f();
        Vector3f p2 = new Vector3f();
        Vector3f p3 = new Vector3f();

        Vector3f result = new Vector3f();
        Vector3f v1 = new Vector3f();
        Vector3f v2 = new Vector3f();

        p1.set(a);
        p2.set(b);
        p3.set(c);

        v1.sub(p1, p2);
        v2.sub(p2, p3);
        result.cross(v1, v2);
        result.normalize();

        return(result);
    }

    /**
     * For more than three points, adds the normals of triangles (0,1,2) and (0,2,3) and
     * renormalizes, so only the first four corners count. Fewer than three points run past the
     * array.
     */
    static public Vector3f normal(Point3d[] points) {

        Vector3f result;
        if (points.length > 3) {

            Vector3f v1 = new Vector3f();
            Vector3f v2 = new Vector3f();

            result = normal(points[0], points[1], points[2]);
            result.add(normal(points[0], points[2], points[3]));
            result.normalize();
        }
        else {

            result = normal(points[0], points[1], points[2]);
        }
        return (result);
    }


    private boolean debug=false;
    Point3f p1,p2,p3;
    Vector3f v1,v2, norm;
    public String inf;

	/**
	 * Each getShape call replaces faceBuf and vnBuf with fresh buffers, so earlier shapes keep the
	 * buffers handed to their own UserData.
	 */
	public StringBuffer faceBuf;

	public StringBuffer vnBuf;

	public BoundingBox bBox;
	private String space;

	private String rgbText="";

    /**
     * Material reader whose export() text getShape uses to choose the putBox form and the texture
     * name stored in the user data.
     */
    private FileMaterial matMng;

}
