/*
 * Reads a binary 3DS stream by recursive descent over little-endian chunks. Load3ds checks the top
 * chunk and then descends through Load3dsMain, Load3dsMData, objects or materials, and triangle
 * meshes down to points, faces, flags and the matrix. Materials collect in an AppearanceList, and
 * geometry collects in an ObjectList keyed by object name. ObjectList then builds the
 * ConjuntoMallas. Each loop subtracts the full chunk length from what remains of its parent's
 * body, and unhandled ids are skipped by body length, which keeps the reader aligned on the next
 * header.
 */
package wannabe.j3d.loaders.k3ds;

import com.sun.j3d.loaders.ParsingErrorException;

import java.io.IOException;
import java.io.Reader;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import wannabe.j3d.ConjuntoMallas;

public class Loader3ds
{
  private AppearanceList appearances;
  private ObjectList objects;
 
  private boolean progress;
  boolean lightMode;

  public Loader3ds()
  {
    progress=false;
  }

  /**
   * Fresh lists are made on every call, but the stats counters are not reset, so they accumulate
   * across loads on one instance. If the first chunk id is not 0x4d4d, nothing is parsed and empty
   * lists are built.
   */
  public ConjuntoMallas Load3ds(Reader reader, boolean p)
  {
    progress=p;
    startTime = System.currentTimeMillis();
  	appearances = new AppearanceList();
    objects = new ObjectList(appearances);

    Chunk chunk = readChunk(reader);

    if(chunk.id == 0x4d4d)
    {
      Load3dsMain(reader,progress, chunk.length - 6);
    }

    ConjuntoMallas mallas=objects.createBranchGroup(appearances,progress);
			
    dumpStats();
    if (progress) System.err.println();
    return mallas;
  }

  /**
   * astat tracks the unread body: 2 bytes for the count and 8 per face. If bytes remain, only the
   * first sub-chunk is inspected, and whatever follows is skipped with it. For example, one face
   * with a 0x4130 body of "red" plus terminator and 6 more bytes gives len 26: after the face
   * astat is 16, after the header it is 10, and 10-3-1=6 bytes are skipped after the name.
   */
  private void Load3dsFaceArray(Reader reader, boolean stat, int len, String Name)
  {
  	String _matname = "";
  	if (progress) System.out.print(":");

  	int nfaces = readBytes(reader, 2);
  	int astat = len-2;
    // The face count is registered before the face array is handed over by setFaces.
    objects.setNFaces(Name, nfaces);
  	Face _faces[]=new Face[nfaces];

  	for( int i=0; i<nfaces; i++ )
  	{
      _faces[i]=new Face();

      _faces[i].vertex[0] = readBytes(reader, 2);
      _faces[i].vertex[1] = readBytes(reader, 2);
      _faces[i].vertex[2] = readBytes(reader, 2);
      _faces[i].flags 		= readBytes(reader, 2);
      astat-=8;
  	}

  	if(astat > 0)
  	{
  		int chunkid = 0;
  		boolean lMatFound;

  		Chunk chunk = readChunk(reader);
  		astat -= 6;

  			switch(chunk.id) {
  			case 0x4130:
  			{
  	  			lMatFound = true;
  				_matname = readString(reader);
  				objects.setMaterial(Name, _matname );
  				skipBytes(reader,astat-_matname.length()-1);
  				break;
  			}
  			default:
	  		{
	  			skipBytes(reader,astat);
	  		}
  			}

  	}

    objects.setFaces(Name, _faces );

  	System.out.print(":");
  }

