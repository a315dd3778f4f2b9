/*
 * Drives the FancySoft BRDF editor through its Swing components. One test launches FancySoft.main,
 * drags the incidence point on the Draw2D plot to −30°, clicks "Muestreado" and parses the angle
 * printed to System.out. The other builds a GRFImporter on its own thread, so the test thread
 * stays free to answer the file dialog it shows. It then reads the imported BRDFs from
 * Amazing.editor's frManager. Both tests reset the static nMODELS counter first, and teardown
 * disposes the windows and restores the static fields.
 */
package wannabe.realistic;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import wannabe.Amazing;
import wannabe.realistic.brdf.*;
import wannabe.realistic.math.Complex;
import wannabe.realistic.model.Draw2D;

public class GRFImporterTest {

    /**
     * Disposes one parameter window per BRDF counted by nMODELS, so it must run before that
     * counter is reset.
     */
    @After
    public void cierra() {
        for (int i = 0; i < BrdfFlavour.nMODELS; i++)
            Amazing.editor.frManager.brdfpwin[i].dispose();
        Amazing.editor.dispose();
        Amazing.editor = null;
        FancySoft.standalone = false;
        BrdfFlavour.nMODELS = 0;
    }

    /** new GRFImporter() en otro hilo, y el fichero elegido en su dialogo como lo haria el usuario */
    private static void importa(final File f) throws Exception {
        // The importer runs off the test thread; the loop below waits for its dialog to appear.
        Thread t = new Thread(new Runnable() { public void run() { new GRFImporter(); } });
        t.start();
        JFileChooser fc = null;
        // Polls every 50 ms, up to 200 times (about 10 s), for a showing JDialog that contains a
        // JFileChooser.
        for (int i = 0; i < 200 && fc == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog)
                    fc = selector(((JDialog) w).getContentPane());
        }
        final JFileChooser chooser = fc;
        // Selecting and approving on the event dispatch thread mirrors a user choosing the file.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        } });
        // Waits at most 20 s for the importer thread to finish loading.
        t.join(20000);
    }

    /**
     * Depth-first search for the first component of tipo. When texto is given, the component is
     * cast to JButton and must also match the text, so texto is only passed for buttons.
     */
    private static Component busca(Container c, Class<?> tipo, String texto) {
        for (Component h : c.getComponents()) {
            if (tipo.isInstance(h) && (texto == null || texto.equals(((JButton) h).getText()))) return h;
            if (h instanceof Container && busca((Container) h, tipo, texto) != null)
                return busca((Container) h, tipo, texto);
        }
        return null;
    }

    /**
     * Builds a left-button event with click count 1 at p and dispatches it straight to the
     * component, bypassing the event queue.
     */
    private static void raton(Component c, int id, Point p) {
        c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false,
                                       MouseEvent.BUTTON1));
    }

    @Test
    public void muestreadoUsaLaIncidenciaDelEditorSolo() throws Exception {
        BrdfFlavour.nMODELS = 0;
        List<Frame> antes = Arrays.asList(Frame.getFrames());
        FancySoft.main(new String[0]);
        FancySoft editor = null;   // la ventana que abre main
        for (Frame f : Frame.getFrames())
            if (f instanceof FancySoft && !antes.contains(f)) editor = (FancySoft) f;
        editor.frManager.newBrdfInstance(BrdfFlavour.PHONG, "phong", "p");

        // arrastra el punto "in" de -45 a -30 grados
        final Draw2D plot = (Draw2D) busca(editor.getContentPane(), Draw2D.class, null);
        // el origen del dibujo sale de su paint: que este hecho antes de calcular los puntos
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // Painting once first sets the plot origin that GetPoint uses to convert coordinates
            // into pixels.
            plot.paint(plot.getGraphics());
        } });
        // (−0.5, 0.866) is the unit vector at −30° from the vertical: sin(−30°) = −0.5 and
        // cos(−30°) ≈ 0.866.
        Point a = plot.GetPoint(Complex.Number(-0.5f, 0.866f));
        // The press lands on the current position of variable[0], the "in" point, so the drag
        // moves that point.
        raton(plot, MouseEvent.MOUSE_PRESSED, plot.GetPoint(plot.variable[0].coordinates));
        raton(plot, MouseEvent.MOUSE_DRAGGED, a);
        raton(plot, MouseEvent.MOUSE_RELEASED, a);

        PrintStream out = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // Captures stdout only while the button runs; the finally block restores it even if the
        // click throws.
        System.setOut(new PrintStream(salida, true));
        try {
            ((JButton) busca(editor.getContentPane(), JButton.class, "Muestreado")).doClick();
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* span line breaks, so the angle token is pulled out of multi-line output.
        String grados = salida.toString().replaceAll("(?s).*incidencia (\\S+) grados.*", "$1");
        assertEquals(-30f, Float.parseFloat(grados), 0.5f);
    }

    /**
     * Depth-first search for a JFileChooser nested anywhere inside the dialog's content pane.
     */
    private static JFileChooser selector(Container c) {
        if (c instanceof JFileChooser) return (JFileChooser) c;
        for (Component h : c.getComponents())
            if (h instanceof Container && selector((Container) h) != null) return selector((Container) h);
        return null;
    }

    @Test
    public void importaCadaBloqueHastaData() throws Exception {
        BrdfFlavour.nMODELS = 0;
        // The importer fills the editor held in Amazing.editor, which is why the test installs a
        // fresh one there.
        Amazing.editor = new FancySoft();
        importa(new File(getClass().getResource("/brdfs_import.grf").toURI()));
        BrdfFlavour m = Amazing.editor.frManager;

        // Six instances are imported, numbered from 0 in file order.
        assertEquals(6, BrdfFlavour.nMODELS); // el bloque tras "data" no entra
        assertEquals("mate::diffuse", m.frName[0]);
        assertEquals("lobulo::lafortune", m.frName[5]);
        assertEquals("pulido", m.dataBRDF[4].getShort());

        assertEquals(0.7f, ((Diffuse_BRDF) m.theBRDF[0]).r, 1e-6);
        Phong_BRDF p = (Phong_BRDF) m.theBRDF[1];
        assertEquals(20f, p.n, 1e-6);
        assertEquals(0.3f, p.ks, 1e-6);
        assertEquals(0.5f, p.kd, 1e-6);
        He_BRDF he = (He_BRDF) m.theBRDF[2];
        assertEquals(0.5f, he.sigma0, 1e-6);
        assertEquals(2.0f, he.tau, 1e-6);
        assertEquals(0.6f, he.lambda0, 1e-6);
        Schlick_BRDF s = (Schlick_BRDF) m.theBRDF[3];
        assertEquals(0.2f, s.C, 1e-6);
        assertEquals(0.3f, s.r, 1e-6);
        assertEquals(0.4f, s.p, 1e-6);
        assertFalse(s.isDouble);
        // ks y kd se ponen despues de s y m y no los pisan
        Strauss_BRDF st = (Strauss_BRDF) m.theBRDF[4];
        assertEquals(0.6f, st.s, 1e-6);
        assertEquals(0.3f, st.m, 1e-6);
        assertEquals(0.2f, st.ks, 1e-6);
        assertEquals(0.7f, st.kd, 1e-6);
        // With instance 4 selected, the generic P_SPEC and P_DIFF parameters return that Strauss
        // instance's ks and kd.
        m.setModelUsed(4);
        assertEquals(0.2f, m.getParameter(BrdfFlavour.P_SPEC), 1e-6);
        assertEquals(0.7f, m.getParameter(BrdfFlavour.P_DIFF), 1e-6);
        Lafortune_BRDF l = (Lafortune_BRDF) m.theBRDF[5];
        assertEquals(-0.9f, l.cx, 1e-6);
        assertEquals(-0.8f, l.cy, 1e-6);
        assertEquals(0.7f, l.cz, 1e-6);
        assertEquals(15f, l.n, 1e-6);
        assertEquals(0.5f, l.kp, 1e-6);
    }
}
