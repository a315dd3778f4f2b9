/*
 * Builds a ConjuntoMallas scene graph from an OpenFlight byte stream in one pass over its records,
 * then builds the shapes. load reads the whole stream, checks each record's bounds and sets
 * recordEnd, then hands the record to record, which dispatches on the opcode. Nesting is tracked
 * with two levels and a stack: actual is the parent whose group takes new nodes, and ultimo is the
 * level the last node record opened, which a push turns into actual. During the pass, faces and
 * vertices are only collected. After the pass, createShape turns each Malla into a Shape3D. All of
 * this state lives in instance fields that load sets up, so an instance carries out one load at a
 * time.
 */
package wannabe.j3d.loaders.flt;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Triangulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DistanceLOD;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.UserData;
import wannabe.j3d.control.MultiShape;
import wannabe.j3d.loaders.Loader_FLT;
import wannabe.newgui.GRFCreator;

/**
 * Lector de ficheros OpenFlight (.flt).
 * <p>
 * The file is a stream of big-endian records, each starting with its opcode (u16) and its whole
 * length (u16). Push and pop records open and close the children of the record before them.
 * The records read are: header, push/pop, group (animated groups become a Switch stepped by a
 * SequenceAnimationBehavior), object, face, vertex palette with its vertices, vertex list,
 * texture palette, colour palette, LOD, DOF and switch. Every other record is skipped by its
 * length. Each object gives one MultiShape holding one Shape3D with its UserData (GRF text);
 * faces found outside an object go to one mesh per parent node.
 */
public class FltLoader {

  static final int HEADER = 1;
  static final int GROUP = 2;
  static final int OBJECT = 4;
  static final int FACE = 5;
  static final int PUSH = 10;
  static final int POP = 11;
  static final int DOF = 14;
  static final int COLOR_PALETTE = 32;
  static final int TEXTURE_PALETTE = 64;
  static final int VERTEX_PALETTE = 67;
  static final int VERTEX_LIST = 72;
  static final int LOD = 73;
  static final int SWITCH = 96;
  /**
   * Other node records (BSP, external reference, mesh, light source, light points): their
   * children are not read, and a vertex list under them is not taken by the face before them.
   */
  static final int[] OTHER_NODES = { 55, 63, 84, 101, 111, 130 };

  // group flags
  static final int FORWARD_ANIMATION = 0x40000000;
  static final int SWING_ANIMATION = 0x20000000;
  static final int BACKWARD_ANIMATION = 0x02000000;

  // face and vertex flags
  static final int FACE_PACKED_COLOR = 0x10000000;
  /**
   * Vertex flag bits, tested on the unsigned 16-bit flags word at offset 6 of a vertex record.
   */
  static final int VERTEX_NO_COLOR = 0x2000;
  static final int VERTEX_PACKED_COLOR = 0x1000;

  /**
   * Supplies the per-load options read here: textures and their filters, perspective, LODs, DOFs,
   * detachable DOFs and statistics.
   */
  Loader_FLT owner;

  // per load
  ByteBuffer data;
  /**
   * Exclusive end of the record being read. check rejects any read past it, so a short record
   * throws instead of reading the next record's bytes.
   */
  int recordEnd;
  /**
   * Byte position of the last vertex palette record. Vertex offsets are measured from it, which is
   * how vertex list records refer to vertices.
   */
  int vertexPalette;
  /**
   * Maps a vertex's offset in the palette to its FLTvertex. Vertex list entries are looked up here
   * in createShape.
   */
  Hashtable vertices;
  int[] colorPalette;
  FLTtexturePalette texturePalette;
  Hashtable textureIds;   // pattern index -> FLTtexture used in this load
  Vector mallas;
  Stack stack;
  /**
   * Current parent level: new nodes go into its group, faces into its mesh, and vertex list
   * offsets into its face.
   */
  Nivel actual;
  /**
   * Level opened by the last node record. A PUSH makes it actual, so the next children land in
   * that node.
   */
  Nivel ultimo;
  /**
   * Counts face records; it is used only for the statistics line.
   */
  int nFaces;

