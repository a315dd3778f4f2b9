/*
 * Holds one polygon of a Wavefront model as three parallel index arrays for vertices, texture
 * coordinates and normals. A first entry of -1 in the texture or normal array marks that the face
 * has none.
 */
package wannabe.j3d.loaders.wavefront;

public class Face {

	// vertexes
	protected int[] face;
		
	// normals associated with this face
	protected int[] normals;
	
	// textures associated with this face
	protected int[] texture;


	// constructor
	public Face( int f[],int t[],int n[]) {

		face	 =f;
		texture=t;
		normals=n;
		return;
	}

	//-------- Accessor methods ----------

	public int[]	getFace() {

		return face;
	}
	
	
	public int[]	getNormals() {
	
		return normals;
	}
	
	
	public int[]	getTexture() {

		return texture;
	}
	
	
	public int	getVertexSize() {

		return face.length;
	}

	
	public boolean hasNormals() {
	
		return (normals[0]!= -1);
	} 
    
   
    public boolean hasTexture() {

    	return (texture[0]!=-1);
    } 


	
	public void	setFace(int[] f) {

		face=f;
	}
	
	
	public void setNormals(int[] n) {

		normals=n;
	} 


	public void setTexture(int[] t) {

		texture=t;
	} 
	
	
	public String toString() {
	
		int t=face.length;
	
		String aux = "Face " + "[" + t + "] ";

		for (int i=0;i<t;i++) {

			// With three vertices and no texture or normals this yields "Face [3] 1 // . 2 // . 3
			// // . ". With both present, each vertex reads like "1 /4 /7".
			aux= aux + String.valueOf(face[i])
				+ ((hasTexture())?(" /"+texture[i]):(" // "))
				+ ((hasNormals())?(" /"+normals[i]):(". "));
		}
		return aux;
	}

}
