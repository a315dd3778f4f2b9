/*
 * Turns polygon faces, given as rows of point indices, into a Java 3D IndexedTriangleArray, and
 * fills two text buffers listing vertices and faces. Callers construct it with points and faces,
 * may attach colors, normals and texture coordinates with per-corner index tables, then call
 * getIndexedTriangleArray. That method fan-triangulates each face into Triangle objects collected
 * in a shared list, and every index array is read from that list. When no normals were attached,
 * normals are computed from the triangle coordinates instead. getData and getBoundingBox scan the
 * points for an axis-aligned extent that getMin and getMax return.
 */
package wannabe.j3d.loaders.vrml97.vecmath;

import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import wannabe.newgui.GRFCreator;

public class IndexedPolygon {
	private static int set = 0;
	IndexedTriangleArray tri = null;
	Point3d[] points = null;
	int[][] pointIndices = null;
	Color3f[] colors = null;
	int[][] colorIndices = null;
	Vector3f[] normals = null;
	int[][] normalIndices = null;
	TexCoord2f[] texCoords = null;
	int[][] texIndices = null;
	/**
	 * Collects the Triangle objects from every face and is only ever appended to, so a second
	 * getIndexedTriangleArray call adds the same triangles and text again.
	 */
	private Vector vec = new Vector();
	private boolean debug = false;
	boolean smoothing = false;
	float creaseAngle = 0.0f;