  /**
   * Only object (0x4000) and material (0xAFFF) chunks are parsed here; every other id is skipped
   * by its body length.
   */
  private void Load3dsMData(Reader reader, boolean stat, int len)
  {
  	int mlen = len;
  	if (progress) System.out.print("[");

  	while(mlen > 0)
  	{
  		Chunk chunk=readChunk(reader);
  		switch(chunk.id)
  		{
  		case 0x4000:
        {
          Load3dsObject(reader, stat, chunk.length-6);
          break;
  			}

  		case 0xAFFF:
        {
				Load3dsMaterial(reader, stat, chunk.length-6);
				break;
  			}
     
      // These listed ids fall through into default and are skipped like unknown ones.
      case 0x3D3E:
      case 0x1: 
 		  case 0xB00A:
 		  case 0xB001:
      case 0xB009:
      case 0xB002:
      case 0x1200:

      default:
  		{
  			skipBytes(reader,chunk.length-6);
  			break;
  		}
  		}
  		// The full length, header included, is subtracted because the header was read as well as
  		// the body.
  		mlen -= chunk.length;
  	}
  	if (progress) System.out.print("]");
  }

  private void Load3dsMain(Reader reader, boolean stat, int len)
  {
  	int mlen = len;
  	if (progress) System.out.print("{");
  	while(mlen > 0)
  	{
  		Chunk chunk= readChunk(reader);
      
		 switch(chunk.id)
  		{
  		case 0x3D3D:

  			Load3dsMData(reader, stat, chunk.length - 6);
  			break;

  		case 0xB000:
  		case 0x0002:

  		default:
  		{
  			skipBytes(reader,chunk.length - 6);
  			break;
  		}
  		}
  		mlen -= chunk.length;
  	}
  	if (progress) System.out.println("}");
  }

  /**
   * A 0xA000 name chunk must come before the property chunks; until it arrives material is null,
   * and AppearanceList then applies the property to whichever entry it last touched.
   */
  private void Load3dsMaterial(Reader reader, boolean stat, int len)
  {
 	Color3f color;
  	float f;
    String material=null;
  	if (progress) System.out.print("(");

  	int mlen = len;
  	while(mlen > 0)
  	{
  		Chunk chunk = readChunk(reader);

  		switch(chunk.id)
  		{
  		case 0xA000:
  		{
  			// Reads exactly the body length and drops zero chars, so the name's terminator is
  			// consumed without being kept.
  			material=readString(reader,chunk.length - 6);
  			globalAppearanceCount++;
  			appearances.addAppearance(material);
  			break;
  		}
  			//Ambient color
  		case 0xA010:
  		{
  			color = getColor(reader, chunk.length-6);
  			appearances.setAmbient(material,color);
  			break;
  		}
  		//Diffuse color
  		case 0xA020:
  		{
  			color = getColor(reader, chunk.length-6);
  			appearances.setDiffuse(material,color);
  			break;
  		}
  		//Specular color
  		case 0xA030:
  		{
  			color = getColor(reader, chunk.length-6);
        appearances.setSpecular(material,color);
  			break;
  		}
  		//Specular power: a 0-1 fraction, and Java 3D takes 1-128
  		case 0xA040:
  		{
  			f = getPercent(reader, chunk.length-6);
  				// For example, 0.25 gives a shininess of 32.
  				appearances.setShininess(material,f*128.0f);
  			break;
  		}
  		// Transparency
  		case 0xA050:
  		{
  			f = getPercent(reader, chunk.length-6);
  			// The fraction is passed unscaled, so 0.0 keeps the material opaque.
  			appearances.setTransparency(material,f);
  			break;
  		}
  		// 0xA081 = Two sided...
  		case 0xA081:{
  			// The chunk's presence alone marks the material two-sided; its body is skipped.
  			appearances.setTwoSided(material, true);
  			skipBytes(reader,chunk.length-6);
  			break;
  		}

  		case 0x0000:{
  			skipBytes(reader,chunk.length-6);
  			break;
  		}

  		case 0xA090:
  		case 0xA085:
  		case 0xA200:
  		case 0xA210:

  		default:{
  			skipBytes(reader,chunk.length-6);
  		}}

  		mlen -= chunk.length;
  	}
  	if (progress) System.out.print(")");
  }

