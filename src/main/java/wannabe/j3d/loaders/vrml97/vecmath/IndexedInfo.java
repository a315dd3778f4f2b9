/*
 * Holds one polygon corner: an index into the point array plus optional color, normal and texture
 * indices. IndexedPolygon builds one per corner, and the triangles made from these corners are
 * read back through the getters.
 */
package wannabe.j3d.loaders.vrml97.vecmath;

class IndexedInfo {
   /**
    * -1 marks an index never set; the constructor always replaces the point index.
    */
   int
      point3d = -1,
      color = -1,
      normal = -1,
      tex = -1;

	public IndexedInfo(final int point3d) {
		this.point3d = point3d;
	}

	public int getColorIndex() {
		return this.color;
	}
	public int getNormalIndex() {
		return this.normal;
	}
	public int getTexIndex() {
		return this.tex;
	}
	public int getPoint3dIndex() {
		return this.point3d;
	}

	public void setColorIndex(final int color) {
		this.color = color;
	}
	public void setNormalIndex(final int normal) {
		this.normal = normal;
	}
	public void setTexIndex(final int tex) {
		this.tex = tex;
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("(").append(this.point3d).append(",")
			.append(this.color).append(",")
		  	.append(this.normal).append(", tex ")
		  	.append(this.tex).append(")");
		return sb.toString();
	}
}
