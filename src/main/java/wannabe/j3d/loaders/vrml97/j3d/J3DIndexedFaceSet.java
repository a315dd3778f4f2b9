package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import wannabe.j3d.UserData;
import wannabe.j3d.loaders.vrml97.MFColor;
import wannabe.j3d.loaders.vrml97.MFInt32;
import wannabe.j3d.loaders.vrml97.MFVec2f;
import wannabe.j3d.loaders.vrml97.MFVec3f;
import wannabe.j3d.loaders.vrml97.SFColor;
import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLColor;
import wannabe.j3d.loaders.vrml97.VRMLCoordinate;
import wannabe.j3d.loaders.vrml97.VRMLIndexedFaceSet;
import wannabe.j3d.loaders.vrml97.VRMLNormal;
import wannabe.j3d.loaders.vrml97.VRMLShape;
import wannabe.j3d.loaders.vrml97.VRMLTextureCoordinate;
import wannabe.j3d.loaders.vrml97.vecmath.IndexedPolygon;
import wannabe.newgui.GRFCreator;

/**
 * Turns a VRMLShape whose geometry is an IndexedFaceSet into a Shape3D. It also records the face
 * and vertex text of the shape in info, faceBuf and vertBuf, and registers it with GRFCreator.
 */
public class J3DIndexedFaceSet extends J3DShape{

    private Vector3f[] surfNormals = new Vector3f[100];
    private int surfNormalIndex = 0;

    private Vector3f[] pointNormals = new Vector3f[100];
    private int pointNormalIndex = 0;

    IndexedGeometryArray tri = null;

    IndexedPolygon indexedPolygon = null;

      /** support data for texture.  the indices into texCoords */
    MFInt32 texIndex = null;

    /** support data for texture.  the texture coordinates */

    private Point2f[] texCoords=null;

    /** buffer of input coordinates */
    MFInt32 coordIndex = null;
    int[] coords = null;
    int[][] pointIndices = null;
    BoundingBox bounds = null;

    public J3DAppearance j3dappearance;

    /** builds the appearance node and the geometry node*/   
    public J3DIndexedFaceSet( VRMLShape shape ) {

      if( debug > 0 )
	System.out.println("new J3DIndexedFaceSet(vrmlshape)");

	nObjects  = 0;
	nVertexs = 0;
	nFaces = 0;
	String rem = GRFCreator.space;
         
	// info begins with the DEF name followed by '#'. buildIndexedFaceSet later appends nObjects
	// and the polygon data to it.
	info = "\n\n"+rem+"// "+shape.getDefName()+"#";
	faceBuf = new StringBuffer(2048);

	/* *** AppearanceNode *** */
	appearance = shape.getAppearance();
	if( appearance != null ){
				j3dappearance = new J3DAppearance( appearance );
	  j3dappearance.setLightingEnable( true );
	  app = j3dappearance.getAppearance();

             Color3f col3f = new Color3f();
             Material mat = app.getMaterial();
             if( mat!=null ) mat.getDiffuseColor( col3f );

             //*sustituyo la textura canonica
             if( app.getTexture()!=null ) {
               String filejpg = j3dappearance.getImageTexture();
     String filetex = filejpg;
     // A ".jpg" texture name is registered under the same name with ".tga" in its place, so
     // "wood.jpg" becomes "wood.tga". Any other name is registered unchanged.
     if(filejpg.endsWith(".jpg") ) {
	             filetex = filejpg.substring(0,filejpg.lastIndexOf(".jpg"))+".tga";
     }
                 if( debug > 0 ) System.out.println(filetex+" fich "+filejpg);
     /*GENERANDO DE MOMENTO NOMBRE DE FICHEROS A PARTIR DEL JPEG ORIGINAL*/
               GRFCreator.putTexture(filetex,shape.getDefName());
             }
       			  else
                      if( debug > 0 ) System.out.println(" no hay fichero de texturas :-(");
	}
	else{
		// sin apariencia: se crea una por defecto
		app = new Appearance();
		app.setCapability( 0 );
		app.setCapability( 1 );
		app.setCapability( 14 );
		app.setCapability( 15 );
	}
	
	
	geometry = shape.getGeometry();
	// For a non-solid face set both sides are drawn, and back-face normals are flipped so the far
	// side is lit too.
	if (!(((VRMLIndexedFaceSet)geometry).getSolid())) {
	    PolygonAttributes polygonAttributes = new PolygonAttributes();
	    polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
	    polygonAttributes.setBackFaceNormalFlip(true);
	    app.setPolygonAttributes(polygonAttributes);
	}
	
	// This must run before the Shape3D is created and before the UserData is filled, because it
	// sets faceBuf, vertBuf and info.
	g = buildIndexedFaceSet( );

	shape3D = new Shape3D( g, app );
	
	shape3D.setCapability( 18 );
	shape3D.setCapability( 14 );
	shape3D.setCapability( 15 );
	shape3D.setCapability( 1 );

	/* Se crea el objeto y se guardan FACES y VERTEX*/ 
	UserData userData = new UserData(shape.getDefName() );
	userData.setGeometryData( info, faceBuf, vertBuf, rem );
	if ( app != null)
		userData.setAppearanceData( app.getMaterial() );

	shape3D.setUserData( userData );

	//* Nos guardamos la informacion generada *

	GRFCreator.putBox(info);

    }

