package wannabe.j3d.loaders.dxf;

import static org.junit.Assert.*;

import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Test;

import com.sun.j3d.loaders.Scene;

import wannabe.j3d.SceneTransform;
import wannabe.j3d.loaders.Formas;
import wannabe.j3d.tools.ProcessNodeInterface;
import wannabe.j3d.tools.TreeScan;

public class DXFLoaderTest {

    // colores de la tabla (1 rojo, 3 verde, 5 azul, 255 gris claro); las caras llevan material con
    // el difuso escalado por $SHADEDIF (0.7)
    private static final Color3f ROJO = ColorTable.lookup(1), VERDE = ColorTable.lookup(3),
        AZUL = ColorTable.lookup(5), GRIS = ColorTable.lookup(255);

    private static Color3f mate(Color3f c) {
        Color3f m = new Color3f(c);
        m.scale(0.7f);
        return m;
    }

    private static void igual(Color3f esperado, Color3f visto) {
        assertTrue(esperado + " != " + visto, esperado.epsilonEquals(visto, 1e-5f));
    }

    private static Shape3D con(List<Shape3D> formas, Class geometria) {
        for (Shape3D s : formas) if (geometria.isInstance(Formas.geo(s))) return s;
        return null;
    }

    @Test
    public void cargaCaraLineaYCirculoConSusColores() throws Exception {
        List<Shape3D> formas = Formas.de(Formas.carga("face_color.dxf"));
        assertEquals(3, formas.size());
        Shape3D linea = con(formas, LineArray.class), circulo = con(formas, LineStripArray.class),
            cara = con(formas, TriangleFanArray.class);
        assertEquals(2, Formas.geo(linea).getVertexCount());
        igual(ROJO, Formas.plano(linea));
        assertEquals(51, Formas.geo(circulo).getVertexCount());
        igual(AZUL, Formas.plano(circulo));
        // la capa: el abanico vacio de la tabla y el de la cara
        assertEquals(8, Formas.geo(cara).getVertexCount());
        igual(mate(VERDE), Formas.difuso(cara));
    }

    @Test
    public void elColorPorCapaSaleDeLaTablaODelGrisSinCapa() throws Exception {
        List<Shape3D> cara = Formas.de(Formas.carga("face_bylayer.dxf"));
        assertEquals("la cara de una capa de la tabla sale una vez", 1, cara.size());
        igual(mate(VERDE), Formas.difuso(cara.get(0)));
        igual(VERDE, Formas.plano(Formas.de(Formas.carga("circle_bylayer.dxf")).get(0)));
        List<Shape3D> lineas = Formas.de(Formas.carga("line_bylayer.dxf"));
        assertEquals(1, lineas.size());
        assertEquals(4, Formas.geo(lineas.get(0)).getVertexCount());
        igual(VERDE, Formas.plano(lineas.get(0)));
        // capa que no esta en la tabla
        igual(GRIS, Formas.plano(Formas.de(Formas.carga("line_nolayer.dxf")).get(0)));
    }

    @Test
    public void carasFueraDeLaTablaConSuColorYLineaAntesQueCaraEnUnaCapa() throws Exception {
        List<Shape3D> caras = Formas.de(Formas.carga("two_faces.dxf"));
        assertEquals(2, caras.size());
        igual(mate(ROJO), Formas.difuso(caras.get(0)));
        igual(mate(AZUL), Formas.difuso(caras.get(1)));
        // sin colores por vertice, que taparian el difuso del material
        for (Shape3D c : caras) assertEquals(0, Formas.geo(c).getVertexFormat() & GeometryArray.COLOR_3);

        List<Shape3D> formas = Formas.de(Formas.carga("line_then_face.dxf"));
        assertEquals(2, formas.size());
        assertEquals(4, Formas.geo(con(formas, TriangleFanArray.class)).getVertexCount());
        assertEquals(2, Formas.geo(con(formas, LineArray.class)).getVertexCount());
    }