  /**
   * Reads 12 floats (48 bytes) row by row into the 4x3 matrix. The parent loop stays aligned only
   * when the body is exactly 48 bytes, because no remainder is skipped.
   */
  private void Load3dsMeshMatrix(Reader reader, boolean stat, int len, String Name)
  {
  	if (progress) System.out.print(":");
  	int alen = len;
  	
	Mesh _mesh= new Mesh();
	  	
  	for (int i =0;i<4;i++) for (int j =0;j<3;j++) _mesh.matrix[i][j] = readFloat(reader);
  	
  	alen-=48;
  	objects.setMesh(Name,_mesh);
	
  	if (progress) System.out.print(":");
  }

  private void Load3dsObject(Reader reader, boolean stat, int len)
  {
  	if (progress) System.out.print("<");

  	String objname;
  	int mlen = len;
    objname = readString(reader);

    // The name's length plus 1 for its terminator is taken from the remaining body, counting one
    // char per byte.
    mlen -= objname.length() + 1;
    while(mlen > 0)
    {
	  Chunk chunk = readChunk(reader);

      switch(chunk.id)
	  {
	  	case 0x4100:{
	  		// Only triangle-mesh chunks are parsed; the other ids fall through to the skip.
	  		Load3dsTriangleObject(reader, stat, chunk.length - 6, objname);
	  		break;
	  		}
	  	case 0x4000:
	  	case 0x4110:
	  	case 0x4120:

	  	default:{
	  		skipBytes(reader,chunk.length - 6);
	  	}

	  }

      mlen -= chunk.length;
  	}
  	if (progress) System.out.print(">");
	globalObjCount++;
  }

  /**
   * Reads a 2-byte vertex count and then 12 bytes (three floats) per vertex; len is not checked
   * against that count.
   */
  private void Load3dsPointArray(Reader reader, boolean stat, int len, String Name)
  {

   	int nverts = readBytes(reader, 2);
	
	Point3f array[] =new Point3f[nverts];

  	if (progress) System.out.print(":");
  	for( int i=0; i<nverts; i++ )
  	{
	  array[i] = new Point3f(readFloat(reader),readFloat(reader),readFloat(reader));     
  	}

   	objects.setPoint(Name,array,nverts);


  	if (progress) System.out.print(":");
  }

  /**
   * Reads a 2-byte count and then one 2-byte flag per vertex.
   */
  private void Load3dsPointFlagArray(Reader reader, boolean stat, int len, String Name)
  {
  	int i;

  	int nverts = readBytes(reader, 2);

    int temp = len - 2;
  	int[] array=new int[nverts];

  	if (progress) System.out.print(":" + nverts);
  	for( i=0; i<nverts; i++ )
  	{
      array[i] = readBytes(reader, 2);
	    temp -= 2;
  	}
    objects.setFlags(Name,array);

  	if (progress) System.out.print(":");
  }

  /**
   * Each sub-chunk is passed Name, so points, faces, flags and the matrix all attach to the same
   * ObjectList entry.
   */
  private void Load3dsTriangleObject(Reader reader, boolean stat, int len, String Name)
  {

  	if (progress) System.out.print("/");
    int mlen = len;
  	while(mlen > 0)
  	{
  	  Chunk chunk=readChunk(reader);

      switch(chunk.id)
  	  {
      case 0x4120:
  	    {
  			Load3dsFaceArray(reader, stat, chunk.length - 6, Name);
  			break;
  	    }
 
  	  case 0x4110:
      {
  		Load3dsPointArray(reader, stat, chunk.length - 6, Name );
  		break;
      }

  	  case 0x4160:
      {
  		Load3dsMeshMatrix(reader, stat, chunk.length - 6, Name );
  			break;
      }

  	  case 0x4111:
  		Load3dsPointFlagArray(reader, stat, chunk.length - 6, Name );
  		break;
  	  case 0x4170:
  	  case 0x4100:
  	  case 0x4140:
  	  case 0x4150:
  	  case 0x4190:

  	  default:
  		{
  			skipBytes(reader, chunk.length - 6);
  			break;
  		}
  		}
  		mlen -= chunk.length;
  	}
  	if (progress) System.out.print("\\");
	globalTriCount++;
  }

