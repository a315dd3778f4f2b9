/*
 * Loads VRML 2.0 text through ModelLoader and checks the Java 3D graph it yields: primitive sizes,
 * colours, textures, transforms, DEF and USE sharing, face and line sets, and grouping nodes. Most
 * tests write a small body through cargar, which adds the VRML header and saves it in the
 * temporary folder under a fresh name; cargaSampleWrl copies a resource file there instead.
 * Searches use buscar, a depth-first walk over all children, and formas narrows that walk to
 * shapes whose geometry has a given class. enMundo composes the TransformGroups above a node to
 * place a local point in world space.
 */
package wannabe.j3d.loaders;

import static org.junit.Assert.*;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Text2D;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wannabe.j3d.ConjuntoMallas;
import wannabe.j3d.loaders.vrml97.j3d.AnchorGroup;
import wannabe.newgui.GRFCreator;

/** Loader_WRL through ModelLoader, as Amazing opens a .wrl. */
public class LoaderWRLTest {

    /**
     * Models and the textures they name are written into the same fresh folder, so relative urls
     * resolve beside the .wrl.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cargaSampleWrl() throws Exception {
        Scene s = new ModelLoader().load(copia("sample.wrl").getPath());
        Group g = s.getSceneGroup();
        assertTrue(g instanceof ConjuntoMallas);

        // The box and its USE turn up as two separate Box nodes, in tree order.
        List<Box> cajas = buscar(g, Box.class);   // the red box and its USE
        assertEquals(2, cajas.size());
        Box b = cajas.get(0);
        assertEquals(1f, b.getXdimension(), 1e-6);   // size 2 1 1: Java 3D takes half lengths
        assertEquals(0.5f, b.getYdimension(), 1e-6);
        assertEquals(0.5f, b.getZdimension(), 1e-6);
        assertColor(1, 0, 0, difuso(b.getAppearance(Box.FRONT)));
        // Each copy has its own chain of transforms, so the two origins land at different world
        // points.
        assertEquals(new Point3d(-4, 0, 0), enMundo(b, 0, 0, 0));
        assertEquals(new Point3d(-4, 3, 0), enMundo(cajas.get(1), 0, 0, 0));

        Cone cono = buscar(g, Cone.class).get(0);
        assertEquals(0.5f, cono.getAppearance(Cone.BODY).getTransparencyAttributes()
                     .getTransparency(), 1e-6);
        Cylinder cil = buscar(g, Cylinder.class).get(0);
        cil.setBoundsAutoCompute(false);   // the bounds the loader gives it: centred, along Y
        BoundingBox bb = (BoundingBox) cil.getBounds();
        Point3d lo = new Point3d(), hi = new Point3d();
        bb.getLower(lo);
        bb.getUpper(hi);
        assertEquals(new Point3d(-0.5, -1, -0.5), lo);
        assertEquals(new Point3d(0.5, 1, 0.5), hi);

        // Spheres come out as TriangleStripArray shapes. formas skips Shape3Ds under a Primitive,
        // so the parts of the box, cone and cylinder are not counted.
        List<Shape3D> esferas = formas(g, TriangleStripArray.class);
        assertEquals(2, esferas.size());   // DEF Ball and its USE
        Shape3D verde = esferas.get(0);
        assertColor(0, 1, 0, difuso(verde.getAppearance()));
        Color3f amb = new Color3f();
        verde.getAppearance().getMaterial().getAmbientColor(amb);
        assertColor(0, 0.5f, 0, amb);
        assertEquals(new Point3d(-0.5, 0, 0), enMundo(verde, 0.5, 0, 0));   // r 0.5 scaled 2

        IndexedTriangleArray casa = (IndexedTriangleArray) formas(g, IndexedTriangleArray.class)
            .get(0).getGeometry();
        assertEquals(9, casa.getIndexCount());   // square (2 triangles) and roof (1)
        Color3f c = new Color3f();
        int[] ci = new int[9];
        // Colours are indexed per corner: corner 8 is the last corner of the third triangle, and
        // its colour index picks the colour stored for it.
        casa.getColorIndices(0, ci);
        casa.getColor(ci[8], c);   // roof top, point 4
        assertColor(1, 0, 1, c);
        Vector3f n = new Vector3f();
        for (int i = 0; i < 5; i++) {   // computed normals: the house lies in z=0, counter-clockwise
            casa.getNormal(i, n);
            assertEquals(new Vector3f(0, 0, 1), n);
        }

        LineArray ele = (LineArray) formas(g, LineArray.class).get(0).getGeometry();
        // Four vertices make two segments in a LineArray, and vertex 3 ends the second.
        assertEquals(4, ele.getVertexCount());
        ele.getColor(3, c);
        assertColor(1, 0.5f, 0, c);

        assertEquals(1, buscar(g, Text2D.class).size());
        assertEquals(1, s.getLightNodes().length);
        Transform3D vista = new Transform3D();
        s.getViewGroups()[0].getTransform(vista);
        Vector3d pos = new Vector3d();
        vista.get(pos);
        assertEquals(new Vector3d(0, 1, 15), pos);
        s.getBackgroundNodes()[0].getColor(c);
        assertColor(0.1f, 0.1f, 0.3f, c);
    }

    @Test
    public void texturaDeLaPrimeraUrlYTexturaIlegibleSinAbortar() throws Exception {
        new GRFCreator();   // as Amazing does at start
        // The texture is copied next to the .wrl that cargar writes, because the url is resolved
        // relative to it; otra.gif and falta.gif are never created.
        Files.copy(LoaderWRLTest.class.getResourceAsStream("/loaders/tex.gif"),
                   new File(tmp.getRoot(), "tex.gif").toPath());
        Group g = cargar(
            "Shape { appearance Appearance { texture ImageTexture { url [ \"tex.gif\" \"otra.gif\" ] } }\n"
            + " geometry Box { size 2 2 2 } }\n"
            + "Shape { appearance Appearance { texture ImageTexture { url \"falta.gif\" } }\n"
            + " geometry Sphere { } }\n"
            + "Shape { appearance Appearance { texture ImageTexture { url \"tex.gif\" } }\n"
            + " geometry IndexedFaceSet { coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0 ] }"
            + " coordIndex [ 0 1 2 -1 ] } }\n");
        Box b = buscar(g, Box.class).get(0);
        assertEquals(1f, b.getXdimension(), 1e-6);   // Box { size 2 2 2 } is 2 x 2 x 2
        // The box's texture comes from tex.gif, the first url in its list, and the missing
        // falta.gif leaves the sphere untextured instead of stopping the load.
        assertEquals(8, b.getAppearance(Box.FRONT).getTexture().getWidth());
        List<Shape3D> esferas = formas(g, TriangleStripArray.class);
        assertEquals(1, esferas.size());
        assertNull(esferas.get(0).getAppearance().getTexture());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStreamWriter w = new OutputStreamWriter(out);
        GRFCreator.placeDefines(w);   // the face set's texture, named for the GRF export
        w.flush();
        // The check looks for the exact texture line and reports the whole output if it fails.
        assertTrue(out.toString(), out.toString().contains("texture \"tex.gif\"\n"));
    }

    /**
     * The timeout turns a load that hangs on the two-frame GIF into a failure after 20 seconds.
     */
    @Test(timeout = 20000)
    public void texturaGifAnimadaSinColgarLaCarga() throws Exception {
        Files.copy(LoaderWRLTest.class.getResourceAsStream("/loaders/anim.gif"),
                   new File(tmp.getRoot(), "anim.gif").toPath());   // two 8 x 8 frames
        Group g = cargar("Shape { appearance Appearance { texture ImageTexture { url \"anim.gif\" } }\n"
            + " geometry Box { } }\n");
        assertEquals(8, buscar(g, Box.class).get(0).getAppearance(Box.FRONT).getTexture().getWidth());
    }

