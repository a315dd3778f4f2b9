/*
 * Checks that Parser turns .grf scene text into meshes, lights, textures and BRDFs. Inputs come
 * either from resources beside room.grf, found through dir(), or from small files that escribe
 * writes into the JUnit temporary folder. Every test builds a Parser from a directory ending in a
 * separator, a file name and false, and then reads the result through its getters. One test
 * captures System.out to read the counts printed by main, and another resets the shared BRDF
 * catalogue and installs a global editor before parsing.
 */
package wannabe.de.grf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wannabe.Amazing;
import wannabe.realistic.FancySoft;
import wannabe.realistic.brdf.Schlick_BRDF;

public class ParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Carpeta de los .grf de prueba, con el separador final como la espera Parser. */
    static String dir() throws Exception {
        // Going through toURI lets new File decode escaped characters such as spaces in the
        // resource path. The parent folder is used because every resource read here sits beside
        // room.grf.
        return new File(ParserTest.class.getResource("/room.grf").toURI()).getParent() + File.separator;
    }

    @Test
    public void mainImprimeLaInformacionDelModelo() throws Exception {
        // System.out is global, so it is swapped for an autoflushing stream over a buffer and
        // restored in finally even if main throws, which keeps later tests printing to the
        // console.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Parser.main(new String[] { dir() + "room.grf" });
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        List<Integer> cuentas = new ArrayList<Integer>();
        // Only text after the Model Info heading is scanned, and each line starting with num. adds
        // the integer after its first colon, so the list keeps the order main prints the counts
        // in; a line ending in ": 13" contributes 13.
        for (String l : s.substring(s.indexOf("Model Info")).split("\n"))
            if (l.startsWith("num."))
                cuentas.add(Integer.valueOf(l.substring(l.indexOf(':') + 1).trim()));
        // coordenadas, coord. de textura, irradiados, listas, caras, luces, texturas, BRDFs, mallas
        assertEquals("[13, 4, 5, 0, 7, 1, 1, 3, 3]", cuentas.toString());
    }

    @Test
    public void lasTransformacionesMuevenVerticesLucesYNormales() throws Exception {
        // room.grf: rotation (0 45 0) translation (0 1 0) sobre la piramide
        Mesh piramide = new Parser(dir(), "room.grf", false).getMesh(2);
        // A rotation about Y leaves a point on the Y axis in place, so the apex moves only by the
        // translation; 0.70711 below is cos 45 degrees from the turn.
        assertArrayEquals(new float[] { 0, 2, 0 }, piramide.getVertex(4).getPosition(), 1e-5f);
        assertArrayEquals(new float[] { -0.70711f, 1, 0 }, piramide.getVertex(0).getPosition(), 1e-4f);

        // nest.grf: scale (1 2 1) { malla, translation (5 0 0) { luz } }, malla fuera
        Parser nest = new Parser(dir(), "nest.grf", false);
        // The light sits inside both groups, so its origin carries the inner translation and the
        // outer y scale, while the edge direction ignores translation and keeps x under a scale of
        // 1.
        assertArrayEquals(new float[] { 5, 2, 0 }, nest.getLight(0).getOrigin(), 1e-5f);
        assertArrayEquals(new float[] { 1, 0, 0 }, nest.getLight(0).getEdge0(), 1e-5f);
        // (0.89443, 0.44721) is (2, 1) normalised: a normal under a y scale of 2 has its y share
        // halved before renormalising, so (1, 1) becomes (1, 0.5), whereas the mesh outside the
        // scale keeps its 45-degree normal.
        assertArrayEquals(new float[] { 0.89443f, 0.44721f, 0 }, nest.getMesh(0).getVertex(0).getNormal(), 1e-4f);
        assertArrayEquals(new float[] { 0.70711f, 0.70711f, 0 }, nest.getMesh(1).getVertex(0).getNormal(), 1e-4f);
    }

    @Test
    public void includeLeeElOtroFicheroYSigue() throws Exception {
        Parser p = new Parser(dir(), "inc.grf", false);
        assertEquals(1, p.NMeshes());
        assertEquals(4, p.getMesh(0).NVertexs());
        assertArrayEquals(new float[] { 0, 1, 0 }, p.getMesh(0).getFace(0).getColor(), 0);
        assertEquals(1, p.NLights());
        assertArrayEquals(new float[] { 0, 2, 0 }, p.getLight(0).getOrigin(), 0);
    }

    @Test
    public void brdfsCombinadasYSchlickDeUnaCapa() throws Exception {
        Parser p = new Parser(dir(), "brdfs.grf", false);
        assertEquals(3, p.NBrdfs());
        for (int i = 0; i < 3; i++)
            assertEquals(i, p.getBrdf(i).getIndex());

        Brdf s = new Parser(dir(), "schlick.grf", false).getBrdf(0);
        // The description is compared as an exact string, leading space included, and Ly=false is
        // expected for a schlick BRDF declared without a second layer.
        assertEquals(" schlick SC=0.2 Sr=0.1 Sp=0.3 Ly=false", s.getDescription());
    }

    private File escribe(String nombre, String texto) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists, so each call within a test
        // needs a distinct name.
        File f = tmp.newFile(nombre);
        FileWriter w = new FileWriter(f);
        w.write(texto);
        w.close();
        return f;
    }

    @Test
    public void registraLasBrdfsEnElEditor() throws Exception {
        File f = escribe("editor.grf", "def a brdf diffuse kd 0.5 b brdf phong n 10 ks 0.3 kd 0.5\n"
                + " c brdf combine 0.5 a 0.5 b\n"
                + " s brdf schlick c 0.2 r 0.1 p 0.3 layer true c 0.5 r 0.6 p 0.7\n"
                + " f brdf \"muestras.dat\"\nbegin end\n");
        wannabe.realistic.BrdfFlavour.nMODELS = 0; // el catalogo es compartido: se empieza vacio
        Amazing.editor = new FancySoft();
        try {
            new Parser(f.getParent() + File.separator, f.getName(), false);
            // a, b y s; la combinacion y la del fichero no tienen modelo que registrar
            assertEquals(2, Amazing.editor.frManager.getIndexUsed());
            assertEquals("s", Amazing.editor.frManager.getBrdfInfoUsed().getShort());
            // The layered schlick declaration sets isDouble, and _C, _r and _p hold the values
            // given after layer true (0.5, 0.6, 0.7), not the first ones (0.2, 0.1, 0.3).
            Schlick_BRDF s = (Schlick_BRDF) Amazing.editor.frManager.getBrdfUsed();
            assertTrue(s.isDouble);
            assertEquals(0.5f, s._C, 0);
            assertEquals(0.6f, s._r, 0);
            assertEquals(0.7f, s._p, 0);
        } finally {
            Amazing.editor.dispose();
            Amazing.editor = null;
        }
    }

    @Test
    public void texturaYBrdfNone() throws Exception {
        Mesh m = new Parser(dir(), "none.grf", false).getMesh(0);
        assertNull(m.getTexture());
        // A mesh that names none gets no texture and index -1, and brdf none below gives the same
        // even though a BRDF is defined in the file.
        assertEquals(-1, m.getTextureNumber());

        File f = escribe("nobrdf.grf", "def a brdf diffuse kd 0.5 begin\n"
                + " begin mesh brdf none begin vertexs (0 0 0) (1 0 0) (0 1 0) end vertexs"
                + " begin faces (0 1 2) end faces end mesh\nend\n");
        m = new Parser(f.getParent() + File.separator, "nobrdf.grf", false).getMesh(0);
        assertNull(m.getBrdf());
        assertEquals(-1, m.getBrdfNumber());
    }

    @Test
    public void lasNormalesCalculadasPromedianLasCaras() throws Exception {
        // el vertice 0 esta en tres caras de normales -z, -y y -x; la cara (1 2) se salta
        File f = escribe("esquina.grf", "begin mesh begin vertexs (0 0 0) (1 0 0) (0 1 0) (0 0 1) end vertexs"
                + " begin faces (0 2 1) (0 1 3) (0 3 2) (1 2) end faces end mesh\n");
        Mesh m = new Parser(f.getParent() + File.separator, f.getName(), false).getMesh(0);
        // Face normals (0,0,-1), (0,-1,0) and (-1,0,0) sum to (-1,-1,-1), and normalising gives
        // -1/sqrt(3) = -0.57735 per axis; the two-index face adds nothing.
        assertArrayEquals(new float[] { -0.57735f, -0.57735f, -0.57735f }, m.getVertex(0).getNormal(), 1e-4f);
    }
}
