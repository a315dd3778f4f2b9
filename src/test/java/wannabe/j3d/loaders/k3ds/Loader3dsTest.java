/*
 * Tests the 3DS loader: material colours, shininess, ambient colour, a truncated file, and a file
 * built in memory. The helpers encode the binary format. trozo wraps parts in a chunk with a
 * little-endian id and a length; enteros and reales write little-endian integers and floats;
 * nombre writes a null-terminated name. The last test nests these helpers to exercise colour and
 * percentage subchunks, transparency and two-sided faces.
 */
package wannabe.j3d.loaders.k3ds;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

import org.junit.Test;

import wannabe.j3d.loaders.Formas;
import wannabe.j3d.loaders.ModelLoader;

public class Loader3dsTest {

    /**
     * Maps 0-255 components to 0-1, so c(200, 20, 20) gives (0.784, 0.078, 0.078).
     */
    private static Color3f c(int r, int g, int b) {
        return new Color3f(r / 255f, g / 255f, b / 255f);
    }

    @Test
    public void cargaUnObjetoConLosColoresDeSuMaterial() throws Exception {
        List<Shape3D> formas = Formas.de(Formas.carga("quad.3ds"));
        assertEquals(1, formas.size());
        Shape3D quad = formas.get(0);
        assertEquals(6, Formas.geo(quad).getVertexCount());
        Material m = quad.getAppearance().getMaterial();
        assertEquals(c(200, 20, 20), Formas.difuso(quad));
        Color3f amb = new Color3f();
        m.getAmbientColor(amb);
        assertEquals(c(50, 0, 0), amb);
        // sin brillo en el fichero: 0.6 de la escala 1-128 de Java 3D
        assertEquals(0.6f * 128f, m.getShininess(), 1e-3f);
    }

    @Test
    public void colorConDosSubtrozosYPorcentajeEntero() throws Exception {
        // el difuso lleva 0x11 y 0x12 (como escribe 3ds Max); brillo 0x30 = 50 %
        Shape3D quad = Formas.de(Formas.carga("quad2.3ds")).get(0);
        assertEquals(c(200, 20, 20), Formas.difuso(quad));
        // Half of Java 3D's 128 scale is 64.
        assertEquals(64f, quad.getAppearance().getMaterial().getShininess(), 1e-3f);
    }

    /**
     * The timeout turns a loader that never stops reading the truncated file into a failure
     * instead of a blocked run.
     */
    @Test(timeout = 10000)
    public void unFicheroCortadoNoSeCarga() throws Exception {
        // cortado dentro del nombre del objeto
        byte[] quad = Files.readAllBytes(new File(Formas.ruta("quad.3ds")).toPath());
        File f = File.createTempFile("cortado", ".3ds");
        f.deleteOnExit();
        // Keeps only the first 86 bytes. The loader must return null for this file rather than
        // throw or hang.
        Files.write(f.toPath(), Arrays.copyOf(quad, 86));
        assertNull(new ModelLoader().load(f.getPath()));
    }

    // --- un .3ds hecho aqui: trozo = id (2 bytes), longitud con cabecera (4 bytes), cuerpo

    private static byte[] trozo(int id, byte[]... partes) {
        // The length counts the 6-byte header as well as the body. For example, trozo(0xA081) with
        // no parts gives 81 A0 06 00 00 00.
        ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
        for (byte[] p : partes) cuerpo.write(p, 0, p.length);
        int len = cuerpo.size() + 6;
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        // The id goes low byte first. write keeps only the low 8 bits of each value.
        t.write(id & 0xff); t.write(id >> 8);
        // Writes the length as four bytes, least significant first.
        for (int i = 0; i < 4; i++) t.write(len >> (8 * i));
        t.write(cuerpo.toByteArray(), 0, cuerpo.size());
        return t.toByteArray();
    }

    /**
     * Each value takes `bytes` bytes, least significant first, and higher bits are dropped. For
     * example, enteros(2, 3) gives 03 00 and enteros(1, 255, 0, 0) gives FF 00 00.
     */
    private static byte[] enteros(int bytes, int... v) {
        byte[] b = new byte[v.length * bytes];
        for (int i = 0; i < v.length; i++)
            for (int k = 0; k < bytes; k++) b[i * bytes + k] = (byte) (v[i] >> (8 * k));
        return b;
    }

    /**
     * Writes floats as their IEEE bit patterns, reusing the 4-byte little-endian integer writer.
     */
    private static byte[] reales(float... v) {
        int[] bits = new int[v.length];
        for (int i = 0; i < v.length; i++) bits[i] = Float.floatToIntBits(v[i]);
        return enteros(4, bits);
    }

    /**
     * The name is ended with a zero byte.
     */
    private static byte[] nombre(String s) {
        return (s + "\0").getBytes();
    }

    @Test
    public void coloresYPorcentajesEnComaFlotanteTransparenciaYDosCaras() throws Exception {
        // The assertions below tie each subchunk to its effect. The diffuse colour comes from the
        // float colour, and the byte colour 9 9 9 is ignored. Specular is red. Shininess is 32,
        // which is 25 % of 128, so the float percentage wins over the integer 99. A transparency
        // of 40 gives 0.4. The empty chunk makes the faces two-sided.
        byte[] material = trozo(0xAFFF,
            trozo(0xA000, nombre("M")),
            // dos subtrozos: se usa el primero y se salta el segundo
            trozo(0xA020, trozo(0x13, reales(0.25f, 0.5f, 0.75f)), trozo(0x12, enteros(1, 9, 9, 9))),
            trozo(0xA030, trozo(0x12, enteros(1, 255, 0, 0))),
            trozo(0xA040, trozo(0x31, reales(25f)), trozo(0x30, enteros(2, 99))),
            trozo(0xA050, trozo(0x30, enteros(2, 40))),
            trozo(0xA081));
        // A mesh with 3 vertices at (0,0,0), (1,0,0) and (0,1,0) and one face using indices 0 1 2
        // with flags 0. The group assigns material M to that one face, face 0.
        byte[] objeto = trozo(0x4000, nombre("o"), trozo(0x4100,
            trozo(0x4110, enteros(2, 3), reales(0, 0, 0, 1, 0, 0, 0, 1, 0)),
            trozo(0x4120, enteros(2, 1, 0, 1, 2, 0), trozo(0x4130, nombre("M"), enteros(2, 1, 0)))));
        File f = File.createTempFile("material", ".3ds");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        // Material and object both go inside the two nested outer chunks, with the material first.
        out.write(trozo(0x4D4D, trozo(0x3D3D, material, objeto)));
        out.close();

        Shape3D tri = Formas.de(new ModelLoader().load(f.getPath())).get(0);
        assertEquals(new Color3f(0.25f, 0.5f, 0.75f), Formas.difuso(tri));
        Color3f esp = new Color3f();
        tri.getAppearance().getMaterial().getSpecularColor(esp);
        assertEquals(new Color3f(1, 0, 0), esp);
        assertEquals(32f, tri.getAppearance().getMaterial().getShininess(), 1e-3f);
        assertEquals(0.4f, tri.getAppearance().getTransparencyAttributes().getTransparency(), 1e-6f);
        assertEquals(PolygonAttributes.CULL_NONE, tri.getAppearance().getPolygonAttributes().getCullFace());
    }
}
