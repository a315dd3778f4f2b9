/*
 * Tests the Grf viewer by reading its private fields u, bounds and scene through reflection after
 * init(). The first test loads room.grf from the test resources and checks the eye position, the
 * background colour and the wall texture. The second test writes a temporary OBJ file far from the
 * origin and checks that the view frames it. Each test cleans up the universe in a finally block.
 */
package wannabe;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import com.sun.j3d.utils.universe.SimpleUniverse;

public class GrfTest {

    /**
     * Throws NoSuchFieldException if Grf no longer declares a field with this name.
     */
    private static Object campo(Grf g, String nombre) throws Exception {
        Field f = Grf.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(g);
    }

    @Test
    public void muestraRoomDesdeMasX() throws Exception {
        String room = new File(getClass().getResource("/room.grf").toURI()).getPath();
        Grf g = new Grf(new String[] { room });
        g.init();
        SimpleUniverse u = (SimpleUniverse) campo(g, "u");
        try {
            // el ojo mira al centro del modelo desde +x, a la distancia que lo encuadra
            BoundingSphere b = (BoundingSphere) campo(g, "bounds");
            Point3d centro = new Point3d();
            b.getCenter(centro);
            // This is the distance at which the bounding sphere's radius fills half the field of
            // view. For example, radius 1 with a field of view of pi/4 gives 1 / tan(pi/8), about
            // 2.414.
            double d = b.getRadius() / Math.tan(u.getViewer().getView().getFieldOfView() / 2);
            Transform3D t = new Transform3D();
            u.getViewingPlatform().getViewPlatformTransform().getTransform(t);
            Vector3d ojo = new Vector3d();
            t.get(ojo);
            // The eye translation must equal the centre shifted by d along +x, within a tolerance
            // of 1e-4 per component.
            assertTrue(ojo.epsilonEquals(new Vector3d(centro.x + d, centro.y, centro.z), 1e-4));

            // fondo, y la textura de la pared hallada junto al .grf (cargado por URL)
            BranchGroup raiz = (BranchGroup) campo(g, "scene");
            Color3f fondo = new Color3f();
            ((Background) raiz.getChild(1)).getColor(fondo);
            assertEquals(new Color3f(0.07f, 0.07f, 0.5f), fondo);
            Group modelo = (Group) ((Group) ((Group) raiz.getChild(0)).getChild(0)).getChild(0);
            assertNotNull(((Shape3D) modelo.getChild(1)).getAppearance().getTexture());
        } finally {
            u.cleanup();
        }
    }

    @Test
    public void encuadraUnModeloLejosDelOrigen() throws Exception {
        // triangulo en la caja (10..11, 0..1, 0..1); el visor lo cuelga bajo la escala 0.7
        File obj = File.createTempFile("lejos", ".obj");
        obj.deleteOnExit();
        // The triangle's bounding box is (10..11, 0..1, 0..1), with centre (10.5, 0.5, 0.5) and
        // half-diagonal sqrt(0.75), about 0.866.
        Files.writeString(obj.toPath(), "v 10 0 0\nv 11 1 0\nv 10 1 1\nf 1 2 3\n");
        Grf g = new Grf(new String[] { obj.getPath() });
        g.init();
        SimpleUniverse u = (SimpleUniverse) campo(g, "u");
        try {
            double d = Math.sqrt(0.75) / Math.tan(u.getViewer().getView().getFieldOfView() / 2);
            Transform3D t = new Transform3D();
            u.getViewingPlatform().getViewPlatformTransform().getTransform(t);
            Vector3d ojo = new Vector3d();
            t.get(ojo);
            // Multiplying the centre by the 0.7 scale gives (7.35, 0.35, 0.35); the test expects
            // the eye at that point plus d along x.
            assertTrue(ojo.epsilonEquals(new Vector3d(7.35 + d, 0.35, 0.35), 1e-4));
        } finally {
            u.cleanup();
        }
    }
}