  public FltLoader(Loader_FLT owner) {
    this.owner = owner;
  }

  // --------------------------------------------------------------------------
  public static ConjuntoMallas loadMain(FltLoader loader, String fileName)
      throws FileNotFoundException {
    // load closes the stream once it has read it.
    File file = new File(fileName);
    InputStream in = new FileInputStream(file);
    // textures are looked for in the file's folder
    String folder = file.getAbsoluteFile().getParent() + File.separator;
    return loader.load(in, folder);
  }

  // --------------------------------------------------------------------------
  public static ConjuntoMallas loadMain(FltLoader loader, URL url)
      throws FileNotFoundException {
    InputStream in;
    try {
      in = url.openStream();
    }
    catch (FileNotFoundException e) { throw e; }
    catch (IOException e) { throw new ParsingErrorException(e.toString()); }
    // textures are read as local files only
    String folder = "";
    // Only file URLs give a folder. For any other protocol the folder stays empty. If the URI
    // cannot be converted, the URL's path is used instead.
    if (url.getProtocol().equals("file")) {
      try {
        folder = new File(url.toURI()).getParent() + File.separator;
      }
      catch (Exception e) { folder = new File(url.getPath()).getParent() + File.separator; }
    }
    return loader.load(in, folder);
  }

  // --------------------------------------------------------------------------
  ConjuntoMallas load(InputStream in, String folder) {
    byte[] bytes;
    // try-with-resources closes the stream even when reading fails. The whole file is kept in
    // memory because records are read by absolute position.
    try (in) {
      bytes = in.readAllBytes();
    }
    catch (IOException e) { throw new ParsingErrorException(e.toString()); }

    // ByteBuffer.wrap gives big-endian order by default, which matches the file.
    data = ByteBuffer.wrap(bytes);
    if (bytes.length < 4 || data.getShort(0) != HEADER)
      throw new IncorrectFormatException("Not an OpenFlight file: the first record is not a header");

    vertices = new Hashtable();
    colorPalette = null;
    texturePalette = new FLTtexturePalette(folder);
    if (owner.useFastTextures()) texturePalette.setFiltersFastest();
    else texturePalette.setFiltersBest();
    if (owner.useBestPerspective()) texturePalette.setPerspective(TextureAttributes.NICEST);
    textureIds = new Hashtable();
    mallas = new Vector();
    stack = new Stack();
    nFaces = 0;

    // the top nodes go into the group that holds the set's meshes
    ConjuntoMallas conjunto = new ConjuntoMallas();
    // The root level has no mesh and no face. Faces met at the top get a mesh made for them in
    // face.
    actual = new Nivel(conjunto.turn.group, null, null);
    // ultimo starts equal to actual, so a push before any node record still opens the top group.
    ultimo = actual;

    int pos = 0;
    while (pos < bytes.length) {
      if (pos + 4 > bytes.length)
        throw new ParsingErrorException("OpenFlight file truncated at byte " + pos);
      int opcode = data.getShort(pos) & 0xFFFF;
      int length = data.getShort(pos + 2) & 0xFFFF;
      // A length below 4 would move pos back or not at all (zero would loop forever), so it is
      // rejected like an overrun.
      if (length < 4 || pos + length > bytes.length)
        throw new ParsingErrorException("OpenFlight record " + opcode + " truncated at byte " + pos);
      // recordEnd is set before the dispatch so that every read in the record's handler is bounded
      // by this record.
      recordEnd = pos + length;
      record(opcode, pos);
      pos += length;
    }

    int nVertices = 0;
    // Meshes are built only after every record is read, when each face has its vertex list. A mesh
    // with no usable face gives null, and its MultiShape, already placed in its parent, is taken
    // out again.
    for (int i = 0; i < mallas.size(); i++) {
      Malla m = (Malla) mallas.elementAt(i);
      Shape3D shape = createShape(m);
      if (shape != null) {
        m.ms.addNode(shape);
        nVertices += m.nVertices;
      }
      else m.parent.removeChild(m.ms);
    }
    conjunto.finish();

    if (owner.showStats()) {
      // Memory is summed over the textures actually used by shapes in this load, not over the
      // whole palette.
      int memory = 0;
      for (Enumeration e = textureIds.elements(); e.hasMoreElements();)
        memory += FLTtexturePalette.getMemorySize(((FLTtexture) e.nextElement()).texture);
      System.out.println("FLT: " + mallas.size() + " objects, " + nFaces + " faces, "
                         + nVertices + " vertices, " + textureIds.size() + " textures ("
                         + memory + " bytes)");
    }
    // The buffer is released; the per-load tables stay until the next load.
    data = null;
    return conjunto;
  }

