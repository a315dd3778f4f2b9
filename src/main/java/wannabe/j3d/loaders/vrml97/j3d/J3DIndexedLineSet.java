package wannabe.j3d.loaders.vrml97.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import wannabe.j3d.UserData;
import wannabe.j3d.loaders.vrml97.MFColor;
import wannabe.j3d.loaders.vrml97.MFInt32;
import wannabe.j3d.loaders.vrml97.MFVec3f;
import wannabe.j3d.loaders.vrml97.SFColor;
import wannabe.j3d.loaders.vrml97.SFVec3f;
import wannabe.j3d.loaders.vrml97.VRMLColor;
import wannabe.j3d.loaders.vrml97.VRMLCoordinate;
import wannabe.j3d.loaders.vrml97.VRMLIndexedLineSet;
import wannabe.j3d.loaders.vrml97.VRMLMaterial;
import wannabe.j3d.loaders.vrml97.VRMLShape;

/**
 * Turns a VRML IndexedLineSet into an unlit LineArray. Each polyline becomes separate two-point
 * segments, and every vertex gets a colour.
 */
public class J3DIndexedLineSet extends J3DShape{

    /**
     * Segment end points are stored in pairs. The array doubles whenever fewer than two slots are
     * free.
     */
    private Point3d[] set = new Point3d[1000];
    private int setIndex = 0;

    private boolean noAppearance = false;
    String defName = null;

    BoundingBox bounds = null;

    public J3DIndexedLineSet( VRMLShape shape ) {
	super(shape);

	if( debug > 0 ) System.out.println("new J3DIndexedLineSet - super vrmlshape");

	VRMLMaterial mat = (appearance == null) ? null : appearance.getMaterial();

	// This runs first because it decides noAppearance. That flag is set when the line set has no
	// Color node.
	g = buildIndexedLineSet(mat);

	// Without a Color node, a new appearance is built whose material uses the VRML emissive
	// colour, with lighting off.
	if( noAppearance ) {
	    app = new Appearance();
	    app.setCapability( 0 );
	    app.setCapability( 10 );
	    app.setCapability( 11 );
	    TransparencyAttributes ta = new TransparencyAttributes();
	    ta.setCapability( TransparencyAttributes.ALLOW_VALUE_READ );
	    ta.setCapability( TransparencyAttributes.ALLOW_VALUE_WRITE );
	    app.setTransparencyAttributes( ta );
	    Material newmat = new Material();
	    newmat.setCapability( Material.ALLOW_COMPONENT_READ );
	    newmat.setCapability( Material.ALLOW_COMPONENT_WRITE );
	    newmat.setEmissiveColor( getEmissive(mat) );
	    newmat.setShininess( 26.4F );
	    newmat.setLightingEnable( false );
	    app.setMaterial( newmat );
	    RenderingAttributes ra = new RenderingAttributes();
	    ra.setDepthBufferEnable( true );
	    app.setRenderingAttributes( ra );
	} else {
	    // Lighting is switched off so the colours written into the LineArray are shown as given.
	    Material mat2 = app.getMaterial();
	    if( mat2 != null ) { // without Material there is no lighting anyway
		mat2.setLightingEnable(false);
		app.setMaterial( mat2 );
	    }
	}

	shape3D = new Shape3D( g, app );

	shape3D.setCapability( 18 );
	shape3D.setCapability( 14 );
	shape3D.setCapability( 15 );
	shape3D.setCapability( 1 );

	defName = shape.getDefName();

	shape3D.setUserData( new UserData( defName ) ); //TODO revisar objeto traslacion
    }

    private void addLine( final Point3d p1, final Point3d p2 ) {

	if( debug > 0 ) System.out.println("J3DIndexedLineSet.addLine()");

	if( (set.length - setIndex) < 2 ) {

	    Point3d[] po = new Point3d[set.length*2];
	    System.arraycopy( set, 0, po, 0, set.length );
	    set = po;
	}
	set[setIndex++] = p1;
	set[setIndex++] = p2;
    }