    @Test
    public void unSolidoEsUnaTira() throws Exception {
        Shape3D solido = Formas.de(Formas.carga("solid.dxf")).get(0);
        assertTrue(Formas.geo(solido) instanceof TriangleStripArray);
        assertEquals(new Point3f(1, 1, 0), Formas.punto(solido, 3));
        igual(ROJO, Formas.plano(solido));
    }

    @Test
    public void laElipseVaDeSuParametroInicialAlFinalEnRadianes() throws Exception {
        // centro (0.5,0.5), eje mayor (1,0,0), razon 0.5, de pi/2 a pi
        Shape3D elipse = Formas.de(Formas.carga("ellipse_part.dxf")).get(0);
        assertTrue(new Point3f(0.5f, 1f, 0).epsilonEquals(Formas.punto(elipse, 0), 1e-5f));
        assertTrue(new Point3f(-0.5f, 0.5f, 0).epsilonEquals(Formas.punto(elipse, 50), 1e-5f));
    }

    @Test
    public void elInsertGiraElBloque() throws Exception {
        // el bloque B1 (linea de (0,0) a (1,0)) insertado en (5,0) con angulo 90
        Scene escena = Formas.carga("block_rot.dxf");
        final SceneTransform[] tg = new SceneTransform[1];
        TreeScan.findNode(escena.getSceneGroup(), SceneTransform.class, new ProcessNodeInterface() {
            public void processNode(Node n) { tg[0] = (SceneTransform) n; }
        }, false, true);
        Transform3D t = new Transform3D();
        tg[0].getTransform(t);
        Point3f p = new Point3f(1, 0, 0);
        t.transform(p);
        assertTrue(p.toString(), new Point3f(5, 1, 0).epsilonEquals(p, 1e-5f));
    }

    @Test
    public void lasEsquinasDeUnaCapaSeSueldanConLaSumaDeSusNormales() throws Exception {
        // dos caras de la capa L dobladas en x=1: la de z=0 (normal z) y la de x=1 (normal x)
        Shape3D capa = Formas.de(Formas.carga("folded.dxf")).get(0);
        assertEquals(12, Formas.geo(capa).getVertexCount());
        float r = (float) Math.sqrt(0.5);
        for (int i = 0; i < 12; i++) {
            Point3f p = Formas.punto(capa, i);
            Vector3f n = Formas.normal(capa, i);
            if (p.x == 1 && p.z == 0)
                assertTrue(n.toString(), new Vector3f(r, 0, r).epsilonEquals(n, 1e-5f));
            else if (p.x == 0 && p.y == 0)  // el abanico vacio de la tabla: sin normal, no NaN
                assertEquals(new Vector3f(), n);
        }
    }

    @Test
    public void lasEntidadesConColorPropioLoConservanYUnaShapeSeSalta() throws Exception {
        // capas SOLIDS y WIRES verdes: cara roja en SOLIDS, linea azul, SHAPE y polilinea sin
        // color en WIRES
        List<Shape3D> formas = Formas.de(Formas.carga("own_colors.dxf"));
        assertEquals(3, formas.size());
        igual(mate(ROJO), Formas.difuso(con(formas, TriangleFanArray.class)));
        igual(AZUL, Formas.plano(con(formas, LineArray.class)));
        igual(VERDE, Formas.plano(con(formas, LineStripArray.class)));
    }

    @Test
    public void laLineaDeUnBloqueVaEnElBloqueYLosAngulosSonGrados() throws Exception {
        // $DIMAUNIT 3 (radianes, solo para cotas); el bloque B1 tiene una linea en la capa WIRES
        List<Shape3D> formas = Formas.de(Formas.carga("block_layer.dxf"));
        Node n = con(formas, LineArray.class);
        while (n != null && !(n instanceof SharedGroup)) n = n.getParent();
        assertNotNull("la linea cuelga del bloque", n);
        // arco de radio 1 de 0 a 90 grados
        Shape3D arco = con(formas, LineStripArray.class);
        assertTrue(new Point3f(0, 1, 0).epsilonEquals(Formas.punto(arco, 50), 1e-5f));
    }
}
