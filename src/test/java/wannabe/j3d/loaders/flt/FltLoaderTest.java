/*
 * Tests FLT loading through ModelLoader and Loader_FLT: a plain quad, a textured quad and its GRF
 * export, and the refusal of a non-FLT file or a truncated one. The helpers walk the loaded graph
 * to collect Shape3D nodes, require the root to be a ConjuntoMallas holding exactly one shape, and
 * reduce a geometry to its set of distinct corners, so a check does not depend on vertex order or
 * on vertices repeated between triangles.
 */
package wannabe.j3d.loaders.flt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.UserData;
import wannabe.j3d.loaders.Formas;
import wannabe.j3d.loaders.Loader_FLT;
import wannabe.j3d.loaders.ModelLoader;
import wannabe.newgui.GRFCreator;

public class FltLoaderTest {

  /**
   * Gives each test a fresh directory, which is deleted afterwards; the truncated copy of quad.flt
   * is written there.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Resolves a classpath resource under /flt/ to a file path. Going through toURI decodes escaped
   * characters that a raw URL path would keep.
   */
  static String resource(String name) throws Exception {
    return new File(FltLoaderTest.class.getResource("/flt/" + name).toURI()).getPath();
  }

  /**
   * Depth-first and recursive: a node that is a Shape3D is added before any children of a Group
   * are visited. The same vector is passed down and also returned.
   */
  static Vector shapes(Node n, Vector found) {
    if (n instanceof Shape3D) found.addElement(n);
    if (n instanceof Group)
      for (Enumeration e = ((Group) n).getAllChildren(); e.hasMoreElements();)
        shapes((Node) e.nextElement(), found);
    return found;
  }

  /**
   * Fails unless the root is a ConjuntoMallas and the whole subtree holds exactly one shape.
   */
  static Shape3D onlyShape(Group g) throws Exception {
    assertTrue(g instanceof ConjuntoMallas);
    Vector found = shapes(g, new Vector());
    assertEquals(1, found.size());
    return (Shape3D) found.elementAt(0);
  }

  /**
   * Point3f compares by value, so repeated vertices collapse. Two triangles of a quad have 6
   * vertices but only 4 corners, which makes the set equal to QUAD.
   */
  static Set corners(GeometryArray ga) {
    Set s = new HashSet();
    for (int i = 0; i < ga.getVertexCount(); i++) {
      Point3f p = new Point3f();
      ga.getCoordinate(i, p);
      s.add(p);
    }
    return s;
  }

  static final Set QUAD = new HashSet(Arrays.asList(new Point3f[] {
    new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 0), new Point3f(0, 1, 0) }));

  @Test
  public void quadGivesOneRedShapeWithItsCorners() throws Exception {
    Shape3D shape = onlyShape(new ModelLoader().load(resource("quad.flt")).getSceneGroup());
    GeometryArray ga = (GeometryArray) shape.getGeometry();
    // Six vertices means the quad is drawn as two triangles.
    assertEquals(6, ga.getVertexCount());
    assertEquals(QUAD, corners(ga));
    for (int i = 0; i < 6; i++) {
      Vector3f n = new Vector3f();
      ga.getNormal(i, n);
      assertEquals(new Vector3f(0, 0, 1), n);
      Color3f c = new Color3f();
      ga.getColor(i, c);
      assertEquals(new Color3f(1, 0, 0), c);
    }
    Color3f diffuse = new Color3f();
    shape.getAppearance().getMaterial().getDiffuseColor(diffuse);
    assertEquals(new Color3f(1, 0, 0), diffuse);
    assertEquals("o1", ((UserData) shape.getUserData()).getName());
  }

  /**
   * Texture palette + SGI image beside the file, uv from the vertices, colour-palette colour.
   * Loader_FLT's own flags ask for the best texture filters (ModelLoader's, for the fastest).
   */
  @Test
  public void texturedVariantGetsItsTexture() throws Exception {
    new GRFCreator();   // as Amazing does at start
    Shape3D shape = onlyShape(new Loader_FLT().load(Formas.ruta("quad_tex.flt")).getSceneGroup());
    Texture t = shape.getAppearance().getTexture();
    assertNotNull(t);
    // Reads the top-left texel of the texture image. The mask drops the alpha byte so that only
    // the RGB value is compared with pure red.
    int rgb = ((ImageComponent2D) t.getImage(0)).getImage().getRGB(0, 0);
    assertEquals(0xFF0000, rgb & 0xFFFFFF);

    GeometryArray ga = (GeometryArray) shape.getGeometry();
    assertEquals(QUAD, corners(ga));
    for (int i = 0; i < ga.getVertexCount(); i++) {
      Point3f p = new Point3f();
      ga.getCoordinate(i, p);
      TexCoord2f uv = new TexCoord2f();
      ga.getTextureCoordinate(0, i, uv);
      // The texture coordinates equal the vertex x and y, so a corner at (1,1) has uv (1,1).
      assertEquals(new TexCoord2f(p.x, p.y), uv);
      Color3f c = new Color3f();
      ga.getColor(i, c);
      assertEquals(new Color3f(1, 1, 0), c);
      // the vertices have no normal: generated from the face
      Vector3f n = new Vector3f();
      ga.getNormal(i, n);
      // With no normals in the file, a face in the z=0 plane must still get a normal with z of 1.
      assertEquals(1f, n.z, 1e-6f);
    }

    // the GRF text: the mesh uses the texture defined for the export
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    OutputStreamWriter w = new OutputStreamWriter(out);
    // The definitions are written into the same writer that the shape then exports to. The checks
    // below look for both the texture definition and the mesh's use of it.
    GRFCreator.placeDefines(w);
    ((UserData) shape.getUserData()).export(w);
    // OutputStreamWriter buffers its output, so without this flush the byte stream could still be
    // empty when it is read.
    w.flush();
    assertTrue(out.toString(), out.toString().contains("def tex0 = texture \"red.rgb\"\n"));
    assertTrue(out.toString(), out.toString().contains("texture tex0\n"));
  }

  @Test
  public void nonFltIsRefusedAndTruncatedFileFails() throws Exception {
    try {
      // A file with no header record must be rejected with IncorrectFormatException. Any other
      // exception, or a normal return, fails the test.
      new ModelLoader().load(resource("notflt.flt"));
      fail("a file without a header record was loaded");
    }
    catch (IncorrectFormatException e) { }

    byte[] quad = Files.readAllBytes(new File(resource("quad.flt")).toPath());
    File cut = tmp.newFile("cut.flt");
    // Only the first 700 bytes of quad.flt are kept. Loading that copy must raise
    // ParsingErrorException rather than return a partial scene.
    Files.write(cut.toPath(), Arrays.copyOf(quad, 700));
    try {
      new ModelLoader().load(cut.getPath());
      fail("a truncated file was loaded");
    }
    catch (ParsingErrorException e) { }
  }

}
