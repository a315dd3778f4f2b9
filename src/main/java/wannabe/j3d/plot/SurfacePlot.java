package wannabe.j3d.plot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

import wannabe.realistic.math.Vector3D;

/**
 * Panel que dibuja direcciones unitarias (Vector3D) como puntos en una proyeccion 3D fija,
 * con los ejes x, y, z si se piden. Sin direcciones es un dibujo vacio.
 */
public class SurfacePlot extends Panel {

    /** proyeccion fija: giro sobre el eje vertical y elevacion de la camara */
    private static final double GIRO = Math.toRadians(35);
    private static final double ELEV = Math.toRadians(25);

    private Vector dirs;
    private boolean axes = false;

    public SurfacePlot() {
        this(new Vector());
    }

    public SurfacePlot(Vector dirs) {
        this.dirs = dirs;
        setBackground(Color.white);
    }

    /** añade los ejes x, y, z al dibujo */
    public void setAxes() {
        axes = true;
        repaint();
    }

    /** punto de la pantalla de (x,y,z), con la y hacia arriba y escala s */
    private int[] proyecta(double x, double y, double z, int cx, int cy, double s) {
        double px = x * Math.cos(GIRO) - z * Math.sin(GIRO);
        double pz = x * Math.sin(GIRO) + z * Math.cos(GIRO);
        double py = y * Math.cos(ELEV) - pz * Math.sin(ELEV);
        return new int[] { cx + (int) Math.round(px * s), cy - (int) Math.round(py * s) };
    }

    private void linea(Graphics g, double[] a, double[] b, int cx, int cy, double s) {
        int[] p = proyecta(a[0], a[1], a[2], cx, cy, s);
        int[] q = proyecta(b[0], b[1], b[2], cx, cy, s);
        g.drawLine(p[0], p[1], q[0], q[1]);
    }

    public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height;
        int cx = w / 2, cy = h / 2;
        double s = 0.4 * Math.min(w, h);
        if (axes) {
            double[] o = { 0, 0, 0 };
            g.setColor(Color.red);
            linea(g, o, new double[] { 1.2, 0, 0 }, cx, cy, s);
            g.setColor(Color.green.darker());
            linea(g, o, new double[] { 0, 1.2, 0 }, cx, cy, s);
            g.setColor(Color.blue);
            linea(g, o, new double[] { 0, 0, 1.2 }, cx, cy, s);
            g.setColor(Color.black);
            int[] p = proyecta(1.3, 0, 0, cx, cy, s);
            g.drawString("x", p[0], p[1]);
            p = proyecta(0, 1.3, 0, cx, cy, s);
            g.drawString("y", p[0], p[1]);
            p = proyecta(0, 0, 1.3, cx, cy, s);
            g.drawString("z", p[0], p[1]);
        }
        g.setColor(Color.black);
        for (int i = 0; i < dirs.size(); i++) {
            Vector3D d = (Vector3D) dirs.elementAt(i);
            int[] p = proyecta(d.x(), d.y(), d.z(), cx, cy, s);
            g.fillRect(p[0] - 1, p[1] - 1, 3, 3);
        }
    }
}
