/*
 * Exercises Amazing's scene actions on small OBJ cubes written to a per-test temporary folder:
 * open, add, new, view-all and view-reset, statistics, GRF export and re-import, the "Nuevo" menu
 * item, opening a missing file, and BRDF assignment. All tests share the one Amazing instance
 * built in the class setup and read its static fields (universe, graphs, worldBounds, bar, grid,
 * editor). Each test starts by opening a file, and the first test shows that this leaves a single
 * graph. Helpers walk the Java 3D branch graphs to count nodes of a type, read the eye position
 * from the viewing platform, and export the scene to a file and read it back as text.
 */
package wannabe.newgui;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;

import wannabe.Amazing;
import wannabe.realistic.BrdfFlavour;

/**
 * Las acciones de escena de Amazing, como las llama la barra, sobre cubos OBJ.
 */
public class EscenaTest {

    /**
     * TemporaryFolder creates a fresh directory for each test and deletes it afterwards, so cubes,
     * copied resources and exported GRF files never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before any test, so the windows, lights and navigator created by this constructor
     * persist across all tests in the class.
     */
    @BeforeClass
    public static void arranca() throws Exception {
        // Points user.home at a new temporary directory before Amazing is built, so anything it
        // reads or writes under the home directory starts empty.
        System.setProperty("user.home", Files.createTempDirectory("amazing").toString());
        // nMODELS is a static count of BRDF instances, so a value left by another test class in
        // the same JVM would shift every BRDF index used below.
        BrdfFlavour.nMODELS = 0;
        new Amazing();
    }

    /**
     * Disposes every AWT window and clears the static editor and BRDF counter, so later test
     * classes do not inherit this class's GUI state.
     */
    @AfterClass
    public static void cierra() {
        for (Window w : Window.getWindows()) w.dispose();
        Amazing.editor = null;
        BrdfFlavour.nMODELS = 0;
    }

    /** cubo de lado 2 centrado en (x,0,0), sin material */
    private File cubo(String nombre, double x) throws Exception {
        // Vertex i (OBJ index i+1) takes its coordinates from the bits of i: bit 0 gives x-1 or
        // x+1, bit 1 gives y, and bit 2 gives z. For example, i=5 (binary 101) gives "v x+1 -1 1".
        StringBuilder s = new StringBuilder("g " + nombre + "\n");
        for (int i = 0; i < 8; i++)
            s.append("v ").append(x + ((i & 1) == 0 ? -1 : 1)).append((i & 2) == 0 ? " -1" : " 1")
             .append((i & 4) == 0 ? " -1\n" : " 1\n");
        // Each quad joins four vertices that share one bit; for example "f 1 3 4 2" is i=0,2,3,1,
        // all with bit 2 clear, which is the z=-1 side. There is no mtllib or usemtl line, so the
        // cube loads without a material.
        s.append("f 1 3 4 2\nf 5 6 8 7\nf 1 2 6 5\nf 3 7 8 4\nf 1 5 7 3\nf 2 4 8 6\n");
        // The file is named after the group, which is why the title checks later compare against
        // names such as "c.obj".
        File f = new File(tmp.getRoot(), nombre + ".obj");
        Files.write(f.toPath(), s.toString().getBytes());
        return f;
    }

    /**
     * Copies each named classpath resource from dir into the temporary root under the same name,
     * so an OBJ finds its .mtl and texture next to it; the first name is returned as the file to
     * open. Files.copy throws if that name already exists in the folder.
     */
    private File recurso(String dir, String... nombres) throws Exception {
        for (String n : nombres)
            Files.copy(getClass().getResourceAsStream(dir + n), new File(tmp.getRoot(), n).toPath());
        return new File(tmp.getRoot(), nombres[0]);
    }

    /**
     * Collects every node of the requested type from all branch graphs attached to the universe,
     * so the counts include the lights and behaviours Amazing adds itself, not only the loaded
     * geometry.
     */
    private static <T> List<T> enElUniverso(Class<T> tipo) {
        List<T> l = new ArrayList<T>();
        for (BranchGroup bg : Amazing.universe.getBranchGraphs()) busca(bg, tipo, l);
        return l;
    }

    /**
     * The node itself is tested before its children, giving a depth-first pre-order walk that
     * descends only through Group nodes.
     */
    private static <T> void busca(Node n, Class<T> tipo, List<T> l) {
        if (tipo.isInstance(n)) l.add(tipo.cast(n));
        if (n instanceof Group)
            for (int i = 0; i < ((Group) n).numChildren(); i++) busca(((Group) n).getChild(i), tipo, l);
    }

    /**
     * Transform3D.get(Vector3d) extracts only the translation part, so the result is the eye
     * position regardless of the view rotation.
     */
    private static Vector3d ojo() {
        Transform3D t = new Transform3D();
        Amazing.universe.getViewingPlatform().getViewPlatformTransform().getTransform(t);
        Vector3d v = new Vector3d();
        t.get(v);
        return v;
    }

