package wannabe.j3d.loaders.wavefront;

import javax.vecmath.Point2f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Gestiona la información de cada uno de los vértices de los ficheros de 3D.
 * <p>
 * Esta clase Vertice, comente el la cara de un vértice, conlleva la información 
 * relativa al color, normal y y orientación de cada uno.
 *
 * <p>
 * @see GenReader.
 */




public class Vertex {
    /**
     * Every part stays null until its setter is called; ind is only used by toString.
     */
    Point3d point3d;
    Point2f point2f; 
    Point3f color;
    Vector3f normal;
    int ind;
    private boolean debug = false;

    /**
       Constructor por defecto
       @see Vertex
     */
    public Vertex(int ind) {
        this.ind = ind;
        color = null;
        normal = null;
        point3d = null;
        point2f= null;
    }

   
    public Point3f getColor() {
        return color;
    }

  
    public Vector3f getNormal() {
        return normal;
    }

  
    public Point3d getPoint3d() {
        return point3d;
    }
   
      public Point2f getPoint2f() {
        return point2f;
    }

    /**
     * Código del indice que nombra el Vertice, es decir, el punto 3D.
     * <p>
     * Se añade el valor de color.
     *
     * @param c El color del indice dado.
     */
    public void setColor(Point3f c) {
        // debug is always false, so these prints never run.
        if (debug)
            System.out.println("Vertex color " + c.toString());
        color = c;
    }

    /**
     * Código del indice que nombra el Vertice, es decir, el punto 3D.
     * <p>
     * Se añade el valor de normal.
     *
     * @param p La orientación del indice dado.
     */

    public void setNormal(Vector3f p) {
        normal = p;
        if (debug)
           System.out.println("Vertex normal " + p.toString());
    }
   
   /**
     * Código del indice que nombra el Vertice, es decir, el punto 3D.
     * <p>
     * Se añade el valor de la posición pos3d.
     *
     * @param pos3d La posición del indice dado.
     */

  
    public void setPoint3d(Point3d pos3d) {
        point3d = pos3d;
        if (debug)
            System.out.println("Vertex pos " + pos3d.toString());
    }
    
    /**
     * Código del indice que nombra el Vertice, es decir, el punto 3D.
     * <p>
     * Se añade el valor del mapa de textura asociado.
     *
     * @param t Coordenadas asociadas al indice dado.
     */

  
    public void setPoint2f(Point2f t) {
        if (debug)
            System.out.println("Vertex tex " + t.toString());
        point2f = t;
    }

    public String toString() {
        return ("Vertex_" + ind + " [" + point3d + "|" +
                color + "|" + normal + "|" + point2f + "] ."
               );
    }


   /**
    * point3d must be set before calling this, since its toString is always called. Normal, color
    * and texture lines are written only when set, in that order, with the position last; each line
    * starts with prefix plus six spaces.
    */
   public String export(String prefix) {
        String path = "";

        if (normal != null) {
            path += prefix + "      normal" + normal.toString() + "\n";
        }
        if ( (color != null)) {
            path += prefix + "      irrad" + color.toString() + "\n";
        }
        if (point2f != null) {
            path += prefix + "      uv" + point2f.toString() + "\n";
        }
        path += prefix + "      " + point3d.toString() + "\n";
        return path;
    }
}
