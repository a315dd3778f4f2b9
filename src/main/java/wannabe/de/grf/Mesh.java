/*
 * Holds a polygon mesh as growing lists of vertices and faces, and turns it into a Java 3D Shape3D
 * or into a text block. Each appended face updates running counts: faces, total face corners, the
 * last face's corner count and how often that count changed. createBranchGroup reads those counts
 * to choose triangle, quad or indexed triangle-fan geometry, and it copies normals from each
 * vertex, so computeVertexNormals, when used, has to run first. createBranchGroup also calls
 * saveAs to fill the vertex and face text buffers it hands, with the material and BRDF number, to
 * the shape's UserData.
 */
package wannabe.de.grf;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleFanArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import wannabe.Amazing;
import wannabe.j3d.UserData;
import wannabe.newgui.GRFCreator;

      public class Mesh {

	/**
	 * The name only labels debug output and export headers; for example num 7 gives "mesh-7".
	 */
	public Mesh(int num)
	   {name = new StringBuffer().append("mesh-").append(num).toString();
	   }

	/**
	 * Only indices at or past nVertexs are caught: they print a message and return null. The loops
	 * in this class stay below NVertexs(), so they never get null here.
	 */
	public Vertex getVertex(int i)
	   {if (i >= nVertexs)
	    {System.out.println("Mesh::getVertex error: index out of bounds");
	             return null;
	    }
	    return (Vertex) vertexs.elementAt(i);
	   }

	public int NVertexs()
	   {return nVertexs;
	   }

	public Face getFace(int i)
	   {if (i >= nFaces)
	    {System.out.println("Mesh::getFace error: index out of bounds");
	             return null;
	    }
	    return (Face) faces.elementAt(i);
	   }

	public int NFaces()
		 {return nFaces;
		 }

	public void append(Vertex item)
	   {vertexs.add(item);
	    nVertexs++;
	   }

	/**
	 * vertexCount totals the corners of all faces and sizes the fan index array. For example,
	 * faces of 3, 3 and 4 corners give vertexCount 10, count 4 and changeCount 2.
	 */
	public void append(Face item)
	   {faces.add(item);
	    int fc = item.NVertexs();
	    vertexCount += fc;
	    // count keeps the vertex count of the last face, and changeCount rises each time it
	    // changes; the first face with any vertices sets changeCount to 1.
	    if (fc != (count))
	      {count = fc;
		changeCount++;
	      }
	    nFaces++;
	   }

	public boolean anyVertexWithIradiance()
	   {for (int i = 0;i<NVertexs();i++)
	      {if (getVertex(i).hasIradiance())
		 return true;
	      }
	    return false;
	   }

	public boolean anyVertexWithNormal()
	   {for (int i = 0;i<NVertexs();i++)
	      {if (getVertex(i).hasNormal())
		 return true;
	      }
	    return false;
	   }

	/**
	 * Smooth normals: every vertex starts at zero, each face's unit normal is added to all of its
	 * corners, and then each sum is rescaled to unit length.
	 */
	public void computeVertexNormals()
		 {System.out.println("computing normals...");
		  Face f=null;
		  float aux[] = new float[3];
		  for (int i = 0;i<NVertexs();i++)
		     {aux[0]=aux[1]=aux[2]=0.0f;
		       getVertex(i).setNormal(aux);
		     } 
		  for (int i = 0;i<nFaces;i++)
		     {
		      f = getFace(i);
		      // A face with fewer than three corners spans no plane, so it adds nothing to any
		      // normal.
		      if (f.NVertexs() < 3)
	    {System.out.println("found a face with less than 3 vertexs\tMesh::ComputerVertexNormals");
	     continue;
	    }
		    float pos[][]=new float[3][3];
		    for (int j = 0;j<3;j++)
			{pos[j]=  getVertex(f.getVertexIndex(j)).getPosition();
			}
		     Vector3f axis0[]=new Vector3f[3];
	 	     for (int n = 0;n<3;n++)
			{axis0[n]=new Vector3f(pos[n]);
			}
		    Vector3f v10 = new Vector3f();
		    Vector3f v20 = new Vector3f();
		    v10.sub(axis0[1],axis0[0]);
		    v20.sub(axis0[2],axis0[0]);
		    Vector3f normal=new Vector3f();
		    // The order v10 × v20 makes the face normal follow the winding of the first three
		    // corners; reversing the corners flips it.
		    normal.cross(v10,v20);
		    normal.normalize();
		    // The normal is added to every corner, including those past the third, so a polygon
		    // counts once for each of its vertices.
		    for (int j=0;j<f.NVertexs();j++)
			{Vertex v = getVertex(f.getVertexIndex(j));
			 float[] newnormal = v.getNormal();
		    	newnormal[0]+=normal.x;
		     	newnormal[1]+=normal.y;
		     	newnormal[2]+=normal.z;
			v.setNormal(newnormal);
			}
		     }
		  // Shared vertices are normalized once per face they belong to; normalizing a vector that
		  // already has unit length leaves it unchanged. Vertices used by no valid face keep the
		  // zero normal.
		  for (int i = 0;i<nFaces;i++)
		     {
		      f = getFace(i);
		      if (f.NVertexs() < 3)
			  continue;
		    for (int j=0;j<f.NVertexs();j++)
			{Vertex v = getVertex(f.getVertexIndex(j));
			 float[] newN = v.getNormal();
			 Vector3f newNorm=new Vector3f(newN);
			 newNorm.normalize();
		    	 newN[0]=newNorm.x;
		     	 newN[1]=newNorm.y;
		     	 newN[2]=newNorm.z;
			 v.setNormal(newN);
			}
		     } 	
 		System.out.println("done.");
		}

	/**
	 * Appends a "begin mesh … end mesh" block to box and also leaves the vertex and face lines in
	 * vertBuff and faceBuff for createBranchGroup.
	 */
	public void saveAs(StringBuffer box)
	{
	    // Clearing first keeps repeated calls from piling up lines, since createBranchGroup calls
	    // this again.
	    vertBuff.setLength(0);
	    faceBuff.setLength(0);
	    box.append("\nbegin mesh");
	    box.append("\n   begin vertexs");
	    for (int i = 0;i<NVertexs();i++)
	      {
		  Vertex v = getVertex(i);
		  // When a vertex has a normal, its normal line comes right before its position line.
		  if (v.hasNormal())
		    {
			float n[] = v.getNormal();
			vertBuff.append(new StringBuffer().append("\n      normal ( ").append(n[0]).append(",").append(n[1]).append(",").append(n[2]).append(")").toString());
		    }
		  float pos[] = v.getPosition();
		  vertBuff.append(new StringBuffer().append("\n      ( ").append(pos[0]).append(",").append(pos[1]).append(",").append(pos[2]).append(")").toString());
	      }
	    box.append(vertBuff.toString());
	    box.append("\n   end vertexs");
	    
	    box.append("\n   begin faces");
	    box.append("\n      rgb (1,1,1)");

	    for (int i = 0;i<NFaces();i++)
	      {
		  Face f = getFace(i);
		  // Each face becomes one parenthesised index list; for example, corners 0, 1, 2 give "\n
		  // (0,1,2)".
		  for (int v = 0;v<f.NVertexs();v++)
		    {
			int vid = f.getVertexIndex(v);
			if (v == 0)
			    faceBuff.append("\n      (");
			else
			    faceBuff.append(",");
			faceBuff.append(vid);
		    }
		  faceBuff.append(")");
	      }			
	    box.append(faceBuff.toString());
	    box.append("\n   end faces");
	   
	    box.append("\nend mesh");	}

	/**
	 * A null texture stores -1, and createBranchGroup tests that number before activating the
	 * texture.
	 */
	public void setTexture(GRFtexture text) {
		texture = text;
		textureNumber = (texture == null) ? -1 : texture.getIndex();
	}

	public int getTextureNumber() {
		return textureNumber;
	}
	public GRFtexture getTexture() {
		return texture;
	}

	public void setBrdf(Brdf brd) {
		brdf = brd;
		brdfNumber = (brdf == null) ? -1 : brdf.getIndex();
	}

	public int getBrdfNumber() {
		return brdfNumber;
	}
	public Brdf getBrdf() {
		return brdf;
	}

    //:Mesh::createBranchGroup
	public Shape3D createBranchGroup()
	      {
		// The texture and colour flags are taken from vertex 0 alone, so the mesh needs at least
		// one vertex and the rest are assumed to match it.
		int format = GeometryArray.COORDINATES | GeometryArray.NORMALS; 

		boolean hasTextCoords =  (getVertex(0).hasTextCoords()) ? true: false;  
		boolean hasIradiance =  (getVertex(0).hasIradiance()) ? true: false;  

		if (hasTextCoords)
		    format = format | GeometryArray.TEXTURE_COORDINATE_2;
		if (hasIradiance)
		    format = format | GeometryArray.COLOR_3;
		Point3f vertexsPos[] = null;
		Vector3f vertexsNorm[] = null;
		// Meshes whose faces all share one vertex count (3 or 4) become
		// plain triangle or quad arrays; the rest become an indexed triangle fan array
		if (changeCount <= 1 && (count == 3 || count == 4)) {
		    // Every face corner gets its own slot; 10 triangles give nv 30. A vertex shared by
		    // several faces is copied once per use.
		    int nv = nFaces*count;
		    vertexsPos = new Point3f[nv];
		    vertexsNorm = new Vector3f[nv];
		    
		    if (count == 3) {
			if (debug) System.out.println(name +  " TRI c " + count + " cc " + changeCount);
			geometry = new TriangleArray(nv,format);
			Face f;
			int i;			
			for (i = 0;i<nFaces;i++)
			    {   f = getFace(i);
				vertexsPos[3*i] = new Point3f(getVertex(f.getVertexIndex(0)).getPosition());
				vertexsPos[3*i+1] = new Point3f(getVertex(f.getVertexIndex(1)).getPosition());
				vertexsPos[3*i+2] = new Point3f(getVertex(f.getVertexIndex(2)).getPosition());
				vertexsNorm[3*i] = new Vector3f(getVertex(f.getVertexIndex(0)).getNormal());
				vertexsNorm[3*i+1] = new Vector3f(getVertex(f.getVertexIndex(1)).getNormal());
				vertexsNorm[3*i+2] = new Vector3f(getVertex(f.getVertexIndex(2)).getNormal());
			    }
		    } else {
			if (debug) System.out.println(name +  " QUAD c " + count + " cc " + changeCount);
			geometry = new QuadArray(nv, format);
			Face f;
			int i;			
			for (i = 0;i<nFaces;i++)
			    {
				f = getFace(i);
				vertexsPos[4*i] = new Point3f(getVertex(f.getVertexIndex(0)).getPosition());
				vertexsPos[4*i+1] = new Point3f(getVertex(f.getVertexIndex(1)).getPosition());
				vertexsPos[4*i+2] = new Point3f(getVertex(f.getVertexIndex(2)).getPosition());
				vertexsPos[4*i+3] = new Point3f(getVertex(f.getVertexIndex(3)).getPosition());
				vertexsNorm[4*i] = new Vector3f(getVertex(f.getVertexIndex(0)).getNormal());
				vertexsNorm[4*i+1] = new Vector3f(getVertex(f.getVertexIndex(1)).getNormal());
				vertexsNorm[4*i+2] = new Vector3f(getVertex(f.getVertexIndex(2)).getNormal());
				vertexsNorm[4*i+3] = new Vector3f(getVertex(f.getVertexIndex(3)).getNormal());
		    
			    }
		    }
		} else {
////////////// mesh is FAN ///////////////
			if (debug) System.out.println(name +  " FAN c " + count + " cc " + changeCount);
			// The fan path keeps one slot per mesh vertex, and faces reach them through the index
			// list.
			vertexsPos = new Point3f[nVertexs];
			vertexsNorm = new Vector3f[nVertexs]; 
			int   colorIndices[] = new int[vertexCount]; 
		    int	  vertexCnts[] = new int[nFaces];
		    // Create and fill array of vertex coordinates...
		    for (int i=0;i<nVertexs;i++)
			{vertexsPos[i] = new Point3f(getVertex(i).getPosition());
			 vertexsNorm[i] = new Vector3f(getVertex(i).getNormal());
			}
		    int l = 0;
		    int j = 0;
		    // Copy the vertex indices of every face into one index array
		    // and record the vertex count of each face.
		    for (int i=0;i<nFaces;i++)
 			{
			    int faceVertexCount;
			    Face f = getFace(i);
			    faceVertexCount = f.NVertexs();
			    for(int k=0;k<faceVertexCount;k++) 
				{
				    colorIndices[l+k] = f.getVertexIndex(k);
				}
			    vertexCnts[j++] = faceVertexCount;
			    l += faceVertexCount;
			}
		    // The arguments are the slot count, the format, the total index count and one fan
		    // length per face; faces of 3 and 5 corners give 8 indices and counts {3,5}.
		    geometry = new IndexedTriangleFanArray(nVertexs,
							   format,
							   vertexCount, 
							   vertexCnts); 
		    // The same index list drives coordinates, normals and, when present, colours and
		    // texture coordinates. Any failure only prints a message.
		    try {
		    ((IndexedTriangleFanArray)geometry).setCoordinateIndices(0,colorIndices);
		    ((IndexedTriangleFanArray)geometry).setNormalIndices(0,colorIndices);
		    if (hasIradiance)
			{
			    ((IndexedTriangleFanArray)geometry).setColorIndices(0,colorIndices);
			}
		    if (hasTextCoords)
			((IndexedTriangleFanArray)geometry).setTextureCoordinateIndices(0,0,colorIndices);
		    }
		    catch(Exception ex)
			{System.out.println(name + "oooooohhhhh MESH ");}
	geometry.setCapability(9);
	geometry.setCapability(13);
		    
		}
		// Both paths set coordinates and normals here, after the geometry exists.
		geometry.setCoordinates(0,vertexsPos);
		geometry.setNormals(0,vertexsNorm);

		    if (hasTextCoords)
			{
			if (debug)System.out.println("Texture coordinates yes");
			    // Each geometry slot is traced back to its mesh vertex through vertexIndex. Slots
			    // that raise ArrayIndexOutOfBoundsException are skipped silently.
			    for (int i=0;i<geometry.getVertexCount();i++)
				{
				    float v[] = getVertex(vertexIndex(i)).getTextCoords();
				    try {
				    geometry.setTextureCoordinates(0,i,v);
				    }
				    catch(ArrayIndexOutOfBoundsException ex)
					{
					}
				}
			}
		    if (hasIradiance)
			{
			    // A slot whose vertex has no irradiance stays 0,0,0 in the colour array.
			    float colors[] = new float[geometry.getVertexCount()*3];
			    for (int i=0;i<geometry.getVertexCount();i++)
				{
				    float [] col = getVertex(vertexIndex(i)).getIradiance();
				    if (col != null)
					{
					    colors[3*i] = col[0];
					    colors[3*i+1] = col[1];
					    colors[3*i+2] = col[2];
					}
				}
			    try {
				geometry.setColors(0,colors);
			    }
			    catch(Exception ex)
				{
				    System.out.println("mesh set Color " + ex);
				}
			}
		    // The appearance reads face 0's colour; the texture is applied only when a texture
		    // number is set.
		    Appearance ap = setAppearance();
		    if (textureNumber != -1)
			texture.activateTexture(ap);
		Shape3D sh = new Shape3D(geometry,ap);

		// Header example: mesh "mesh-7" with 8 vertices and 6 faces gives "// mesh-7 : nvertexs=8
		// nfaces=6".
		String nv=new StringBuffer().append("\n\n// ").append(name).append(" : ").append("nvertexs=").append(nVertexs).append(" nfaces=").append(nFaces).append("\n").toString();
		// The next is for the files
		    GRFCreator.putBox(nv);
		UserData ud = new UserData(name);
		// vertBuff and faceBuff are only filled by saveAs: fill them for the export (positions,
		// normals and index lists; uv and irad are not written).
		saveAs(new StringBuffer());
		ud.setGeometryData(nv,faceBuff,vertBuff,"   ");
		ud.setAppearanceData(ap.getMaterial());
		// the user data exports the editor's current BRDF: make it this mesh's own, used by the scene
		if (brdf != null && brdf.editorIndex >= 0) {
		    Amazing.editor.frManager.setModelUsed(brdf.editorIndex);
		    Amazing.editor.frManager.getBrdfInfoUsed().isUsed(true);
		}
		// brdfNumber is -1 when no BRDF is set.
		ud.setModelParams(brdfNumber);
		
		sh.setUserData(ud);
		sh.setCapability(12);
		sh.setCapability(0);
		sh.setCapability(18);
		sh.setCapability(14);
		sh.setCapability(15);
		sh.setCapability(1);

		 java.util.Enumeration geoEnum = sh.getAllGeometries();
		 while (geoEnum.hasMoreElements()) {
			GeometryArray geom = (GeometryArray)geoEnum.nextElement();
			geom.setCapability(0);
    			geom.setCapability(8);
    			geom.setCapability(4);
    			geom.setCapability(18);
		}
		return sh;

	      } // createBranchGroup

	/**
	 * Mesh vertex behind slot i of the geometry: the fan array holds the mesh vertices, the
	 * triangle and quad arrays one slot per face corner.
	 */
	private int vertexIndex(int i)
	   {if (geometry instanceof IndexedTriangleFanArray)
	      return i;
	    // For triangle and quad arrays, slot i is corner i%count of face i/count; in a quad array,
	    // slot 9 is corner 1 of face 2.
	    return getFace(i/count).getVertexIndex(i%count);
	   }

    private String name;

    private int textureNumber = -1;
    private GRFtexture texture;

    private int brdfNumber = -1;
    private Brdf brdf;

    private Vector vertexs = new Vector();
    private Vector faces   = new Vector();

    /**
     * count, vertexCount and changeCount are only updated by append(Face) and only read by
     * createBranchGroup and vertexIndex.
     */
    private int count = 0;
    private int vertexCount = 0;
    private int changeCount = 0;

    private boolean debug = false;
    private int nVertexs;
    private int nFaces;

private final Color3f WHITE = new Color3f ( 1.0f, 1.0f, 1.0f );	 
private final Color3f LTGRY = new Color3f ( 0.7f, 0.7f, 0.7f );	 
private final Color3f DKGRY = new Color3f ( 0.3f, 0.3f, 0.3f );	 
private final Color3f BLACK = new Color3f ( 0.0f, 0.0f, 0.0f ); 


 
    /**
     * The material's diffuse colour is replaced by face 0's colour, so the mesh needs at least one
     * face; the other material colours are fixed greys and black.
     */
    private Appearance setAppearance() {
	Material material = new Material( LTGRY,BLACK, DKGRY, BLACK, 0.6f );
	material.setCapability( Material.ALLOW_COMPONENT_READ );
	material.setCapability( Material.ALLOW_COMPONENT_WRITE );
	
        TransparencyAttributes ta = new TransparencyAttributes(4,0.0F);
	ta.setCapability(3);

	material.setDiffuseColor( new Color3f(getFace(0).getColor()));
	Appearance app = new Appearance();

	app.setCapability(0);
	app.setCapability(1);
	app.setCapability(15);	
	
	app.setMaterial( material );

	PolygonAttributes polyAttrib;
	polyAttrib = new PolygonAttributes();
	app.setPolygonAttributes(polyAttrib);
	app.setTransparencyAttributes(ta);

  	return app;
    }
    /**
     * These buffers are filled only by saveAs and are passed by reference into the shape's
     * UserData.
     */
    private StringBuffer vertBuff = new StringBuffer();
    private StringBuffer faceBuff = new StringBuffer();

 	/**
 	 * The geometry is set by createBranchGroup, and vertexIndex checks its array type.
 	 */
 	private GeometryArray geometry;

     }
