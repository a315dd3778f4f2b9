/*
 * Checks parts of the FancySoft BRDF editor. Selecting in the combo changes the BRDF in use, and
 * the redrawn lobe passes through its 45° point. Exponent text reaches the Phong model, and the
 * parameter window reopens after closing. A non-numeric field leaves its point unchanged while
 * other fields still apply. The theta row exists only in the He window, and plotting fills the H
 * vector's trace. Each test gets a new editor with the static instance counter reset, and teardown
 * disposes the windows.
 */
package wannabe.realistic.model;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wannabe.realistic.BrdfFlavour;
import wannabe.realistic.FancySoft;
import wannabe.realistic.math.Util;

public class EditorTest {

    private FancySoft editor;

    @Before
    public void nuevoEditor() {
        BrdfFlavour.nMODELS = 0; // el contador de instancias es estatico
        editor = new FancySoft();
    }

    @After
    public void cierra() {
        for (int i = 0; i < BrdfFlavour.nMODELS; i++)
            editor.frManager.brdfpwin[i].dispose();
        editor.dispose();
        BrdfFlavour.nMODELS = 0;
    }

    /**
     * Returns the first component of tipo in depth-first order, or null.
     */
    private static Component busca(Container c, Class<?> tipo) {
        for (Component h : c.getComponents()) {
            if (tipo.isInstance(h)) return h;
            if (h instanceof Container) {
                Component r = busca((Container) h, tipo);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** true si hay un pixel negro a menos de 2 pixeles del punto del lobulo a 45 grados */
    private boolean loboPasaPor45(Draw2D plot) {
        BufferedImage img = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        plot.paint(g);
        g.dispose();
        float a = Util.deg2rad(45);
        float r = editor.frManager.getBrdfUsed().eval(plot.c_theta, 0, a, 0) * plot.GetZoom();
        int x = plot.GetXOrigin() + (int) (r * Util.sin(a));
        int y = plot.GetYOrigin() - (int) (r * Util.cos(a));
        for (int i = x - 2; i <= x + 2; i++)
            for (int j = y - 2; j <= y + 2; j++)
                if ((img.getRGB(i, j) & 0xFFFFFF) == 0) return true;
        return false;
    }

    @Test
    public void elDibujoSigueAlModeloDelCombo() {
        editor.frManager.newBrdfInstance(BrdfFlavour.WARD, "ward", "w");
        editor.frManager.newBrdfInstance(BrdfFlavour.PHONG, "phong", "p");
        // The combo is rebuilt only here, so instances created before this call would not
        // otherwise be listed.
        editor.showEd(true); // rehace el combo
        JComboBox combo = (JComboBox) busca(editor.getContentPane(), JComboBox.class);
        Draw2D plot = (Draw2D) busca(editor.getContentPane(), Draw2D.class);
        assertEquals(2, combo.getItemCount());
        // Items read short name "::" name, in creation order.
        assertEquals("p::phong", combo.getItemAt(1));

        combo.setSelectedIndex(0);
        assertEquals(0, editor.frManager.getIndexUsed());
        assertTrue(loboPasaPor45(plot));
        combo.setSelectedIndex(1);
        assertEquals(1, editor.frManager.getIndexUsed());
        assertTrue(loboPasaPor45(plot));
    }

    @Test
    public void elParametroLlegaAlModelo() {
        editor.frManager.newBrdfInstance(BrdfFlavour.PHONG, "phong", "p");
        TheParams win = editor.frManager.brdfpwin[0];
        editor.frManager.showProperties(); // "Parametros"
        assertTrue(win.isVisible());

        win.tf_expon.setText("5");
        // postActionEvent simulates Enter, which applies the field value to the model.
        win.tf_expon.postActionEvent(); // Enter
        assertEquals(5.0f, editor.frManager.getParameter(BrdfFlavour.P_EXPON), 0f);

        // cerrar con la X deja que "Parametros" la abra de nuevo con una sola pulsacion
        win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
        assertFalse(win.isVisible());
        editor.frManager.showProperties();
        assertTrue(win.isVisible());
    }

    @Test
    public void textoQueNoEsNumeroDejaElPuntoComoEstaba() {
        Draw2D plot = (Draw2D) busca(editor.getContentPane(), Draw2D.class);
        Details d = (Details) busca(editor.getContentPane(), Details.class);
        float antes = plot.variable[PanelGraph.VAR_L].coordinates.re;
        d.txt_a_x.setText("abc");
        d.txt_n_x.setText("0.5");
        // The bad x of L is ignored while the valid N field in the same panel is still applied.
        plot.TextFieldsInput(d.txt_a_x); // Enter
        assertEquals(antes, plot.variable[PanelGraph.VAR_L].coordinates.re, 0f);
        assertEquals(0.5f, plot.variable[PanelGraph.VAR_N].coordinates.re, 0f);
    }

    @Test
    public void laFilaThetaSaleSoloEnHe() {
        editor.frManager.newBrdfInstance(BrdfFlavour.HTSG, "he", "h");
        editor.frManager.newBrdfInstance(BrdfFlavour.PHONG, "phong", "p");
        TheParams he = editor.frManager.brdfpwin[0];
        // The He window adds its theta row directly to its content pane; the Phong window never
        // creates that field.
        assertSame(he.getContentPane(), he.sb_theta.getParent());
        assertNull(editor.frManager.brdfpwin[1].sb_theta);
    }

    @Test
    public void conElTrazadoPuestoElDibujoPintaYTrazaH() {
        Draw2D plot = (Draw2D) busca(editor.getContentPane(), Draw2D.class);
        plot.SetPlot(true);
        // The size is set before painting so the plot has real dimensions to draw into.
        plot.setSize(200, 300);
        plot.paint(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertFalse(plot.variable[PanelGraph.VAR_H].plotting_vec.isEmpty());
    }
}