    /**
     * Each component is compared with a tolerance of 0.01.
     */
    private static void assertCerca(double x, double y, double z, Vector3d v) {
        assertEquals(x, v.x, 0.01);
        assertEquals(y, v.y, 0.01);
        assertEquals(z, v.z, 0.01);
    }

    /**
     * Bar.export writes to f, then the file is read back with the platform default charset.
     */
    private static String exporta(File f) throws Exception {
        Bar.export(f);
        return new String(Files.readAllBytes(f.toPath()));
    }

    /**
     * Counts whole whitespace-separated tokens, so "mesh" inside a longer word is not counted. The
     * callers divide the mesh count by two, so each exported mesh is expected to emit the token
     * twice.
     */
    private static int cuenta(String texto, String palabra) {
        int n = 0;
        for (String t : texto.split("\\s+")) if (t.equals(palabra)) n++;
        return n;
    }

    @Test
    public void abrirAnadirNuevoYVistas() throws Exception {
        // Cube a spans x from -1 to 1; cube b spans x from 9 to 11.
        File a = cubo("a", 0), b = cubo("b", 10);

        Amazing.fileOpenAction(a);
        assertEquals(1, Amazing.graphs.size());
        Point3d c = new Point3d();
        Amazing.worldBounds.getCenter(c);
        assertEquals(0, c.distance(new Point3d()), 1e-6);
        // The bounding sphere passes through the corners: half the diagonal of a 2×2×2 cube is √3
        // ≈ 1.732.
        assertEquals(Math.sqrt(3), Amazing.worldBounds.getRadius(), 1e-6);
        // The framed eye sits on +x at about 4.18, which is roughly 2.41 times the √3 radius.
        assertCerca(4.18, 0, 0, ojo());
        assertEquals(1, enElUniverso(Shape3D.class).size());

        // abrir otra vez no suma luces ni navegadores
        Amazing.fileOpenAction(a);
        assertEquals(1, Amazing.graphs.size());
        // After reopening there are still two directional lights and one key navigator, so opening
        // replaces the scene rather than stacking a second setup.
        assertEquals(2, enElUniverso(DirectionalLight.class).size());
        assertEquals(1, enElUniverso(KeyNavigatorBehavior.class).size());

        // añadir: los dos modelos, sus limites juntos
        Amazing.load(b.getPath());
        assertEquals(2, Amazing.graphs.size());
        assertEquals(2, enElUniverso(DirectionalLight.class).size());
        Amazing.viewAllAction();
        Amazing.worldBounds.getCenter(c);
        // The union of x ranges [-1,1] and [9,11] has its centre at x=5, and the eye must then lie
        // beyond b's far side.
        assertEquals(5, c.x, 0.01);
        assertTrue(ojo().x > 10);

        // nuevo: solo el fondo
        Amazing.clearGeometry();
        assertEquals(0, Amazing.graphs.size());
        // clearGeometry leaves worldBounds null, which lets the next open frame itself instead of
        // merging with old bounds.
        assertNull(Amazing.worldBounds);
        assertEquals(0, enElUniverso(Shape3D.class).size());
        assertEquals(0, enElUniverso(DirectionalLight.class).size());

        // lo siguiente que se abre se encuadra por si mismo
        Amazing.fileOpenAction(b);
        Amazing.worldBounds.getCenter(c);
        assertEquals(10, c.x, 0.01);

        // vista inicial
        Amazing.viewResetAction();
        // The view reset ignores the current bounds: the eye goes to (0,0,10) and Grid.objScale
        // returns to the identity.
        assertCerca(0, 0, 10, ojo());
        Transform3D t = new Transform3D();
        Grid.objScale.getTransform(t);
        assertTrue(t.epsilonEquals(new Transform3D(), 1e-9));
    }

    @Test
    public void estadisticasYExportacionDeIdaYVuelta() throws Exception {
        Amazing.fileOpenAction(cubo("a", 0));
        String stats = GRFCreator.makeStats();
        assertTrue(stats, stats.contains("Número de mallas generadas : 1"));
        // The first and last positions of "nfaces=6" coincide, so the six-face entry is not
        // repeated in the statistics.
        assertEquals(stats, stats.indexOf("nfaces=6"), stats.lastIndexOf("nfaces=6"));

        // un cubo con textura (A) y luego uno sin ella (B)
        Amazing.fileOpenAction(recurso("/loaders/", "cubetex.obj", "cubetex.mtl", "red.rgb"));
        File fa = new File(tmp.getRoot(), "a.grf");
        String ta = exporta(fa);
        assertEquals(1, cuenta(ta, "mesh") / 2);
        // The texture is read from red.rgb, but the export refers to it as red.tga.
        assertTrue(ta, ta.contains("def redtex = texture \"red.tga\""));
        assertTrue(ta, ta.contains("texture redtex\n"));
        assertEquals(cuenta(ta, "begin"), cuenta(ta, "end"));
        // la segunda exportacion de la misma escena escribe lo mismo
        assertEquals(ta, exporta(fa));
        // ida y vuelta
        Amazing.fileOpenAction(fa);
        assertEquals(1, enElUniverso(Shape3D.class).size());

        Amazing.fileOpenAction(cubo("b", 0));
        String tb = exporta(new File(tmp.getRoot(), "b.grf"));
        assertFalse(tb, tb.contains("redtex"));
        // Exporting after the textured scene shows no redtex left over; the text starts with three
        // blank lines and an object comment named after group b.
        assertTrue(tb, tb.startsWith("\n\n\n//object#0: b"));
        assertEquals(cuenta(tb, "begin"), cuenta(tb, "end"));
    }