	/**
	 * Keeps the caller's arrays by reference; both text buffers start with room for 2048
	 * characters and grow as needed.
	 */
	public IndexedPolygon(final Point3d[] points, final int[][] pointIndices) {
		super();
		this.points = points;
		this.pointIndices = pointIndices;
		this.faceOut = new StringBuffer(2048);
		this.vertOut = new StringBuffer(2048);
	}
	public IndexedPolygon(final Point3f[] points, final int[][] pointIndices) {
		super();
		// Each Point3f is widened into a new Point3d, so later changes to the caller's point array
		// do not reach this polygon, while pointIndices is still shared.
		final Point3d[] pts = new Point3d[points.length];
		for (int i = 0; i < points.length; i++) {
			pts[i] = new Point3d(points[i]);
		}
		this.points = pts;
		this.pointIndices = pointIndices;
		this.faceOut = new StringBuffer(2048);
		this.vertOut = new StringBuffer(2048);
	}
	private void add(final Triangle[] tri) {
		for (int i=0; i<tri.length; i++) {
			this.vec.addElement(tri[i]);
		}
	}
	/** Only stores the smoothing flag. */
	public void calculatePointNormals(final boolean smoothing) {
		this.smoothing = smoothing;
	}
	public IndexedTriangleArray getIndexedTriangleArray() {
		// Each row of pointIndices is one face; its corners become IndexedInfo objects carrying
		// whichever optional indices have data arrays attached, and then the face is split into
		// triangles.
		for (int i=0; i<this.pointIndices.length; i++) {
			final IndexedInfo[] indexedInfo = new IndexedInfo[this.pointIndices[i].length];
			int count = 0;
			for (int j=0; j<this.pointIndices[i].length; j++) {
				indexedInfo[count] = new IndexedInfo(this.pointIndices[i][j]);
				// now include colour, normal and texture indices
				if (this.colors!=null) {
					indexedInfo[count].setColorIndex(this.colorIndices[i][j]);
				}
				if (this.normals!=null) {
					indexedInfo[count].setNormalIndex(this.normalIndices[i][j]);
				}
				if (this.texCoords!=null) {
					indexedInfo[count].setTexIndex(this.texIndices[i][j]);
				}
				count++;
			}
			final Triangle[] tris = tesselate(indexedInfo);
			add(tris);
		}
		// Three index entries per triangle: a quad (2 triangles) plus a triangle (1) gives 3
		// triangles and 9 indices.
		final int indices = (this.vec.size())*3;
		// Normals are always part of the format because they are either supplied or computed
		// below; colors are included only when an array was attached.
		int format = GeometryArray.COORDINATES | GeometryArray.NORMALS;
		if (this.colors!=null) {
			format |= GeometryArray.COLOR_3;
		}
		// The array has one vertex slot per point, so attached color and normal arrays are written
		// into that same range of slots.
		this.tri = new IndexedTriangleArray(this.points.length, format, indices);
		tri.setCapability(17);
		tri.setCapability(8);
		tri.setCapability(2);
		tri.setCapability(11);
		tri.setCapability(4);
		tri.setCapability(13);
		tri.setCapability(0);
		tri.setCapability(9);

		int count = 0;
		// Generate indexed triangle array for coordinates
		final int[] coordIndex = new int[indices];
		// Triangles keep their fan order, so coordIndex holds the first, second and third corner
		// of each triangle in turn.
		for (int i=0; i<this.vec.size(); i++) {
			final Triangle tmp = (Triangle)this.vec.elementAt(i);
			coordIndex[count++] = tmp.first.getPoint3dIndex();
			coordIndex[count++] = tmp.second.getPoint3dIndex();
			coordIndex[count++] = tmp.third.getPoint3dIndex();
		}
		if (this.debug) {
			System.out.println(""+indices+" : vec "+this.vec.size()+" points "+this.points.length);
		}
		tri.setCoordinates(0, this.points);
		tri.setCoordinateIndices(0, coordIndex);
/**
 * Generate indexed triangle array for colours
 */
		if (this.colors!=null) {
			if (this.debug) {
				System.out.println("vrml.vecmath.indexedpolygon :: hay color por vertice :-) ");
			}
			count = 0;
			final int[] colorIndex = new int[indices];
			for (int i=0; i<this.vec.size(); i++) {
				final Triangle tmp = (Triangle)this.vec.elementAt(i);
				colorIndex[count++] = tmp.first.getColorIndex();
				colorIndex[count++] = tmp.second.getColorIndex();
				colorIndex[count++] = tmp.third.getColorIndex();
			}
			tri.setColors(0, this.colors);
			tri.setColorIndices(0, colorIndex);
		}
/**
 * Generate indexed triangle array for normals
 */
		final int[] normalIndex = new int[indices];
		// With supplied normals, each corner's normal index comes from normalIndices; an index at
		// or past normals.length is reported on the console and still stored.
		if (this.normals!=null) {
			count = 0;
			final int max = this.normals.length;
			for (int i=0; i<this.vec.size(); i++) {
				final Triangle tmp = (Triangle)this.vec.elementAt(i);
				normalIndex[count] = tmp.first.getNormalIndex();
				if (normalIndex[count]>=max) {
					System.out.println("Que te sales!1!");
				}
				count++;
				normalIndex[count] = tmp.second.getNormalIndex();
				if (normalIndex[count]>=max) {
					System.out.println("Que te sales!2!");
				}
				count++;
				normalIndex[count] = tmp.third.getNormalIndex();
				if (normalIndex[count]>=max) {
					System.out.println("Que te sales!3!");
				}
				count++;
			}
			if (this.debug) {
				System.out.println(""+indices+" : vec "+this.vec.size()+" normals "+this.normals.length);
			}
			// setNormal puts normal i into slot i, and normalIndex decides which slot each
			// triangle corner reads.
			for (int i=0; i<this.normals.length; i++) {
				if (this.debug) {
					System.out.println(" : "+this.normals[i]);
				}
				tri.setNormal(i, this.normals[i]);
				tri.setNormalIndices(0, normalIndex);
			}
		} else {
/**
 * Calculate surface normals from the coordinates
 */
			this.normals = PolygonTools.calculateIndexedSurfaceNormals(this.points, coordIndex, 3);
			// The computed normals are addressed through coordIndex, so each corner uses the
			// normal slot of its own point, and normalIndices is pointed at pointIndices.
			this.normalIndices = this.pointIndices;
			if (this.debug) {
				System.out.println(" calculated normals nº "+this.normals.length);
			}
			for (int i=0; i<this.normals.length; i++) {
				tri.setNormal(i, this.normals[i]);
				tri.setNormalIndices(0, coordIndex);
			}
			// normalIndex mirrors coordIndex so that the text output below reads each point's
			// computed normal from its own slot.
			for (int i=0; i<coordIndex.length; i++) {
				normalIndex[i] = coordIndex[i];
			}
		}
/**
 * Generate indexed triangle array for textures
 */
		final int[] texIndex = new int[indices];
		// Texture indices feed only the text output, because the triangle array's format has no
		// texture coordinates; texIndex is read only when texCoords is set.
		if (this.texCoords!=null) {
			count = 0;
			for (int i=0; i<this.vec.size(); i++) {
				final Triangle tmp = (Triangle)this.vec.elementAt(i);
				texIndex[count++] = tmp.first.getTexIndex();
				texIndex[count++] = tmp.second.getTexIndex();
				texIndex[count++] = tmp.third.getTexIndex();
			}
		}
		// OK, create the StringBuffers for the Indexed gstring-writer:
		final String tab = GRFCreator.space;
/**
* vertOut = vertices / normals / texCoords:
*/
		// normalIndex and texIndex go per corner: take them from a corner that uses the point
		final int[] cornerOf = new int[this.points.length];
		// Later corners overwrite earlier ones, so each point maps to the last corner that uses
		// it: coordIndex {0,1,2,0,2,3} gives cornerOf {3,1,4,5}, and a point that no triangle uses
		// keeps 0.
		for (int i=0; i<indices; i++) {
			cornerOf[coordIndex[i]] = i;
		}
		// Points are written in order; for each one, the normal line and the optional uv line come
		// before the coordinate line, each indented by GRFCreator.space plus six blanks.
		for (int i=0; i<this.points.length; i++) {
			if (this.normals!=null) {
				this.vertOut.append(tab+"      normal"+this.normals[normalIndex[cornerOf[i]]].toString()+"\n");
			}
			if (this.texCoords!=null) {
				this.vertOut.append(tab+"      uv"+this.texCoords[texIndex[cornerOf[i]]].toString()+"\n");
			}
			this.vertOut.append(tab+"      "+this.points[i].toString()+"\n");
		}
/**
 * faceOut = point indices for faces:
 */
		int chk = 0;// to check that we have all the points in the fset
		// Faces are written as given, before triangulation, so face {0,1,2,3} becomes the line
		// (0,1,2,3); chk counts the corners and is printed only in debug mode.
		for (int i=0; i<this.pointIndices.length; i++) {
			this.faceOut.append(tab+"      (");
			for (int j=0; j<this.pointIndices[i].length; j++) {
				this.faceOut.append(this.pointIndices[i][j]);
				chk++;
				if (j==(this.pointIndices[i].length-1)) {
					this.faceOut.append(")\n");
				} else {
					this.faceOut.append(",");
				}
			}
		}
		if (this.debug) {
			System.out.println(" pointIndices tama total = "+chk);
		}
		return this.tri;
	}
	/**
	 * Reports the vertex and face counts of the input, not of the triangles, and then the
	 * bounding-box line; calling it also sets bBox0 and bBox1.
	 */
	public String getData() {
		final StringBuffer data = new StringBuffer();
		data.append(" nvertexs=").append(this.points.length).append(" nfaces=").append(this.pointIndices.length).append("\n");
		data.append(GRFCreator.space);// 1 indent tab
		data.append(getBoundingBox());
		return data.toString();
	}
	/**
	 * Attach before getIndexedTriangleArray, with colorIndices shaped like pointIndices; the same
	 * order and shape apply to setNormals and setTexture.
	 */
	public void setColors(final Color3f[] colors, final int[][] colorIndices) {
		this.colors = colors;
		this.colorIndices = colorIndices;
	}
	public void setCreaseAngle(final float creaseAngle) {
		this.creaseAngle = creaseAngle;
	}
	public void setNormals(final Vector3f[] normals, final int[][] normalIndices) {
		this.normals = normals;
		this.normalIndices = normalIndices;
	}
	public void setTexture(final TexCoord2f[] texture, final int[][] texIndices) {
		this.texCoords = texture;
		this.texIndices = texIndices;
	}
	/**
	 * Fan triangulation from the first corner: corners a,b,c,d,e give (a,b,c), (a,c,d), (a,d,e).
	 * Two corners give no triangles, and fewer make the array size negative, so creation throws
	 * NegativeArraySizeException.
	 */
	private Triangle[] tesselate(final IndexedInfo[] ii) {
		final int tris = ii.length-2; // number of triangles to make
		final Triangle[] tri = new Triangle[tris];
		for (int i=0; i<tris; i++) {
			tri[i] = new Triangle(ii[0], ii[i+1], ii[i+2]);
		}
		return tri;
	}
	/**
	 * The minimum starts at +Double.MAX_VALUE and the maximum at -Double.MAX_VALUE so that any
	 * point replaces both; points (1,2,3) and (-1,5,0) give min (-1,2,0) and max (1,5,3), and with
	 * no points the box keeps those extremes.
	 */
	public String getBoundingBox() {
		this.bBox0 = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		this.bBox1 = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for (int i=0; i<this.points.length; i++) {
			this.bBox0.x = (this.points[i].x<this.bBox0.x) ? this.points[i].x : this.bBox0.x;
			this.bBox0.y = (this.points[i].y<this.bBox0.y) ? this.points[i].y : this.bBox0.y;
			this.bBox0.z = (this.points[i].z<this.bBox0.z) ? this.points[i].z : this.bBox0.z;
			this.bBox1.x = (this.points[i].x>this.bBox1.x) ? this.points[i].x : this.bBox1.x;
			this.bBox1.y = (this.points[i].y>this.bBox1.y) ? this.points[i].y : this.bBox1.y;
			this.bBox1.z = (this.points[i].z>this.bBox1.z) ? this.points[i].z : this.bBox1.z;
		}
		return new StringBuffer().append("// Bounding box: ").append(this.bBox0.toString()).append("    ").append(this.bBox1.toString()).append("\n").toString();

	}

	/**
	 * Null until getBoundingBox or getData has run; afterwards it holds the box from the latest
	 * scan.
	 */
	public Point3d getMin() {
		return this.bBox0;
	}
	public Point3d getMax() {
		return this.bBox1;
	}
	/**
	 * Public buffers that getIndexedTriangleArray only appends to, filled with face rows and
	 * per-point vertex lines.
	 */
	public StringBuffer faceOut;
	public StringBuffer vertOut;
	public Point3d bBox0;
	public Point3d bBox1;
}