    @Test
    public void transformConRotacionCentroYOrientacionDeEscala() throws Exception {
        // The leading plus and the exponents make the translation (1, 10, 0.0015).
        Group g = cargar("Transform { translation +1 1E1 1.5E-3 rotation 0 1 0 1.5707963\n"
            + " center 1 0 0 scale 2 1 1 scaleOrientation 0 0 1 1.5707963\n"
            + " children Shape { geometry Box { } } }\n");
        Box b = buscar(g, Box.class).get(0);
        assertCerca(new Point3d(2, 10, 0.0015), enMundo(b, 1, 0, 0));    // the centre: T + C
        // Tracing (2,0,0): removing the centre gives (1,0,0), the inverse scale orientation turns
        // it to (0,-1,0), the x scale leaves it, the scale orientation turns it back to (1,0,0), R
        // sends it to (0,0,-1), and adding C and T gives (2,10,-0.9985).
        assertCerca(new Point3d(2, 10, -0.9985), enMundo(b, 2, 0, 0));   // R turns +x to -z
        // Tracing (1,1,0): removing the centre gives (0,1,0), the inverse scale orientation turns
        // it to (1,0,0), scaling x by 2 gives (2,0,0), the scale orientation turns it to (0,2,0),
        // R leaves it, and adding C and T gives (2,12,0.0015).
        assertCerca(new Point3d(2, 12, 0.0015), enMundo(b, 1, 1, 0));    // scale 2 along SR's x = y
    }

