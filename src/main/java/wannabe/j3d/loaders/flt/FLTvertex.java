/*
 * Holds one model vertex: its position, normal, texture coordinates, colour and a type code
 * recording which of normal and texture coordinates were supplied. export uses that code to choose
 * what to print. Each constructor and set overload fills the values it is given and sets the
 * matching type, while clear resets the vertex for reuse.
 */
package wannabe.j3d.loaders.flt;

public class
  FLTvertex
{
  /**
   * Stays null with the no-argument constructor, which toString then prints as "Vertex _null".
   */
  public Integer offset = null;
  /**
   * Colour channels default to 255, stored as signed bytes, so each reads as -1 in Java
   * arithmetic.
   */
  public byte r = (byte)255;
  public byte g = (byte)255;
  public byte b = (byte)255;
  public byte a = (byte)255;
  public float u = 0;
  public float v = 0;
  public int colorIndex = -1;

  public static final short VERTEX_C = 68;
  public static final short VERTEX_CN = 69;
  public static final short VERTEX_CNUV = 70;
  public static final short VERTEX_CUV  =71;
  public static final short UNKNOWN = 0;

  public int type = UNKNOWN;
  public float[] coord = null;
  public float[] normal = null;

  public
    FLTvertex()
  {
    coord = new float[3];
    normal = new float[3];
    type = UNKNOWN;
  }

  public
    FLTvertex( int offset, float x, float y, float z )
  {
    this.offset = new Integer( offset );

    coord = new float[3];
    normal = new float[3];

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;

    type = VERTEX_C;
  }

  public
    FLTvertex
    (
      int offset,
      float x,
      float y,
      float z,
      float u,
      float v
    )
  {
    this.offset = new Integer( offset );

    // We allocate the memory anyway. It is acceptable
    // to set normals of type CUV to [0 0 0]
    coord = new float[3];
    normal = new float[3];

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;

    this.u = u;
    this.v = v;

    type = VERTEX_CUV;
  }

  public
    FLTvertex
    (
      int offset,
      float x,
      float y,
      float z,
      float nx,
      float ny,
      float nz
    )
  {
    this.offset = new Integer( offset );

    coord = new float[3];
    normal = new float[3];

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;
    normal[0] = nx;
    normal[1] = ny;
    normal[2] = nz;

    type = VERTEX_CN;
  }

  public
    FLTvertex
    (
      int offset,
      float x,
      float y,
      float z,
      float nx,
      float ny,
      float nz,
      float u,
      float v
    )
  {
    this.offset = new Integer( offset );

    coord = new float[3];
    normal = new float[3];

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;
    normal[0] = nx;
    normal[1] = ny;
    normal[2] = nz;
    this.u = u;
    this.v = v;

    type = VERTEX_CNUV;
  }

  /**
   * Unlike the constructors, which leave the normal at (0,0,0), clear sets it to (0,0,1); offset
   * is kept.
   */
  public void
    clear()
  {
    r = (byte)255;
    g = (byte)255;
    b = (byte)255;
    a = (byte)255;
    u = 0;
    v = 0;
    colorIndex = -1;
    type = UNKNOWN;
    coord[0] = 0;
    coord[1] = 0;
    coord[2] = 0;
    normal[0] = 0;
    normal[1] = 0;
    normal[2] = 1;

  }
  public void
    set
    (
      float x,
      float y,
      float z
    )
  {
    coord[0] = x;
    coord[1] = y;
    coord[2] = z;

    type = VERTEX_C;
  }

  /**
   * Leaves normal untouched, so a normal from an earlier call survives while type now marks it as
   * absent.
   */
  public void
    set
    (
      float x,
      float y,
      float z,
      float u,
      float v
    )
  {
    this.u = u;
    this.v = v;

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;

    type = VERTEX_CUV;
  }

  public void
    set
    (
      float x,
      float y,
      float z,
      float nx,
      float ny,
      float nz
    )
  {
    coord[0] = x;
    coord[1] = y;
    coord[2] = z;
    normal[0] = nx;
    normal[1] = ny;
    normal[2] = nz;

    type = VERTEX_CN;
  }

  public void
    set
    (
      float x,
      float y,
      float z,
      float nx,
      float ny,
      float nz,
      float u,
      float v
    )
  {
    this.u = u;
    this.v = v;

    coord[0] = x;
    coord[1] = y;
    coord[2] = z;
    normal[0] = nx;
    normal[1] = ny;
    normal[2] = nz;

    type = VERTEX_CNUV;
  }

  /**
   * Accepts any value; a type other than the four codes makes export print only the position.
   */
  public void
    setType( int type )
  {
    this.type = type;
  }

  public String
    toString()
  {
    return "Vertex _"+offset + export();
  }

  /**
   * Prints the normal only for CN and CNUV, texture coordinates only for CUV and CNUV, and the
   * position always. For example, a CUV vertex at (1,2,3) with uv (0.5,0.25) gives the lines
   * "uv(0.5,0.25)" and "(1.0,2.0,3.0)", each indented six spaces.
   */
  public String
    export()
  {
    String s="";

    if (type == VERTEX_CN || type == VERTEX_CNUV)
    {
      s += "      normal("+ normal[0] + ","+ normal[1] + ","+ normal[2]+")\n";
    }
    if (type == VERTEX_CUV || type == VERTEX_CNUV)
    {
      s += "      uv("+ u + ","+ v + ")\n";
    }
    s+="      ("+ coord[0] + ","+ coord[1] + ","+ coord[2]+")\n";


    return s;
  }

} // FLTvertex
