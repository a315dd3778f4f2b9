/*
 * Tests the VRML97 parser and two command-line entry points. analiza adds the VRML header to a
 * body of text and parses it into a fresh VRMLNodeManager, whose node list, PROTO table and typed
 * fields the tests inspect. salida swaps System.out for a buffer around a task and returns what it
 * printed.
 */
package wannabe.j3d.loaders.vrml97;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.DirectionalLight;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wannabe.j3d.loaders.vrml97.j3d.J3DIndexedLineSet;
import wannabe.j3d.loaders.vrml97.j3d.J3DToolkitImpl;

/** The VRML97 parser as Gen and Loader_WRL drive it, and the command-line jobs. */
public class ParserTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void genNoImprimeNadaConUnFicheroValido() throws Exception {
        // Gen gets the path of a real file copied from the resources into the temporary folder. A
        // valid file must produce no output at all.
        File f = new File(tmp.getRoot(), "sample.wrl");
        Files.copy(ParserTest.class.getResourceAsStream("/vrml/sample.wrl"), f.toPath());
        assertEquals("", salida(() -> Gen.main(new String[] { f.getPath() })));
    }

    @Test
    public void sfStringMainImprimeLaCadenaEscapada() throws Exception {
        // Expects the string with its quotes escaped by backslashes, followed by the platform line
        // separator.
        assertEquals("hi \\\"there\\\"" + System.lineSeparator(),
                     salida(() -> SFString.main(new String[0])));
    }

    @Test
    public void fogTypeYCamposSFNode() {
        // Five statements give four nodes. The PROTO goes to protoTable and not to the node list,
        // so the Script is at index 2 and the Transform at index 3.
        VRMLNodeManager m = analiza(
            "Fog { fogType \"EXPONENTIAL\" visibilityRange 10 }\n"
            + "Collision { proxy Box { size 1 1 1 } children [ ] }\n"
            + "PROTO Cosa [ field SFNode forma Box { } field SFColor c 1 0 0 ] { Group { } }\n"
            + "DEF S Script { field SFNode destino Sphere { } url \"javascript: function f() {}\" }\n"
            + "Transform { }\n");
        Vector nodos = m.getNodes();
        assertEquals(4, nodos.size());
        assertEquals("EXPONENTIAL", ((VRMLFog) nodos.get(0))._fogType.getValue());
        assertTrue(((VRMLCollision) nodos.get(1))._proxy.node instanceof VRMLBox);
        VRMLPROTO cosa = (VRMLPROTO) m.protoTable.get("Cosa");
        assertTrue(((SFNode) cosa.getDecl("forma").getType()).node instanceof VRMLBox);
        assertNotNull(cosa.getDecl("c"));
        VRMLScript s = (VRMLScript) nodos.get(2);
        assertTrue(((SFNode) s.getDecl("destino").getType()).node instanceof VRMLSphere);
        assertNotNull(s._url);
        assertTrue(nodos.get(3) instanceof VRMLTransform);
    }

    @Test
    public void pixelTextureLeeLosPixelesYLosCamposQueSiguen() {
        // The image header is width 2, height 1 and 1 component, followed by the two pixels 255
        // and 0. repeatS comes after the pixels, so it is only read correctly if the pixel count
        // was respected.
        VRMLNodeManager m = analiza("PixelTexture { image 2 1 1 255 0 repeatS FALSE }\n");
        VRMLPixelTexture p = (VRMLPixelTexture) m.getNodes().get(0);
        assertArrayEquals(new int[] { 255, 0 }, p._image.pixels);
        assertFalse(p._repeatS.getValue());
    }

    @Test
    public void luzDireccionalApagadaYAtenuada() {
        // The intensity scales the colour, so (1, 0.5, 0) × 0.5 gives (0.5, 0.25, 0). The light is
        // also switched off.
        VRMLNodeManager m = analiza("DirectionalLight { on FALSE intensity 0.5 color 1 0.5 0 }\n");
        DirectionalLight l = ((VRMLDirectionalLight) m.getNodes().get(0)).getDirectionalLight();
        assertFalse(l.getEnable());
        Color3f c = new Color3f();
        l.getColor(c);
        assertEquals(new Color3f(0.5f, 0.25f, 0f), c);
    }

    @Test
    public void cajaDeUnIndexedLineSet() {
        VRMLNodeManager m = analiza(
            "Shape { geometry IndexedLineSet { coord Coordinate { point [ 0 0 0, 2 1 0, 1 3 -1 ] }"
            + " coordIndex [ 0 1 2 ] } }\n");
        // The box is the per-axis minimum and maximum of the points: lower (0,0,-1) and upper
        // (2,3,0).
        BoundingBox b = new J3DIndexedLineSet((VRMLShape) m.getNodes().get(0)).getBoundingBox();
        Point3d lo = new Point3d(), hi = new Point3d();
        b.getLower(lo);
        b.getUpper(hi);
        assertEquals(new Point3d(0, 0, -1), lo);
        assertEquals(new Point3d(2, 3, 0), hi);
    }

    /** El manager con los nodos de un fichero VRML cuyo cuerpo se da. */
    private static VRMLNodeManager analiza(String cuerpo) {
        VRMLNodeManager m = new VRMLNodeManager(new J3DToolkitImpl());
        // Adds the header line that every parsed body needs.
        new Parser(m).parse(new StringReader("#VRML V2.0 utf8\n" + cuerpo));
        return m;
    }

    /**
     * A task that, unlike Runnable, may throw checked exceptions, such as those declared by main.
     */
    private interface Tarea { void run() throws Exception; }

    /**
     * System.out is restored in finally, so a failing task cannot leave it pointing at the buffer.
     */
    private static String salida(Tarea t) throws Exception {
        PrintStream antes = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            t.run();
        } finally {
            System.setOut(antes);
        }
        return out.toString();
    }
}