    @Test
    public void defEnCampoDeNodoYUse() throws Exception {
        // DEF sits inside node fields here, on the appearance and on the coordinates, and the
        // second shape's USE must bring back both the blue material and the three shared points.
        Group g = cargar("Shape { appearance DEF A Appearance { material Material { diffuseColor 0 0 1 } }\n"
            + " geometry IndexedFaceSet { coord DEF C Coordinate { point [ 0 0 0, 1 0 0, 1 1 0 ] }"
            + " coordIndex [ 0 1 2 -1 ] } }\n"
            + "Shape { appearance USE A geometry IndexedFaceSet { coord USE C coordIndex [ 2 1 0 -1 ] } }\n");
        List<Shape3D> caras = formas(g, IndexedTriangleArray.class);
        assertEquals(2, caras.size());
        assertColor(0, 0, 1, difuso(caras.get(1).getAppearance()));
        assertEquals(3, ((GeometryArray) caras.get(1).getGeometry()).getVertexCount());
    }

    @Test
    public void caraPorColorYNormalSinIndiceUltimaCaraAbiertaYPuntosSinUsar() throws Exception {
        // Without colorIndex or normalIndex, each face takes the colour and normal at its own
        // position. The last face has no closing -1 and still counts, and points 4 to 7 are never
        // used.
        Group g = cargar("Shape { geometry IndexedFaceSet {\n"
            + " coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0, 5 5 5, 6 6 6, 7 7 7, 8 8 8 ] }\n"
            + " colorPerVertex FALSE color Color { color [ 1 0 0, 0 1 0 ] }\n"
            + " normalPerVertex FALSE normal Normal { vector [ 0 0 1, 0 0 -1 ] }\n"
            + " coordIndex [ 0 1 2 -1 0 2 3 ] } }\n");
        IndexedGeometryArray t = (IndexedGeometryArray) formas(g, IndexedTriangleArray.class)
            .get(0).getGeometry();
        // Two triangles, one per face, give six corners: the first three must be red and face +z,
        // the last three green and face -z.
        assertEquals(6, t.getIndexCount());
        int[] ci = new int[6], ni = new int[6];
        t.getColorIndices(0, ci);
        t.getNormalIndices(0, ni);
        Color3f c = new Color3f();
        Vector3f n = new Vector3f();
        for (int i = 0; i < 6; i++) {
            t.getColor(ci[i], c);
            t.getNormal(ni[i], n);
            if (i < 3) {
                assertColor(1, 0, 0, c);
                assertEquals(new Vector3f(0, 0, 1), n);
            } else {
                assertColor(0, 1, 0, c);
                assertEquals(new Vector3f(0, 0, -1), n);
            }
        }
    }

    @Test
    public void lineasSinAparienciaYColoresPorVerticeYPorLinea() throws Exception {
        Group g = cargar("Shape { geometry IndexedLineSet {\n"
            + " coord DEF P Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0 ] } coordIndex [ 0 1 2 -1 2 3 ] } }\n"
            + "Shape { appearance Appearance { material Material { } } geometry IndexedLineSet {\n"
            + " coord USE P coordIndex [ 0 1 2 -1 2 3 -1 ]\n"
            + " color Color { color [ 1 0 0, 0 1 0, 0 0 1, 1 1 0 ] } } }\n"
            + "Shape { appearance Appearance { } geometry IndexedLineSet {\n"
            + " coord USE P coordIndex [ 0 1 2 -1 2 3 -1 ]\n"
            + " colorPerVertex FALSE color Color { color [ 1 0 0, 0 1 0 ] } } }\n");
        List<Shape3D> lineas = formas(g, LineArray.class);
        assertEquals(3, lineas.size());
        // Polyline 0-1-2 gives two segments and 2-3 gives one, so each set has six vertices. The
        // set without appearance is expected white. Per-vertex colour repeats point colours at
        // shared ends (red, green, green, blue, blue, yellow). Per-line colour makes the first
        // polyline's four vertices red and the second's two green.
        float[][] blanco = { {1, 1, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1} };
        float[][] porVertice = { {1, 0, 0}, {0, 1, 0}, {0, 1, 0}, {0, 0, 1}, {0, 0, 1}, {1, 1, 0} };
        float[][] porLinea = { {1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, 1, 0} };
        float[][][] esperado = { blanco, porVertice, porLinea };
        Color3f c = new Color3f();
        for (int l = 0; l < 3; l++) {
            LineArray la = (LineArray) lineas.get(l).getGeometry();
            assertEquals(6, la.getVertexCount());   // segments 0-1, 1-2, 2-3
            for (int i = 0; i < 6; i++) {
                la.getColor(i, c);
                assertColor(esperado[l][i][0], esperado[l][i][1], esperado[l][i][2], c);
            }
        }
    }

