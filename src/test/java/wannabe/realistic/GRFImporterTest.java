package wannabe.realistic;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import wannabe.Amazing;
import wannabe.realistic.brdf.*;

public class GRFImporterTest {

    @After
    public void cierra() {
        for (int i = 0; i < BrdfFlavour.nMODELS; i++)
            Amazing.editor.frManager.brdfpwin[i].dispose();
        Amazing.editor.dispose();
        Amazing.editor = null;
        BrdfFlavour.nMODELS = 0;
    }

    /** new GRFImporter() en otro hilo, y el fichero elegido en su dialogo como lo haria el usuario */
    private static void importa(final File f) throws Exception {
        Thread t = new Thread(new Runnable() { public void run() { new GRFImporter(); } });
        t.start();
        JFileChooser fc = null;
        for (int i = 0; i < 200 && fc == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog)
                    fc = selector(((JDialog) w).getContentPane());
        }
        final JFileChooser chooser = fc;
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        } });
        t.join(20000);
    }

    private static JFileChooser selector(Container c) {
        if (c instanceof JFileChooser) return (JFileChooser) c;
        for (Component h : c.getComponents())
            if (h instanceof Container && selector((Container) h) != null) return selector((Container) h);
        return null;
    }

    @Test
    public void importaCadaBloqueHastaData() throws Exception {
        BrdfFlavour.nMODELS = 0;
        Amazing.editor = new FancySoft();
        importa(new File(getClass().getResource("/brdfs_import.grf").toURI()));
        BrdfFlavour m = Amazing.editor.frManager;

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