    /** Builds the IndexedFaceSet geometries */
    private GeometryArray buildIndexedFaceSet( ) {

	// Splits coordIndex into one index list per face and builds an IndexedPolygon from those
	// lists. Normals, colours and texture coordinates are then attached, and the triangle array is
	// returned.
	VRMLIndexedFaceSet geom = (VRMLIndexedFaceSet) geometry;
	VRMLCoordinate colorCoord = geom.getCoordinate();

	coordIndex = geom.getCoordIndex();

	MFVec3f coords = colorCoord.getPoint();

	int ncoords = colorCoord.getSize();
	int pointIndex = -1;
	Point3d[] pointArrayd = new Point3d[ncoords];
	Point3f[] pointArrayf = new Point3f[ncoords];
	for( int i = 0 ; i < pointArrayd.length ; i++ ) {

	    SFVec3f pt = coords.getElement(i);
	    pointArrayf[i] = new Point3f( pt.getX(), pt.getY(), pt.getZ() );
	    pointArrayd[i] = new Point3d( pointArrayf[i] );
	}

	// The box is seeded with the first point, so at least one coordinate is required; with none
	// this throws ArrayIndexOutOfBoundsException.
	bounds = new BoundingBox( pointArrayd[0], pointArrayd[0] );
	bounds.combine( pointArrayd );
	if( debug > 0 ) System.out.println(" *** bounds *** "+bounds.toString());

	int facecount = 0;
	int n = -1;
	if (coordIndex != null) {

	    int pointcount = coordIndex.getSize();

	    this.coords = new int[ pointcount ];
	    for( int i=0; i<pointcount; i++ ) {

		this.coords[i] = coordIndex.getElement( i );
	    }

	    // There is one face per -1, plus a last face not closed by -1. For example, coordIndex
	    // [0 1 2 -1 2 3 0] gives the faces {0,1,2} and {2,3,0}.
	    pointIndices = new int[countDelimiters( this.coords )][];
	    int[] pintIndex = null;
	    // i jumps by n+1 so the -1 that closes each face is skipped. In the example above, i goes
	    // 0 then 4.
	    for( int i=0, j=0; i< pointcount; i+=n+1 ) {

		n = calcDelimitedSize( i, this.coords );
		if( debug > 0 ) System.out.println(" *** calcDelimitedSize *** "+n);
		pintIndex = new int[n];
		for( int h=0; h<n; h++ )
		    pintIndex[h] = this.coords[h+i];

		pointIndices[j++] = pintIndex;
	    }
	    nObjects++;

	    indexedPolygon = new IndexedPolygon( pointArrayd, pointIndices );

	}

	// All three read pointIndices and this.coords and attach per-face lists to indexedPolygon.
	// They therefore run after it is built and before the triangle array is taken from it.
	setNormals(geom);
	setColors(geom);
	setTexture(geom);

	tri = indexedPolygon.getIndexedTriangleArray();
	info = info + nObjects + indexedPolygon.getData() ;
	faceBuf.append( indexedPolygon.faceOut );
	vertBuf = indexedPolygon.vertOut;

	return tri;
    }