    @Test
    public void nuevoYAbrirFallido() throws Exception {
        Amazing.fileOpenAction(recurso("/loaders/", "cubetex.obj", "cubetex.mtl", "red.rgb"));
        Amazing.load(cubo("b", 5).getPath());
        // "Nuevo" de la barra: ni mallas ni texturas de la escena borrada
        final JMenuItem nuevo = Amazing.bar.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("Nuevo", nuevo.getText());
        // doClick runs on the event dispatch thread through invokeAndWait, so the "Nuevo" action
        // has finished before the assertions read the scene.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { nuevo.doClick(); } });
        // With no meshes left, makeStats returns null.
        assertNull(GRFCreator.makeStats());
        String t = exporta(new File(tmp.getRoot(), "n.grf"));
        assertEquals(t, 0, cuenta(t, "mesh"));
        assertFalse(t, t.contains("redtex"));

        File c = cubo("c", 0);
        Bar.open(c);
        assertTrue(GRFCreator.makeStats().contains("Número de mallas generadas : 1"));
        assertTrue(Amazing.grid.getTitle().endsWith("c.obj"));
        // Opening through Bar.open also puts the path at the front of the recent-files list.
        assertEquals(c.getPath(), RecentFiles.files.get(0));
        // un fichero que no esta: sin titulo y los recientes como estaban
        List<Object> recientes = new ArrayList<Object>(RecentFiles.files);
        Bar.open(new File(tmp.getRoot(), "noesta.obj"));
        assertTrue(Amazing.bar.getTitle().endsWith("sin titulo"));
        assertTrue(Amazing.grid.getTitle().endsWith("sin titulo"));
        assertEquals(recientes, RecentFiles.files);
    }

    @Test
    public void brdfAsignadaYEscenaGrfExportadas() throws Exception {
        // sin BRDF en el editor, "Asignar BRDF" avisa y la vista sigue viva
        Amazing.fileOpenAction(cubo("c", 0));
        Bar.assignBrdf();
        assertTrue(Amazing.universe.getLive());

        // las BRDFs de room.grf pasan al editor; su exportacion se vuelve a leer
        File room = recurso("/", "room.grf", "checker.png");
        Amazing.fileOpenAction(room);
        File fr = new File(tmp.getRoot(), "r.grf");
        String tr = exporta(fr);
        // Three meshes, counted at two "mesh" tokens each.
        assertEquals(3, cuenta(tr, "mesh") / 2);
        assertTrue(tr, tr.contains("def lobe = brdf lafortune"));
        assertTrue(tr, tr.contains("brdf matte\n") && tr.contains("brdf shiny\n") && tr.contains("brdf lobe\n"));
        assertEquals(cuenta(tr, "begin"), cuenta(tr, "end"));
        Amazing.fileOpenAction(fr);
        assertEquals(3, enElUniverso(Shape3D.class).size());

        // "Asignar BRDF": la actual del editor para las mallas cargadas
        Amazing.fileOpenAction(cubo("c", 0));
        int shiny = -1;
        for (int i = 0; i < BrdfFlavour.nMODELS; i++)
            if (Amazing.editor.frManager.frName[i].startsWith("shiny")) shiny = i;
        Amazing.editor.frManager.setModelUsed(shiny);
        Bar.assignBrdf();
        File fc = new File(tmp.getRoot(), "c.grf");
        String tc = exporta(fc);
        assertTrue(tc, tc.contains("def shiny = brdf phong n=20.0 ks=0.4 kd=0.6"));
        assertTrue(tc, tc.contains("brdf shiny\n"));
        // Assigning the BRDF also writes its sampled data file, named by getFile() plus ".dat",
        // into the same directory as the export.
        assertTrue(new File(tmp.getRoot(), Amazing.editor.frManager.dataBRDF[shiny].getFile() + ".dat").exists());
        Amazing.fileOpenAction(fc);
        assertEquals(1, Amazing.graphs.size());
        assertEquals(1, enElUniverso(Shape3D.class).size());
    }
}