  // --------------------------------------------------------------------------
  void record(int opcode, int pos) {
    // Example trace: OBJECT sets ultimo to a level holding the new mesh; PUSH makes that level
    // actual; FACE adds a face to that mesh and sets ultimo to a level holding the face; a second
    // PUSH makes that level actual, so VERTEX_LIST fills the face; the two POPs return to the
    // parent.
    switch (opcode) {
      case HEADER:
        ultimo = actual;
        break;
      case PUSH:
        stack.push(actual);
        actual = ultimo;
        ultimo = new Nivel(actual.group, null, null);
        break;
      case POP:
        // A pop with an empty stack leaves actual as it is. ultimo is reset, so a push right after
        // a pop does not re-enter the node just closed.
        if (!stack.empty()) actual = (Nivel) stack.pop();
        ultimo = new Nivel(actual.group, null, null);
        break;
      case GROUP:
        group(pos);
        break;
      case OBJECT:
        ultimo = new Nivel(actual.group, new Malla(actual.group, text(pos + 4, 8)), null);
        break;
      case FACE:
        face(pos);
        break;
      case VERTEX_PALETTE:
        // Only the position is kept; the vertex records follow the palette record.
        vertexPalette = pos;
        break;
      case FLTvertex.VERTEX_C:
      case FLTvertex.VERTEX_CN:
      case FLTvertex.VERTEX_CNUV:
      case FLTvertex.VERTEX_CUV:
        vertex(opcode, pos);
        break;
      case VERTEX_LIST:
        // A vertex list whose level has no face, for example one after an OTHER_NODES record, is
        // dropped.
        if (actual.cara != null) {
          for (int p = pos + 4; p + 4 <= recordEnd; p += 4)
            actual.cara.offsets.addElement(new Integer(i32(p)));
        }
        break;
      case COLOR_PALETTE:
        // Palette entries start 132 bytes into the record, and their count comes from the record
        // length. At most 1024 entries are read.
        colorPalette = new int[(recordEnd - pos - 132) / 4];
        for (int i = 0; i < colorPalette.length && i < 1024; i++)
          colorPalette[i] = i32(pos + 132 + 4 * i);
        break;
      case TEXTURE_PALETTE:
        // The pattern index is the 32-bit value at offset 204, and the file name is the text of up
        // to 200 bytes at offset 4.
        if (owner.useTextures())
          texturePalette.add(new FLTtexture(i32(pos + 204), text(pos + 4, 200)));
        break;
      case LOD:
        lod(pos);
        break;
      case DOF:
        dof(pos);
        break;
      case SWITCH:
        switchNode(pos);
        break;
      default:
        // Records that are not listed here and not handled above leave ultimo unchanged, so a push
        // after them still opens the node before them.
        for (int i = 0; i < OTHER_NODES.length; i++)
          if (opcode == OTHER_NODES[i]) ultimo = new Nivel(actual.group, null, null);
    }
  }

