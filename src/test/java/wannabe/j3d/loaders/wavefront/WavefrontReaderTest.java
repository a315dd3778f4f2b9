/*
 * Tests the Wavefront reader: a cube with a material, the three face formats, negative indices,
 * GIF and SGI textures, an MTL file ending abruptly, and the text GenReader prints. Most tests
 * load through the shared Formas helpers and check vertex counts, normals, colours and texture
 * sizes on the first shape.
 */
package wannabe.j3d.loaders.wavefront;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

import wannabe.j3d.loaders.Formas;

public class WavefrontReaderTest {

    @Test
    public void cargaUnObjConSuMaterial() throws Exception {
        List<Shape3D> formas = Formas.de(Formas.carga("cube_mtl.obj"));
        assertEquals(1, formas.size());
        Shape3D cubo = formas.get(0);
        // Six faces of two triangles of three vertices each gives 36.
        assertEquals(36, Formas.geo(cubo).getVertexCount());  // 6 caras, 12 triangulos
        assertEquals(new Color3f(0.8f, 0.1f, 0.1f), Formas.difuso(cubo));
        assertEquals(32f, cubo.getAppearance().getMaterial().getShininess(), 0f);
        // The first vertex belongs to a face whose normal points along -z.
        assertEquals(new Vector3f(0, 0, -1), Formas.normal(cubo, 0));
    }

    @Test
    public void cargaLasCarasSinTexturaONormalYConMaterialPorDefecto() throws Exception {
        // "f 1 2 3", "f 1/1 2/2 3/3" y "f 1//1 2//1 3//1"
        for (String f : new String[] {"tri_plain.obj", "tri_vt.obj", "tri_vn.obj"}) {
            List<Shape3D> formas = Formas.de(Formas.carga(f));
            assertEquals(f, 1, formas.size());
            assertEquals(f, 3, Formas.geo(formas.get(0)).getVertexCount());
            assertEquals(f, new Vector3f(0, 0, 1), Formas.normal(formas.get(0), 0));
            assertEquals(f, new Color3f(0.8f, 0.8f, 0.8f), Formas.difuso(formas.get(0)));
        }
    }

    @Test
    public void losIndicesNegativosCuentanDesdeElUltimo() throws Exception {
        // f -3//-1 -2//-1 -1//-1 con vn 0 0 1 y vn 0 1 0: la normal leida no es la de la cara
        Shape3D tri = Formas.de(Formas.carga("tri_rel.obj")).get(0);
        assertEquals(new Point3f(0, 0, 0), Formas.punto(tri, 0));
        assertEquals(new Point3f(1, 0, 0), Formas.punto(tri, 1));
        assertEquals(new Point3f(0, 1, 0), Formas.punto(tri, 2));
        for (int i = 0; i < 3; i++) assertEquals(new Vector3f(0, 1, 0), Formas.normal(tri, i));
    }

    @Test
    public void leeTexturasGifYSgi() throws Exception {
        Texture gif = Formas.de(Formas.carga("quad.obj")).get(0).getAppearance().getTexture();
        assertEquals(8, gif.getWidth());
        Texture sgi = Formas.de(Formas.carga("cubetex.obj")).get(0).getAppearance().getTexture();
        assertEquals(4, sgi.getWidth());
        BufferedImage img = ((ImageComponent2D) sgi.getImage(0)).getImage();
        // Pixel (1,1) of the 4-wide SGI texture must be red. The mask drops the alpha byte.
        assertEquals(0xff0000, img.getRGB(1, 1) & 0xffffff);
    }

    /**
     * The timeout catches a reader that keeps waiting for more after a final newmtl with no
     * newline.
     */
    @Test(timeout = 10000)
    public void unMtlQueAcabaEnNewmtlSinSaltoDeLinea() throws Exception {
        File mtl = File.createTempFile("fin", ".mtl");
        mtl.deleteOnExit();
        // Material b is declared on the last line without a line end. Material a, defined before
        // it, must still get its red diffuse colour.
        Files.write(mtl.toPath(), "newmtl a\nKd 1 0 0\nnewmtl b".getBytes());
        FileMaterial fm = new FileMaterial();
        // The directory, with a trailing separator, and the file name are passed separately.
        fm.readFileMaterial(mtl.getParent() + File.separator, mtl.getName());
        Color3f kd = new Color3f();
        fm.assignMaterial("a").getMaterial().getDiffuseColor(kd);
        assertEquals(new Color3f(1, 0, 0), kd);
    }

    @Test
    public void genReaderEscribeElObjYSusCuentas() {
        PrintStream antes = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida, true));
        try {
            GenReader.main(new String[] {Formas.ruta("tri_rel.obj")});
        } finally {
            System.setOut(antes);
        }
        String s = salida.toString();
        // GenReader echoes each face with an n suffix on the normal index and ends with counts: 3
        // vertices, 2 normals, 0 texture coordinates and 1 face.
        assertTrue(s, s.contains("f -3 -1n -2 -1n -1 -1n"));
        assertTrue(s, s.contains("Leidos 3 vertices 2 normales y 0 coord.Tex 1 faces!"));
    }
}
