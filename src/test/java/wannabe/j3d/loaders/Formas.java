/*
 * Test helper for the loaders. ruta finds a file under the loaders resource folder, carga loads it
 * through ModelLoader, and de walks the resulting scene with TreeScan to collect the shapes that
 * have geometry. The remaining getters read colours, points and normals from one shape, with
 * points and normals taken from the first non-null geometry that geo returns.
 */
package wannabe.j3d.loaders;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import com.sun.j3d.loaders.Scene;

import wannabe.j3d.tools.ProcessNodeInterface;
import wannabe.j3d.tools.TreeScan;

/** Ayuda de las pruebas de los cargadores: carga un fichero de src/test/resources/loaders y lee sus formas. */
public class Formas {

    public static String ruta(String nombre) {
        return new File(Formas.class.getResource("/loaders").getPath(), nombre).getPath();
    }

    public static Scene carga(String nombre) throws FileNotFoundException {
        return new ModelLoader().load(ruta(nombre));
    }

    /** Las formas con alguna geometria, en el orden del arbol. */
    public static List<Shape3D> de(Scene escena) {
        final List<Shape3D> res = new ArrayList<Shape3D>();
        TreeScan.findNode(escena.getSceneGroup(), Shape3D.class, new ProcessNodeInterface() {
            public void processNode(Node n) {
                // Shapes whose geometries are all null are left out, so callers can index the list
                // without meeting a shape that has nothing to read.
                if (geo((Shape3D) n) != null) res.add((Shape3D) n);
            }
        }, false, true);
        return res;
    }

    /** La primera geometria no nula. */
    public static GeometryArray geo(Shape3D s) {
        for (int i = 0; i < s.numGeometries(); i++)
            if (s.getGeometry(i) != null) return (GeometryArray) s.getGeometry(i);
        return null;
    }

    public static Color3f difuso(Shape3D s) {
        Color3f c = new Color3f();
        // Throws NullPointerException when the shape has no appearance or no material.
        s.getAppearance().getMaterial().getDiffuseColor(c);
        return c;
    }

    /** El color plano (sin material) de lineas y puntos. */
    public static Color3f plano(Shape3D s) {
        Appearance a = s.getAppearance();
        Color3f c = new Color3f();
        a.getColoringAttributes().getColor(c);
        return c;
    }

    public static Point3f punto(Shape3D s, int i) {
        Point3f p = new Point3f();
        // Index i is a vertex of that first geometry; a shape without geometry makes geo return
        // null, and then this call fails.
        geo(s).getCoordinate(i, p);
        return p;
    }

    public static Vector3f normal(Shape3D s, int i) {
        Vector3f n = new Vector3f();
        geo(s).getNormal(i, n);
        return n;
    }
}
