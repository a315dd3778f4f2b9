package wannabe.path;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

public class BasicPathTracerTest {

    @Test
    public void elRayoReflejadoNoChocaConLaSuperficieDeLaQueSale() {
        // solo un suelo difuso a una altura que float no representa exacta, sin luces
        Appearance ap = new Appearance();
        Color3f negro = new Color3f();
        ap.setMaterial(new Material(negro, negro, new Color3f(0.8f, 0.8f, 0.8f), negro, 1f));
        Vector suelo = new Vector();
        suelo.add(new Triangle(ap, new Point3f(-40, 0.3f, -40), new Point3f(-40, 0.3f, 120),
                               new Point3f(120, 0.3f, -40), PDF.TYPE_DIFFUSE));
        BasicPathTracer bpt = new BasicPathTracer();
        bpt.world.add(suelo);
        BasicPathTracer.nSample = 1;
        BasicPathTracer.maxDepth = 1;
        bpt.setCamera(new Shutter("t", new Point3f(0.1f, 3.7f, 0.2f), new Vector3f(0.2f, -1f, 0.1f),
                                  new Vector3f(0, 0, -1), 1.0f, 32, 32, 0));
        try {
            bpt.render();
            // cada rayo que sale del suelo escapa al cielo (La); si chocara de nuevo con el
            // suelo pasaria de maxDepth y el pixel quedaria negro
            for (int x = 0; x < 32; x++)
                for (int y = 0; y < 32; y++)
                    assertTrue("pixel " + x + "," + y, bpt.viewScene.cbuffer[x][y].x > 0f);
        } finally {
            bpt.viewScene.dispose();
        }
    }
}