  private void PrintChunk(Chunk c, boolean nl)
  {
  	int len = Integer.toHexString(c.id).length();
  	System.out.print(" 0x");
  	// Pads the hex id to four digits, so id 0x4d prints as " 0x004d".
  	for (int i=0; i<4-len; i++)
  		System.out.print("0");
  	System.out.print(Integer.toHexString(c.id) + ":" + c.length + ((nl)? "\n":" "));
  }

  /**
   * kanklen is the outer body length. The unknown-id path skips what is left after the inner
   * 6-byte header; after a known sub-chunk the rest of the body (a second sub-chunk, as 3ds Max
   * writes the gamma-corrected colour after the plain one) is skipped.
   */
  private Color3f getColor(Reader reader, int kanklen) {

	Color3f color3f;
	float rgb[] = new float[3];
    Chunk chunk = readChunk(reader);
    switch (chunk.id) {
		// Ids 0x11 and 0x12 carry three bytes scaled by 255, so 128 gives about 0.502; ids 0x10
		// and 0x13 carry three floats.
		case 0x11: 
			rgb[0]=(float)readBytes(reader,1)/255;
			rgb[1]=(float)readBytes(reader,1)/255;
			rgb[2]=(float)readBytes(reader,1)/255;
			// Consumes any inner body bytes past the three colour bytes; nothing is read when the
			// body is exactly 3 bytes.
			readBytes(reader,chunk.length - 6 - 3);
			break;
		case 0x10: 
				rgb[0]=readFloat(reader);
				rgb[1]=readFloat(reader);
				rgb[2]=readFloat(reader);
				readBytes(reader,chunk.length-6-12);
			break;
		case 0x12:
			rgb[0]=(float)readBytes(reader,1)/255;
			rgb[1]=(float)readBytes(reader,1)/255;
			rgb[2]=(float)readBytes(reader,1)/255;
			readBytes(reader,chunk.length - 6 - 3);
			break;
		case 0x13: 
			rgb[0]=readFloat(reader);
			rgb[1]=readFloat(reader);
			rgb[2]=readFloat(reader);
			readBytes(reader,chunk.length-6-12);
			break;
		default:
			    rgb[0]=0f;rgb[1]=0f;rgb[2]=0f;
			    // An unknown id yields black, and the rest of the outer body is skipped.
			    readBytes(reader,kanklen-6);
			break;
    };
    // For example, an 18-byte outer body holding two 9-byte colour chunks skips 9 bytes, which
    // drops the second colour.
    if (chunk.id >= 0x10 && chunk.id <= 0x13) skipBytes(reader,kanklen-chunk.length);
	color3f=new Color3f(rgb[0],rgb[1],rgb[2]);
	return color3f;
  }

  private float getPercent(Reader reader, int kanklen)
  {
  	Chunk chunk=readChunk(reader);
  	float val = 0.0f;

  	switch(chunk.id)
  	{
    case 0x31:
    // A float percentage divided by 100, so 75.0 gives 0.75; the rest of the outer body is then
    // skipped.
    val=readFloat(reader) / 100.0f;
    skipBytes(reader,kanklen-chunk.length);
    break;

  	case 0x30:
  		// Integer percentage divided by 100, so 50 gives 0.5; unknown ids return 0.
  		val = (float)readBytes(reader,2) / 100.0f;
  		skipBytes(reader,kanklen-chunk.length);
  		break;

  	default:
  		{
  			readBytes(reader,kanklen-6);
  			break;
  		}
  	}
  	return val;
  }

