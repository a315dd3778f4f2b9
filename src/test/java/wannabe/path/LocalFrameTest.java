package wannabe.path;

import static org.junit.Assert.*;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

public class LocalFrameTest {

    @Test
    public void laNormalLocalEsZYLaEspecularReflejaEnElMundo() {
        Vector3f n = new Vector3f(0.3f, 0.5f, -0.8f);
        n.normalize();
        LocalFrame frame = new LocalFrame(new Point3f(1, 2, 3), n);
        // la BRDF y el muestreador esperan la normal local en +z
        assertEquals(0f, frame.n_uvw.x, 1e-6);
        assertEquals(0f, frame.n_uvw.y, 1e-6);
        assertEquals(1f, frame.n_uvw.z, 1e-6);
        // un vector del mundo pasa a local con su coseno con la normal en z
        Vector3f d = new Vector3f(0.6f, 0f, 0.8f);
        float coseno = d.dot(n);
        frame.transform(d);
        assertEquals(coseno, d.z, 1e-6);
        assertEquals(1f, d.length(), 1e-6);

        // de vuelta al mundo: el lobulo especular se centra en el reflejo de wi sobre la normal
        Vector3f wi = new Vector3f(0.2f, 0.9f, 0.1f);
        wi.normalize();
        Vector3f espejo = new Vector3f(n);
        espejo.scale(2 * wi.dot(n));
        espejo.sub(wi);
        Vector3f media = new Vector3f();
        for (int i = 0; i < 2000; i++) {
            LocalFrame f = new LocalFrame(new Point3f(), n);
            f.setProperties(new SpecularMaterial(), null);
            Vector3f next = new Vector3f();
            f.nextDirection(next, f.normal, wi);
            assertEquals(1f, next.length(), 1e-4);
            media.add(next);
        }
        media.normalize();
        assertTrue(media.dot(espejo) > 0.995f);
    }
}