    public GeometryArray buildIndexedLineSet( VRMLMaterial mat ) {

	VRMLIndexedLineSet geom = (VRMLIndexedLineSet) geometry;

	VRMLCoordinate vrmlCoordinate = geom.getCoordinate();
	MFInt32 coordIndexf = geom.getCoordIndex();
	MFVec3f coord = vrmlCoordinate.getPoint();

	int ncoords = vrmlCoordinate.getSize();
	Point3d[] coordArray = new Point3d[ncoords];
	boolean colorPerVertex = geom.getColorPerVertex();

	for ( int i = 0 ; i < coordArray.length ; i++ ) {

	    SFVec3f pt = coord.getElement(i);
	    coordArray[i] = new Point3d( pt.getX(), pt.getY(), pt.getZ() );
	}

	if( debug > 0 ) System.out.println("GeometryArray buildIndexedLineSet con BoundingBox of "+coordArray[0].toString()+" que luego combine(apoint3d)");

	bounds = new BoundingBox( coordArray[0], coordArray[0] );
	bounds.combine( coordArray );

	/* ordenamos los puntos para crear las lineas */
	int ncordindex = coordIndexf.getSize();
	int[] pl = new int[ncordindex];
	int p1 = 0, p2 = 0;
	for ( int i = 0 ; i < pl.length ; i++ )
	    pl[i] = coordIndexf.getElement(i);

	int vidx = 0;
	// for each LineArray vertex: its place in coordIndex and its polyline
	int[] vpos = new int[2*pl.length];
	int[] vline = new int[2*pl.length];
	int nline = 0;
	// A polyline of k indices becomes k-1 segments with 2(k-1) vertices. For example, [0 1 2 -1]
	// gives 0-1 and 1-2. The last polyline may go without its closing -1.
	while( vidx < pl.length ) {

	    p1 = pl[vidx++];
	    p2 = (vidx < pl.length) ? pl[vidx++] : -1; // the last -1 may be left out

	    int st = p1;
	    while( p2 != -1 ) {

		//buscamos el orden de Línea st-->p2
		addLine( coordArray[st], coordArray[p2] );
		vpos[setIndex-2] = vidx-2; vpos[setIndex-1] = vidx-1;
		vline[setIndex-2] = vline[setIndex-1] = nline;
		st = p2;
		p2 = (vidx < pl.length) ? pl[vidx++] : -1;
	    }
	    nline++;
}

	/* *** primero c mira que exista COLOR Node *** */
	LineArray ln = new LineArray( setIndex, LineArray.COORDINATES | LineArray.COLOR_3 );
	/* *** establecer parametros para la creacion en tiempo RE-AL *** */
	/* *** en testing *** */
	ln.setCapability( 2 );
	ln.setCapability( 17 );
	ln.setCapability( 8 );
	ln.setCapability( 0 );

	Point3d[] pp = new Point3d[setIndex];
	System.arraycopy( set, 0, pp, 0, setIndex );
	ln.setCoordinates( 0, pp );

	VRMLColor vrmlcolor = geom.getColor();
	if( vrmlcolor==null ) {

	    noAppearance = true;
	    Color3f ec =  getEmissive(mat);
	    for( int i=0; i<setIndex; i++ ) ln.setColor( i, ec );
	    return ln;
	}

	MFInt32 colorIndexf = geom.getColorIndex();
	MFColor color = vrmlcolor.getColor();

	/* *** size of the ColorArray *** */
	int ncolor = -1;
	boolean assignCoordIndex = false;

	/* *** chechamos si existe el indice correspondiente *** */
	/* *** si no existe lo asignamos con el array Point  *** */
	if( colorIndexf==null ) {

	    ncolor = coordIndexf.getSize();
	    assignCoordIndex = true;
	}
	else

	    /* *** existe el colorIndexf correspondiente *** */
	    ncolor  = colorIndexf.getSize();

	int colorIndex = 0;
	// Per vertex, each end of a segment takes the colour of its place in the index; per
	// polyline, polyline j takes colour j (or colorIndex[j]).
	for( int i=0; i<setIndex; i++ ) {
	    if( colorPerVertex )
		colorIndex = (assignCoordIndex ? coordIndexf : colorIndexf).getElement(vpos[i]);
	    else
		colorIndex = assignCoordIndex ? vline[i] : colorIndexf.getElement(vline[i]);
	    ln.setColor( i, getColor3f(color.getElement(colorIndex)) );
	}

	return ln;
    }
    /** Emissive colour of the material; without Material VRML draws unlit white */
    private Color3f getEmissive( final VRMLMaterial mat ) {
	if( mat == null ) return new Color3f( 1f, 1f, 1f );
	return getColor3f( mat.getEmissiveColor() );
    }
    private Color3f getColor3f( final SFColor c ) {
	return new Color3f( c.getRed(), c.getGreen(), c.getBlue() );
    }

    /** Debug auxiliar data */
    private int debug = 1;
}