    @Test
    public void grupoYAnchorVaciosYShapeSinGeometria() throws Exception {
        // Empty groups, an Anchor with no children and a Shape with no geometry must not stop the
        // load; the one box found shows that the Transform's children were still built.
        Group g = cargar("Group { }\nAnchor { url \"otro.wrl\" }\n"
            + "Shape { appearance Appearance { material Material { } } }\n"
            + "Transform { children [ Group { } Shape { geometry Box { } } ] }\n");
        assertEquals(1, buscar(g, AnchorGroup.class).size());
        assertEquals(1, buscar(g, Box.class).size());
    }

    @Test
    public void collisionYBillboardConstruyenSusHijos() throws Exception {
        Group g = cargar("Collision { children [ Shape { geometry Box { } } ] }\n"
            + "Billboard { children [ Shape { geometry Sphere { } } ] }\n"
            + "Transform { children [ Billboard { axisOfRotation 0 0 0 children [ Shape { geometry Cone { } } ] } ] }\n");
        assertEquals(1, buscar(g, Box.class).size());
        List<javax.media.j3d.Billboard> bbs = buscar(g, javax.media.j3d.Billboard.class);
        // Both Billboards, the top-level one and the one under a Transform with a zero axis, yield
        // a Java 3D Billboard whose target holds the built shape.
        assertEquals(2, bbs.size());
        for (javax.media.j3d.Billboard bb : bbs)
            assertFalse(buscar(bb.getTarget(), Shape3D.class).isEmpty());
    }

    // --------------------------------------------------------------------------

    private int n = 0;

    private Group cargar(String cuerpo) throws Exception {
        // The counter n gives each written file a fresh name (t0.wrl, t1.wrl and so on), so
        // several loads in one test don't overwrite each other.
        File f = new File(tmp.getRoot(), "t" + (n++) + ".wrl");
        // The body is prefixed with the VRML 2.0 header line and written as ISO-8859-1 bytes.
        Files.write(f.toPath(), ("#VRML V2.0 utf8\n" + cuerpo).getBytes("ISO8859_1"));
        Scene s = new ModelLoader().load(f.getPath());
        assertNotNull(s);
        return s.getSceneGroup();
    }

    private static InputStream recurso(String nombre) {
        return LoaderWRLTest.class.getResourceAsStream("/vrml/" + nombre);
    }

    private File copia(String nombre) throws Exception {
        File f = new File(tmp.getRoot(), nombre);
        Files.copy(recurso(nombre), f.toPath());
        return f;
    }

    private static <T> List<T> buscar(Node raiz, Class<T> tipo) {
        List<T> l = new ArrayList<T>();
        buscar(raiz, tipo, l);
        return l;
    }

    /**
     * Pre-order walk: a node is added before its children, which are taken in the order
     * getAllChildren gives, and null child slots are skipped.
     */
    private static <T> void buscar(Node n, Class<T> tipo, List<T> l) {
        if (tipo.isInstance(n))
            l.add(tipo.cast(n));
        if (n instanceof Group)
            for (Enumeration e = ((Group) n).getAllChildren(); e.hasMoreElements();) {
                Node h = (Node) e.nextElement();
                if (h != null)
                    buscar(h, tipo, l);
            }
    }

    /** Shape3Ds outside the primitives whose geometry is of the given class */
    private static List<Shape3D> formas(Node raiz, Class geometria) {
        List<Shape3D> l = new ArrayList<Shape3D>();
        // getGeometry() reads only geometry index 0, unlike Formas.geo, which looks for the first
        // non-null one.
        for (Shape3D s : buscar(raiz, Shape3D.class))
            if (geometria.isInstance(s.getGeometry()) && !(s.getParent() instanceof Primitive))
                l.add(s);
        return l;
    }

    private static Point3d enMundo(Node n, double x, double y, double z) {
        Transform3D t = new Transform3D(), tg = new Transform3D();
        // Walking up from the parent, each TransformGroup's transform is multiplied on the left,
        // so t becomes outer times inner and the innermost transform reaches the point first. The
        // node's own transform is not included, even when the node is itself a TransformGroup.
        for (Node p = n.getParent(); p != null; p = p.getParent())
            if (p instanceof TransformGroup) {
                ((TransformGroup) p).getTransform(tg);
                tg.mul(t);
                t.set(tg);
            }
        Point3d r = new Point3d(x, y, z);
        t.transform(r);
        return r;
    }

    private static Color3f difuso(Appearance a) {
        Color3f c = new Color3f();
        a.getMaterial().getDiffuseColor(c);
        return c;
    }

    private static void assertColor(float r, float g, float b, Color3f c) {
        assertTrue("color " + c, c.epsilonEquals(new Color3f(r, g, b), 1e-6f));
    }

    private static void assertCerca(Point3d esperado, Point3d p) {
        assertTrue("esperado " + esperado + " y es " + p, p.epsilonEquals(esperado, 1e-5));
    }
}