  private Chunk printChunk(Chunk chunk) {
	// Returns the same chunk so that it can wrap a readChunk call inline.
	System.out.print(Integer.toHexString(chunk.id)+" -- "+chunk.length+":");
	return chunk;
  }

  /**
   * Little-endian: the value from the i-th read is shifted 8*i bits, so reads 0x34 then 0x12 give
   * 0x1234. End of input throws ParsingErrorException, so a truncated file fails to load.
   */
  private int readBytes(Reader reader, int bytes) {
	int kk = 0;

	for (int i = 0; i < bytes; i++) {
		try {
			int b = reader.read();
			if (b < 0) throw new ParsingErrorException("Unexpected end of file");
			kk += (b << (8 * i));
		} catch (IOException e) {
			System.err.println("Error with file.\n" + e.toString());
			// An IOException ends the JVM with status 1 rather than propagating to the caller.
			System.exit(1);
		};
	}
	return kk;
  }

  private char readChar(Reader reader) {
	return (char)readBytes(reader, 1);
  }

  /**
   * Reads a 2-byte id, then a 4-byte length that counts these 6 bytes. A length with the top bit
   * set comes out negative as an int.
   */
  private Chunk readChunk(Reader reader) {
	int id = readBytes(reader, 2);
  int newLen = readBytes(reader, 4);
	return new Chunk(id, newLen);
  }

  private float readFloat(Reader reader) {
	int bFloat=readBytes(reader,4);
	// The 4 little-endian bytes are reinterpreted as IEEE 754 single-precision bits.
	return Float.intBitsToFloat(bFloat);
  }

  private String readString(Reader reader) {
  	String temp = new String();
  	char c;
  	// Stops at the first zero char; end of input throws from readBytes.
  	for(c = readChar(reader); c > 0; c = readChar(reader)) {
	  temp = temp+c;
	}
	return temp;
  }

  private String readString(Reader reader,int l) {
  	String temp = new String();
  	char c;
  	for(int i=0;i<l;i++){
  		c = readChar(reader);
  		// Zero chars are dropped anywhere in the fixed span, not only at the end.
  		if (c!=0) temp = temp+c;
  	};
	return temp;
  }

  private void skipBytes(Reader reader, int bytes) {
	// A zero or negative count reads nothing. End of input does not throw here, because the -1
	// from read is ignored.
	for (int i = 0; i < bytes; i++) {
		try {
			reader.read();
		} catch (IOException e) {
			System.err.println("Error with file.\n" + e.toString());
			System.exit(1);
		};
	}
  }

  /**
   * Counts print only when positive, and load time is measured from the startTime that Load3ds
   * sets.
   */
  private void dumpStats(){
  	System.out.println("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
  	System.out.println("  3DS Loader for Java3D " + JAVA3D_VERSION);
  	System.out.println("  " + VERSION_DATE + ", version " + VERSION);
	System.out.println("  Contacto: contacto@mail.example");
  	System.out.println("");
  	System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
  	System.out.println("");
  	System.out.println("  Geometria:");
  	if (globalObjCount>0) System.out.println("    Total Objetos = " + globalObjCount);
  	if (globalAppearanceCount>0)
  		System.out.println("    Total Appearances = " + globalAppearanceCount);
      endTime = System.currentTimeMillis();
      totalLoadTime = (float)(endTime - startTime)/1000;
  	  System.out.println("  Tiempo de carga = " + totalLoadTime +"s.");
  	System.out.println("");
  	System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
  }
/*stats*/
  private int globalObjCount = 0;
  private int globalTriCount = 0;
  private int globalAppearanceCount = 0;
  static final String VERSION = new String("1.0.7");
  static final String VERSION_DATE = new String("Enero 2002");
  static final String JAVA3D_VERSION = new String("1.3");

  /**
   * Load time in seconds, from the millisecond difference divided by 1000.
   */
  float totalLoadTime;
  long startTime;
  long endTime;
  long time1;
  long time2;
  long dTime;
}