    /** calculates an indexed string length until the delimited -1
     *  @param n start index
     *  @param indexed coords
     * @return the length of the indexed string element */
    private int calcDelimitedSize( int n, int[] indexed ) {

	int iend = 0;
	for( int i=n; i<indexed.length; i++ ) {

	    if( indexed[i]==-1 ) break;
	    iend++;
	}
	return iend;
    }

    /** convert a VRML Color in a Java3d Color3f
     * @param vrmlColor vrml triplet color
     * @return java3d Color3f
     */
    public Color3f convertColor(SFColor vrmlColor) {
	Color3f color =
	    new Color3f(vrmlColor.getRed(),
			vrmlColor.getGreen(),
			vrmlColor.getBlue());
	return color;
    }

    /** counts how many delimiters ( -1 ) has an indexedFaceSet
     *  and therefore the number of faces
     * @param indexSet, array of delimiters
     */
    private int countDelimiters( int[] indexSet ) {

	int count = 0;
	for( int j=0; j<indexSet.length; j++ )

	    if( indexSet[j] == -1 )
		count++;
	// a last face may go without its -1
	if( indexSet.length > 0 && indexSet[indexSet.length-1] != -1 )
	    count++;
	return count;
    }

    /** Sets the colors for the already created tri array in each vertex
     *  following the scheme of the concept when constructing a facet:
     *  polygon + subpolygon
     * @param vrmlindexedfaceset node of the shape
     */
    private void setColors( VRMLIndexedFaceSet vrmlindexedfaceset ) {
      if( debug > 0 ) System.out.println("J3DIndexedFaceSet.setColors()");
	int[] cindex; // indexes to color set
	int cn = -1; // colorArray size

	boolean colorPerVertex = false;
	VRMLColor colorNode = null;
	MFColor colorSet = null;

	boolean usingColorIndex = false;
	MFInt32 colorIndex = null;

	boolean usingCoordIndex = false;
	MFInt32 coordIndex = null;
	int fn = -1;

	colorIndex = vrmlindexedfaceset.getColorIndex();
	usingColorIndex = (colorIndex != null);

	colorPerVertex = vrmlindexedfaceset.getColorPerVertex();

	usingCoordIndex = !usingColorIndex;
	coordIndex = vrmlindexedfaceset.getCoordIndex();

	colorNode = vrmlindexedfaceset.getColor();
	if (colorNode == null) return;
	colorSet = colorNode.getColor();

	int sizeColorSet = colorSet.getSize();

	if (usingColorIndex) {
	    cn = colorIndex.getSize();
	    if (cn == 0) {
		usingColorIndex = false;
		colorIndex = null;
		cn = -1;
	    }
	}

	Color3f[] colorArray = new Color3f[sizeColorSet];
	for( int i=0; i<sizeColorSet; i++ )
	    colorArray[i] = convertColor( colorSet.getElement( i ) );

	if (coordIndex != null)
	    fn = coordIndex.getSize();

	// here no usamos colorIndex al menos que se especifique
	cindex = null;

	if (!usingColorIndex) {
	    cindex = new int[fn];
	    for( int i=0; i<fn; i++ )
		cindex[i] = coordIndex.getElement( i );
	    usingCoordIndex = true;
	} else {
	    cindex = new int[cn];
	    for( int i=0; i<cn; i++ )
		cindex[i] = colorIndex.getElement( i );
	}

	// Holds one colour-index list per face, in the same order and with the same lengths as
	// pointIndices.
	int[][] pIndices = new int[countDelimiters( coords )][];

	// Per vertex: indices are read in order at a running position that stays aligned with
	// coordIndex. The extra pos++ steps over each -1.
	if (colorPerVertex) {

	    int indexColor,pos;
	    indexColor = pos = 0;

	    //* en esta comprobación caca ya me lié
	    for( int j=0; j < pointIndices.length; j++ ) {

		/*si no existe colorIndex hereda el coordIndex*/
		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn; i++,pos++ )
		{
		    // With coordIndex [0 1 2 -1 2 3 0 -1], face 0 reads positions 0 to 2. The position
		    // then skips 3, and face 1 reads positions 4 to 6.
		    if (usingCoordIndex) indexColor = coordIndex.getElement( pos );
		    else indexColor = colorIndex.getElement( pos );
		    indexCol[i] = indexColor;
		}
		pos++;
		pIndices[j] = indexCol;
	    }
	} else {
	    int indexColor;
	    int nindex = pointIndices.length; // one entry per face

	    for( int j=0; j < nindex; j++ ) {

		/*si no existe colorIndex, la cara j toma el color j*/
		if (usingCoordIndex) indexColor = j;
		else indexColor = colorIndex.getElement( j );

		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn ; i++ )
		    indexCol[i] = indexColor;

		pIndices[j] = indexCol;
	    }

	}

	indexedPolygon.setColors( colorArray, pIndices );
    }

    /** Sets the normals for the already created tri array in each vertex
     *  following the scheme of the concept when constructing a facet:
     *  polygon + subpolygon
     */
    private void setNormals( VRMLIndexedFaceSet indexedfaceset ) {

	int[] normindex;
	int nn = -1;

	boolean normalPerVertex = false;
	VRMLNormal normalNode = null;
	MFVec3f normalSet = null;

	boolean usingNormalIndex = false;
	MFInt32 normalIndex = null;

	boolean usingCoordIndex = false;
	MFInt32 coordIndex = null;
	int fn = -1;

	normalIndex = indexedfaceset.getNormalIndex();
	usingNormalIndex = (normalIndex != null);

	normalPerVertex = indexedfaceset.getNormalPerVertex();

	usingCoordIndex = !usingNormalIndex;
	coordIndex = indexedfaceset.getCoordIndex();

	/* no hay vector de normales */
	normalNode = indexedfaceset.getNormal();
	if( normalNode==null ) return;
	/* *** Normal array *** */
	normalSet = normalNode.getNormals();
	int sizeNormalSet = normalSet.getSize();

	if( usingNormalIndex ) {

	    nn = normalIndex.getSize();
	    /* corregimos el usar normalIndex if is empty */
	    if( nn==0 ) {
		usingNormalIndex = false;
		normalIndex = null;
		nn = -1;
	    }
	}

	Vector3f[] normalArray = new Vector3f[sizeNormalSet];
	for( int i=0; i<sizeNormalSet; i++ )
	    normalArray[i] = normalSet.getElement(i).getVector3f();

	if( coordIndex != null ) fn = coordIndex.getSize();

	// here no usamos normalIndex al menos que se especifique
	normindex = null;

	if( !usingNormalIndex ) {
	    normindex = new int[fn];
	    for( int i=0; i<fn; i++ )
		normindex[i] = coordIndex.getElement( i );
	    usingCoordIndex = true;
	} else {

	    normindex = new int[nn];
	    for( int i=0; i<nn; i++ )
		normindex[i] = normalIndex.getElement( i );
	}

	int[][] pIndices = new int[countDelimiters( coords )][];

	// Per vertex the position walks the index list and skips each -1. Per face, the j-th index is
	// repeated for every vertex of face j.
	if( normalPerVertex ) {

	    int indexNormal,pos;
	    indexNormal = pos = 0;

	    //* en esta comprobación caca ya me lié
	    for( int j=0; j < pointIndices.length; j++ ) {

		/*si no existe normalIndex hereda el coordIndex*/
		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn; i++,pos++ )
		{
		if (usingCoordIndex) indexNormal = coordIndex.getElement( pos );
		else indexNormal = normalIndex.getElement( pos );
		indexCol[i] = indexNormal;
		}
	    pos++;
	    pIndices[j] = indexCol;
	    }
	    }
	    else {
	    int indexNormal;
	    int nindex = pointIndices.length; // one entry per face

	    for( int j=0; j < nindex; j++ ) {

		/*si no existe normalIndex, la cara j toma la normal j*/
		if (usingCoordIndex) indexNormal = j;
		else indexNormal = normalIndex.getElement( j );

		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn ; i++ )
		indexCol[i] = indexNormal;

		pIndices[j] = indexCol;
	    }
	}
	indexedPolygon.setNormals( normalArray, pIndices );
    }

    /** Sets the texture coordinates for the already created tri array in each vertex
     *  following the scheme of the concept when constructing a facet:
     *  polygon + subpolygon
     */
    private void setTexture( VRMLIndexedFaceSet indexedfaceset ) {

	int[] texCoordindex;
	int nn = -1;

	boolean texPerVertex = false;
	VRMLTextureCoordinate textureCoordinate = null;
	MFVec2f texSet = null;

	boolean usingTexIndex = false;
	MFInt32 texIndex = null;

	boolean usingCoordIndex = false;
	MFInt32 coordIndex = null;
	int fn = -1;

	texIndex = indexedfaceset.getTexCoordIndex();
	usingTexIndex = (texIndex != null);

	texPerVertex = indexedfaceset.getTexPerVertex();

	usingCoordIndex = !usingTexIndex;
	coordIndex = indexedfaceset.getCoordIndex();

	/* no hay coordenadas de textura */
	textureCoordinate = indexedfaceset.getTextureCoordinate();
	if( textureCoordinate==null ) return;
	/* *** Texture array *** */
	texSet = textureCoordinate.getTexCoord();
	int sizeTexSet = texSet.getSize();

	if( usingTexIndex ) {

	    nn = texIndex.getSize();
	    /* corregimos el usar texIndex if is empty */
	    if( nn==0 ) {
		usingTexIndex = false;
		texIndex = null;
		nn = -1;
	    }
	}

	TexCoord2f[] texArray = new TexCoord2f[sizeTexSet];
	for( int i=0; i<sizeTexSet; i++ )
	    texArray[i] = new TexCoord2f( texSet.getElement(i).getX(),
					  texSet.getElement(i).getY() );

	if( coordIndex != null ) fn = coordIndex.getSize();

	// here no usamos texIndex al menos que se especifique
	texCoordindex = null;

	if( !usingTexIndex ) {
	    texCoordindex = new int[fn];
	    for( int i=0; i<fn; i++ )
		texCoordindex[i] = coordIndex.getElement( i );
	    usingCoordIndex = true;
	} else {

	    texCoordindex = new int[nn];
	    for( int i=0; i<nn; i++ )
		texCoordindex[i] = texIndex.getElement( i );
	}

	int[][] pIndices = new int[countDelimiters( coords )][];

	// Per vertex the position walks the index list and skips each -1. Per face, the j-th index is
	// repeated for every vertex of face j.
	if( texPerVertex ) {

	    int indexTex,pos;
	    indexTex = pos = 0;

	    //* en esta comprobación caca ya me lié
	    for( int j=0; j < pointIndices.length; j++ ) {

		/*si no existe texIndex hereda el coordIndex*/
		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn; i++,pos++ )
		{
		if (usingCoordIndex) indexTex = coordIndex.getElement( pos );
		else indexTex = texIndex.getElement( pos );
		indexCol[i] = indexTex;
		}
	    pos++;
	    pIndices[j] = indexCol;
	    }
	    }
	    else {
	    int indexTex;
	    int nindex = pointIndices.length; // one entry per face

	    for( int j=0; j < nindex; j++ ) {

		/*si no existe texIndex, la cara j toma la coordenada de textura j*/
		if (usingCoordIndex) indexTex = j;
		else indexTex = texIndex.getElement( j );

		fn = pointIndices[j].length;
		int[] indexCol = new int[fn];
		for( int i=0; i < fn ; i++ )
		indexCol[i] = indexTex;

		pIndices[j] = indexCol;
	    }
	}
	indexedPolygon.setTexture( texArray, pIndices );
    }
    /***************************************************************************/
    /** auxiliar memebers print and debug */

    private int debug = 0;

    /**
     * These are static and reassigned by every new instance. After construction they hold the data
     * of the most recently built face set.
     */
    static StringBuffer faceBuf;
    static StringBuffer vertBuf;
    String info;
    static int nObjects;
    int nVertexs;
    int nFaces;
}