  // --------------------------------------------------------------------------
  void group(int pos) {
    // Swing wins over backward, which wins over forward. For example, flags 0x60000000 has both
    // swing and forward set and gives FWD_BKWD.
    int flags = i32(pos + 16);
    int type = -1;
    if ((flags & SWING_ANIMATION) != 0) type = SequenceAnimationBehavior.FWD_BKWD;
    else if ((flags & BACKWARD_ANIMATION) != 0) type = SequenceAnimationBehavior.BACKWARD;
    else if ((flags & FORWARD_ANIMATION) != 0) type = SequenceAnimationBehavior.FORWARD;

    // The Group is added in both cases. For an animated group it holds the Switch and its
    // behaviour.
    Group g = newGroup();
    actual.group.addChild(g);
    if (type == -1) {
      ultimo = new Nivel(g, null, null);
      return;
    }
    // animated group: one child shown per frame
    Switch sw = new Switch(0);
    sw.setCapability(Switch.ALLOW_SWITCH_READ);
    sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
    sw.setCapability(Group.ALLOW_CHILDREN_READ);
    SequenceAnimationBehavior sab = new SequenceAnimationBehavior(sw);
    sab.setType(type);
    // The infinite-radius bounds keep the behaviour scheduled wherever the viewer is.
    sab.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
    g.addChild(sw);
    g.addChild(sab);
    ultimo = new Nivel(sw, null, null);
  }

  // --------------------------------------------------------------------------
  void face(int pos) {
    // Faces outside an object get one mesh per level, named after the first such face. It is
    // stored in actual, so sibling faces join it.
    if (actual.malla == null) actual.malla = new Malla(actual.group, text(pos + 4, 8));
    Cara cara = new Cara();
    // The draw type is the byte at offset 18 (1 makes the shape two-sided). The texture pattern is
    // the signed short at 28 (negative means none). The light mode is the byte at 48 and the flags
    // are at 44.
    cara.drawType = data.get(pos + 18);
    cara.texture = data.getShort(pos + 28);
    cara.lightMode = data.get(pos + 48);
    int flags = i32(pos + 44);
    if ((flags & FACE_PACKED_COLOR) != 0) cara.color = packedColor(i32(pos + 56));
    else cara.color = paletteColor(i32(pos + 68));
    actual.malla.caras.addElement(cara);
    nFaces++;
    // The face becomes ultimo so that the push that follows attaches its vertex list to it.
    ultimo = new Nivel(actual.group, null, cara);
  }

  // --------------------------------------------------------------------------
  void vertex(int opcode, int pos) {
    // Example: a palette record at byte 1000 with length 8 puts the first vertex at 1008, with
    // offset 8, the value a vertex list uses for it.
    int offset = pos - vertexPalette;
    int flags = data.getShort(pos + 6) & 0xFFFF;
    float x = (float) f64(pos + 8);
    float y = (float) f64(pos + 16);
    float z = (float) f64(pos + 24);
    FLTvertex v;
    int c;
    // The colour field follows the coordinates (ending at 32), the normal (12 bytes) and the UV (8
    // bytes), so it is at 32, 44, 40 or 52 depending on the opcode.
    switch (opcode) {
      case FLTvertex.VERTEX_C:
        v = new FLTvertex(offset, x, y, z);
        c = pos + 32;
        break;
      case FLTvertex.VERTEX_CN:
        v = new FLTvertex(offset, x, y, z, f32(pos + 32), f32(pos + 36), f32(pos + 40));
        c = pos + 44;
        break;
      case FLTvertex.VERTEX_CNUV:
        v = new FLTvertex(offset, x, y, z, f32(pos + 32), f32(pos + 36), f32(pos + 40),
                          f32(pos + 44), f32(pos + 48));
        c = pos + 52;
        break;
      default:
        v = new FLTvertex(offset, x, y, z, f32(pos + 32), f32(pos + 36));
        c = pos + 40;
    }
    if ((flags & VERTEX_NO_COLOR) == 0) {
      // packed colour is a, b, g, r
      if ((flags & VERTEX_PACKED_COLOR) != 0) {
        v.a = data.get(c);
        v.b = data.get(c + 1);
        v.g = data.get(c + 2);
        v.r = data.get(c + 3);
      }
      else v.colorIndex = i32(c + 4);
    }
    // A later vertex at the same offset replaces the earlier one.
    vertices.put(v.offset, v);
  }

