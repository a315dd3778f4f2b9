/*
 * Loads .grf files through ModelLoader and inspects the Java 3D shapes. The room resource is used
 * to check structure, the BRDF indices kept in UserData, per-corner texture coordinates and
 * colours, and the exported mesh text. A temporary file that mixes a quad and a triangle checks
 * the indexed fan form. Children are read by position with geometria, which expects each child to
 * be a Shape3D.
 */
package wannabe.j3d.loaders;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleFanArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wannabe.j3d.UserData;

public class Loader_GRFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static GeometryArray geometria(BranchGroup bg, int i) {
        return (GeometryArray) ((Shape3D) bg.getChild(i)).getGeometry();
    }

    @Test
    public void roomPorModelLoader() throws Exception {
        String room = new File(getClass().getResource("/room.grf").toURI()).getPath();
        BranchGroup bg = new ModelLoader().load(room).getSceneGroup();
        // tres mallas, el panel de la luz y el grupo de sus lamparas
        assertEquals(5, bg.numChildren());

        // BRDFs matte, lobe, shiny: definidas en el orden matte, shiny, lobe
        int[] brdf = { 0, 2, 1 };
        for (int i = 0; i < 3; i++)
            assertEquals(brdf[i], ((UserData) ((Shape3D) bg.getChild(i)).getUserData()).getModel());

        // pared texturada, caras (0 1 2) (0 2 3): la esquina 4 es el vertice 2, la 5 el 3
        Shape3D pared = (Shape3D) bg.getChild(1);
        assertNotNull(pared.getAppearance().getTexture());
        GeometryArray g = geometria(bg, 1);
        TexCoord2f t = new TexCoord2f();
        // The first argument selects texture coordinate set 0, and the second is the corner.
        g.getTextureCoordinate(0, 4, t);
        assertEquals(new TexCoord2f(1, 1), t);
        g.getTextureCoordinate(0, 5, t);
        assertEquals(new TexCoord2f(0, 1), t);

        // piramide, caras (0 1 4) (1 2 4) ...: esquina 2 = vertice 4 (vertice superior), esquina 3 = vertice 1
        g = geometria(bg, 2);
        // The pyramid comes out as a plain TriangleArray with one entry per face corner, already
        // rotated and translated, so corner 2 matches the (0, 2, 0) apex that the parser yields.
        assertTrue(g instanceof TriangleArray);
        Point3f p = new Point3f();
        g.getCoordinate(2, p);
        assertTrue(p.epsilonEquals(new Point3f(0, 2, 0), 1e-5f));
        g.getCoordinate(3, p);
        assertTrue(p.epsilonEquals(new Point3f(0, 1, -0.70711f), 1e-4f));
        Color3f c = new Color3f();
        g.getColor(2, c);
        assertEquals(new Color3f(1, 1, 1), c);
        g.getColor(3, c);
        assertEquals(new Color3f(0, 1, 0), c);

        // el texto de la malla para exportarla
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // export writes the mesh's text into the writer, which must be flushed before the buffer
        // is read.
        OutputStreamWriter osw = new OutputStreamWriter(buf);
        ((UserData) ((Shape3D) bg.getChild(2)).getUserData()).export(osw);
        osw.flush();
        assertTrue(buf.toString().contains("( 0.0,2.0,0.0)"));
        assertTrue(buf.toString().contains("(3,0,4)"));
    }

    @Test
    public void carasDeCuatroYTresVanAlAbanicoConSusUv() throws Exception {
        File f = tmp.newFile("mix.grf");
        FileWriter w = new FileWriter(f);
        w.write("begin mesh begin vertexs uv (0 0) (0 0 0) uv (1 0) (1 0 0) uv (1 1) (1 1 0)"
                + " uv (0 1) (0 1 0) uv (0.5 2) (0.5 2 0) end vertexs"
                + " begin faces (0 1 2 3) (3 2 4) end faces end mesh\n");
        w.close();
        GeometryArray g = geometria(new ModelLoader().load(f.getPath()).getSceneGroup(), 0);
        // Mixing a four-sided face with a triangle yields an IndexedTriangleFanArray. The quad
        // fills corners 0 to 3 and the triangle (3 2 4) fills corners 4 to 6, so texture index 4
        // at corner 6 leads to that vertex's uv (0.5, 2).
        assertTrue(g instanceof IndexedTriangleFanArray);
        IndexedTriangleFanArray fan = (IndexedTriangleFanArray) g;
        // la esquina 6 es el vertice 4
        assertEquals(4, fan.getTextureCoordinateIndex(0, 6));
        TexCoord2f t = new TexCoord2f();
        fan.getTextureCoordinate(0, 4, t);
        assertEquals(new TexCoord2f(0.5f, 2), t);
    }
}