  // --------------------------------------------------------------------------
  void lod(int pos) {
    // With LODs off, no Switch is made: the levels' children all go to the parent and are always
    // shown.
    if (!owner.useLODs()) {
      // the levels' children go to the parent, all shown
      ultimo = new Nivel(actual.group, null, null);
      return;
    }
    // The switch-in distance is at offset 16, the switch-out distance at 24, and the centre at 40
    // to 56.
    float switchIn = (float) f64(pos + 16);
    float switchOut = (float) f64(pos + 24);
    Point3f center = new Point3f((float) f64(pos + 40), (float) f64(pos + 48),
                                 (float) f64(pos + 56));
    // children shown from switchOut to switchIn: Switch children empty, level, empty
    Switch sw = new Switch(1);
    sw.setCapability(Switch.ALLOW_SWITCH_READ);
    sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
    sw.setCapability(Group.ALLOW_CHILDREN_READ);
    Group level = newGroup();
    sw.addChild(newGroup());
    sw.addChild(level);
    sw.addChild(newGroup());
    // With distances {switchOut, switchIn}, DistanceLOD shows child 0 when nearer than switchOut,
    // child 1 between the two, and child 2 beyond switchIn. For example, out 0 and in 500 show the
    // level up to 500 units from the centre.
    DistanceLOD dl = new DistanceLOD(new float[] { switchOut, switchIn }, center);
    dl.addSwitch(sw);
    dl.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
    Group g = newGroup();
    g.addChild(sw);
    g.addChild(dl);
    actual.group.addChild(g);
    ultimo = new Nivel(level, null, null);
  }

  // --------------------------------------------------------------------------
  void dof(int pos) {
    if (!owner.useDOFs()) {
      ultimo = new Nivel(actual.group, null, null);
      return;
    }
    // local coordinate system: origin, point on x axis, point in xy plane
    Vector3d origin = new Vector3d(f64(pos + 16), f64(pos + 24), f64(pos + 32));
    Vector3d x = new Vector3d(f64(pos + 40), f64(pos + 48), f64(pos + 56));
    Vector3d xy = new Vector3d(f64(pos + 64), f64(pos + 72), f64(pos + 80));
    // Subtracting the origin turns both points into directions. z, the cross product, is normal to
    // the xy plane.
    x.sub(origin);
    xy.sub(origin);
    Vector3d z = new Vector3d();
    z.cross(x, xy);
    Transform3D local = new Transform3D();
    // If x is zero, or xy lies along x, no frame can be built and local stays the identity.
    if (x.length() > 0 && z.length() > 0) {
      x.normalize();
      z.normalize();
      Vector3d y = new Vector3d();
      // y = z × x completes a right-handed orthonormal frame. The matrix columns map local
      // coordinates into the parent's.
      y.cross(z, x);
      local.set(new Matrix4d(x.x, y.x, z.x, origin.x,
                             x.y, y.y, z.y, origin.y,
                             x.z, y.z, z.z, origin.z,
                             0, 0, 0, 1));
    }
    // current values: translation z, y, x; pitch, roll, yaw (degrees); scale z, y, x
    Transform3D current = new Transform3D();
    current.setTranslation(new Vector3d(f64(pos + 168), f64(pos + 136), f64(pos + 104)));
    // Transform3D.mul multiplies on the right, so a point is scaled first, then rolled about y,
    // pitched about x, yawed about z, and finally translated.
    Transform3D r = new Transform3D();
    r.rotZ(Math.toRadians(f64(pos + 264)));
    current.mul(r);
    r.rotX(Math.toRadians(f64(pos + 200)));
    current.mul(r);
    r.rotY(Math.toRadians(f64(pos + 232)));
    current.mul(r);
    r.setIdentity();
    r.setScale(new Vector3d(f64(pos + 360), f64(pos + 328), f64(pos + 296)));
    current.mul(r);

    // the children are given in the parent's coordinates
    Transform3D t = new Transform3D(local);
    t.mul(current);
    // t copied local before this in-place invert, so t starts with the forward frame.
    local.invert();
    t.mul(local);

    FLTDOF node = new FLTDOF();
    node.setTransform(t);
    // The BranchGroup wrapper lets the DOF subtree be detached from a live scene.
    if (owner.makeDOFDetachable()) {
      BranchGroup bg = new BranchGroup();
      bg.setCapability(BranchGroup.ALLOW_DETACH);
      bg.setCapability(Group.ALLOW_CHILDREN_READ);
      bg.addChild(node);
      actual.group.addChild(bg);
    }
    else actual.group.addChild(node);
    ultimo = new Nivel(node, null, null);
  }

  // --------------------------------------------------------------------------
  void switchNode(int pos) {
    // Masks start at offset 28. Mask number current takes words current*words to
    // current*words+words-1. Example: words 1, current 2 reads the int at offset 36; bits 0 and 2
    // set show children 0 and 2.
    int current = i32(pos + 16);
    int words = i32(pos + 24);
    BitSet mask = new BitSet();
    for (int w = 0; w < words; w++) {
      int bits = i32(pos + 28 + 4 * (current * words + w));
      for (int b = 0; b < 32; b++)
        if ((bits & (1 << b)) != 0) mask.set(32 * w + b);
    }
    Switch sw = new Switch(Switch.CHILD_MASK, mask);
    sw.setCapability(Switch.ALLOW_SWITCH_READ);
    sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
    sw.setCapability(Group.ALLOW_CHILDREN_READ);
    actual.group.addChild(sw);
    ultimo = new Nivel(sw, null, null);
  }

  // --------------------------------------------------------------------------
  /**
   * Builds the object's shape from its faces (polygons of three or more vertices), or null when
   * it has none. The GRF text lists each vertex once, numbered from 0 in order of first use.
   */
  Shape3D createShape(Malla m) {
    // Only faces with three or more vertices count. nCorners is the sum of their vertex counts and
    // sizes the per-corner arrays.
    int nCorners = 0;
    int nCaras = 0;
    for (int i = 0; i < m.caras.size(); i++) {
      int n = ((Cara) m.caras.elementAt(i)).offsets.size();
      if (n >= 3) {
        nCorners += n;
        nCaras++;
      }
    }
    if (nCaras == 0) return null;

    // the first face with a texture gives the object's texture
    FLTtexture texture = null;
    int pattern = -1;
    // The loop runs only when textures are on. It stops at the first face whose pattern has a
    // loaded image, and pattern keeps that face's index.
    for (int i = 0; i < m.caras.size() && texture == null && owner.useTextures(); i++) {
      Cara c = (Cara) m.caras.elementAt(i);
      if (c.texture >= 0 && c.offsets.size() >= 3) {
        texture = texturePalette.getFLTtexture(c.texture);
        if (texture != null && texture.texture == null) texture = null;
        pattern = c.texture;
      }
    }
    String texId = null;
    if (texture != null) {
      texId = "tex" + pattern;
      // defined once per load for the GRF text
      if (textureIds.get(new Integer(pattern)) == null) {
        textureIds.put(new Integer(pattern), texture);
        // Only the file name, without its folder, is registered with the texture's id.
        GRFCreator.putTexture(new File(texture.fileName).getName(), texId);
      }
    }

    String space = GRFCreator.space;
    StringBuffer vertBuf = new StringBuffer(1024);
    StringBuffer faceBuf = new StringBuffer(1024);
    // Maps a palette offset to its GRF index, given in order of first use.
    Hashtable indices = new Hashtable();
    // The arrays are per corner, not per shared vertex. Example: faces with offsets [8,64,120] and
    // [64,176,120] give 6 corners, 4 vertices and the GRF faces (0,1,2) and (1,3,2).
    Point3f[] coords = new Point3f[nCorners];
    Vector3f[] normals = new Vector3f[nCorners];
    Color3f[] colors = new Color3f[nCorners];
    TexCoord2f[] uvs = new TexCoord2f[nCorners];
    int[] strips = new int[nCaras];
    boolean allNormals = true;
    boolean allUV = true;
    boolean twoSided = false;
    Cara first = null;

    int k = 0;
    int f = 0;
    for (int i = 0; i < m.caras.size(); i++) {
      Cara c = (Cara) m.caras.elementAt(i);
      int n = c.offsets.size();
      if (n < 3) continue;
      if (first == null) first = c;
      // A single face with draw type 1 makes the whole shape two-sided.
      if (c.drawType == 1) twoSided = true;
      strips[f++] = n;
      faceBuf.append(space + "      (");
      for (int j = 0; j < n; j++) {
        Integer offset = (Integer) c.offsets.elementAt(j);
        FLTvertex v = (FLTvertex) vertices.get(offset);
        if (v == null)
          throw new ParsingErrorException("OpenFlight vertex list: no vertex at offset " + offset);
        Integer index = (Integer) indices.get(offset);
        if (index == null) {
          index = new Integer(indices.size());
          indices.put(offset, index);
          // Each line of the vertex's exported text is indented with the GRF space.
          String[] lines = v.export().split("\n");
          for (int l = 0; l < lines.length; l++) vertBuf.append(space + lines[l] + "\n");
        }
        faceBuf.append(index.toString());
        if (j != n - 1) faceBuf.append(",");

        coords[k] = new Point3f(v.coord);
        normals[k] = new Vector3f(v.normal);
        uvs[k] = new TexCoord2f(v.u, v.v);
        // Normals are used only if every corner's vertex has them, and UVs likewise. One vertex
        // without them drops them for the whole shape.
        if (v.type != FLTvertex.VERTEX_CN && v.type != FLTvertex.VERTEX_CNUV) allNormals = false;
        if (v.type != FLTvertex.VERTEX_CUV && v.type != FLTvertex.VERTEX_CNUV) allUV = false;
        // light modes 1 and 3 take the vertex colours, 0 and 2 the face colour
        if (c.lightMode == 1 || c.lightMode == 3) colors[k] = vertexColor(v);
        else colors[k] = c.color;
        k++;
      }
      faceBuf.append(")\n");
    }
    m.nVertices = indices.size();

    // The strip counts give each polygon's corner count, and the Triangulator splits polygons into
    // triangles.
    GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
    gi.setCoordinates(coords);
    gi.setColors(colors);
    gi.setStripCounts(strips);
    if (allNormals) gi.setNormals(normals);
    if (texture != null && allUV) {
      gi.setTextureCoordinateParams(1, 2);
      gi.setTextureCoordinates(0, uvs);
    }
    new Triangulator().triangulate(gi);
    // When any normal is missing, normals are generated after triangulation.
    if (!allNormals) new NormalGenerator().generateNormals(gi);
    GeometryArray ga = gi.getGeometryArray();
    ga.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    ga.setCapability(GeometryArray.ALLOW_COUNT_READ);
    ga.setCapability(GeometryArray.ALLOW_NORMAL_READ);
    ga.setCapability(GeometryArray.ALLOW_INTERSECT);

    Material mat = new Material();
    mat.setCapability(Material.ALLOW_COMPONENT_READ);
    mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
    // The material takes the first face's colour, while the per-corner colours are still set on
    // the geometry.
    mat.setDiffuseColor(first.color);
    mat.setAmbientColor(first.color);
    // no material palette is read: faces have no highlight
    mat.setSpecularColor(0f, 0f, 0f);
    mat.setLightingEnable(true);
    Appearance app = new Appearance();
    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
    app.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
    app.setMaterial(mat);
    if (twoSided) {
      PolygonAttributes pa = new PolygonAttributes();
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      // Back-face normals are flipped so that the back side of an unculled face is lit too.
      pa.setBackFaceNormalFlip(true);
      app.setPolygonAttributes(pa);
    }
    if (texture != null) {
      app.setTexture(texture.texture);
      app.setTextureAttributes(texture.attributes);
      // A texture with alpha is blended, with the transparency value itself at 0.
      if (texture.alpha)
        app.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0f));
    }

    Shape3D shape = new Shape3D(ga, app);
    shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    shape.setCapability(Shape3D.ENABLE_COLLISION_REPORTING);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    shape.setCapability(Shape3D.ENABLE_PICK_REPORTING);

    // The same header text goes into the shape's UserData and to GRFCreator.putBox.
    String info = "\n\n// " + m.name + " : nvertexs=" + m.nVertices + " nfaces=" + nCaras + "\n";
    UserData ud = new UserData(m.name);
    ud.setGeometryData(info, faceBuf, vertBuf, space);
    ud.setAppearanceData(mat);
    if (texId != null) ud.useTexture(texId);
    GRFCreator.putBox(info);
    shape.setUserData(ud);
    return shape;
  }

  // --------------------------------------------------------------------------
  Color3f vertexColor(FLTvertex v) {
    // A palette index wins over the packed bytes. The bytes are masked because Java bytes are
    // signed.
    if (v.colorIndex != -1) return paletteColor(v.colorIndex);
    return new Color3f((v.r & 0xFF) / 255f, (v.g & 0xFF) / 255f, (v.b & 0xFF) / 255f);
  }

  /** Packed colour a, b, g, r (r in the low byte). */
  static Color3f packedColor(int abgr) {
    // Example: 0xFF0080FF gives r 1.0, g 128/255 ≈ 0.502 and b 0.
    return new Color3f((abgr & 0xFF) / 255f, ((abgr >> 8) & 0xFF) / 255f,
                       ((abgr >> 16) & 0xFF) / 255f);
  }

  /**
   * A colour index is palette entry * 128 + intensity (0-127). No index or no palette gives
   * white.
   */
  Color3f paletteColor(int index) {
    // Example: index 300 gives entry 2 (300 >>> 7) and intensity 44/127 ≈ 0.346, which scales that
    // entry's colour.
    int entry = index >>> 7;
    if (index == -1 || colorPalette == null || entry >= colorPalette.length)
      return new Color3f(1f, 1f, 1f);
    Color3f c = packedColor(colorPalette[entry]);
    c.scale((index & 0x7F) / 127f);
    return c;
  }

  // --------------------------------------------------------------------------
  Group newGroup() {
    Group g = new Group();
    g.setCapability(Group.ALLOW_CHILDREN_READ);
    return g;
  }

  /**
   * Like every reader here, it is bounded by the current record, and load has ensured recordEnd
   * never passes the end of the file.
   */
  int i32(int p) {
    check(p, 4);
    return data.getInt(p);
  }

  float f32(int p) {
    check(p, 4);
    return data.getFloat(p);
  }

  double f64(int p) {
    check(p, 8);
    return data.getDouble(p);
  }

  /** ASCII text of at most n bytes, ended by a zero byte. */
  String text(int p, int n) {
    check(p, n);
    StringBuffer s = new StringBuffer();
    // Each byte becomes the char of the same value, and reading stops at the first zero byte or
    // after n bytes.
    for (int i = 0; i < n && data.get(p + i) != 0; i++) s.append((char) (data.get(p + i) & 0xFF));
    return s.toString();
  }

  /**
   * A read that would end past the current record throws instead of reading a neighbour's bytes.
   */
  void check(int p, int n) {
    if (p + n > recordEnd)
      throw new ParsingErrorException("OpenFlight record too short at byte " + p);
  }

  // --------------------------------------------------------------------------
  /**
   * One parent level: the group its child nodes go into, the mesh its faces go into (the
   * object's, or one made for faces outside an object) and the face a vertex list belongs to.
   */
  class Nivel {
    Group group;
    Malla malla;
    Cara cara;

    Nivel(Group group, Malla malla, Cara cara) {
      this.group = group;
      this.malla = malla;
      this.cara = cara;
    }
  }

  /** One object: its faces, and the MultiShape placed in the parent when it was read. */
  class Malla {
    String name;
    Group parent;
    MultiShape ms;
    Vector caras = new Vector();
    int nVertices;

    Malla(Group parent, String name) {
      this.parent = parent;
      this.name = name;
      ms = new MultiShape();
      // The MultiShape is placed in the parent as soon as the object is read, so it keeps its
      // order among its siblings. It is listed in mallas so load can build it later.
      parent.addChild(ms);
      mallas.addElement(this);
    }
  }

  /** One face: its vertex offsets in the vertex palette, colour, texture pattern and modes. */
  class Cara {
    Vector offsets = new Vector();
    Color3f color;
    /**
     * Pattern index in the texture palette; negative means the face has no texture.
     */
    int texture;
    int drawType;
    int lightMode;
  }

}
