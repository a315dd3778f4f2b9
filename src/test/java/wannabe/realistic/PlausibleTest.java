/*
 * Checks the Plausible energy-check window in two ways. First it is opened from the editor's
 * "Plausible?" button with a diffuse BRDF at normal incidence, and the theta increment shown and
 * the status after "Calcular" are verified. Then a zero theta differential is entered, and an
 * error message is expected within the timeout. The helpers flatten the component tree so a
 * label's value field can be found right after the label.
 */
package wannabe.realistic;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

public class PlausibleTest {

    /**
     * Pre-order list of every descendant, so a field placed after its label in the container shows
     * up at the next index.
     */
    private static void todos(Container c, List<Component> l) {
        for (Component h : c.getComponents()) {
            l.add(h);
            if (h instanceof Container) todos((Container) h, l);
        }
    }

    private static AbstractButton boton(Container c, String texto) {
        List<Component> l = new ArrayList<Component>();
        todos(c, l);
        for (Component h : l)
            if (h instanceof AbstractButton && texto.equals(((AbstractButton) h).getText()))
                return (AbstractButton) h;
        return null;
    }

    @Test
    public void difusaAIncidenciaNormalConservaLaEnergia() {
        BrdfFlavour.nMODELS = 0;
        FancySoft editor = new FancySoft(); // sin Amazing: la comprobacion lee su propio editor
        editor.frManager.newBrdfInstance(BrdfFlavour.DIFFUSE, "diffuse", "d"); // r = 1
        editor.showEd(true);
        editor.setDrawTheta(0f);
        boton(editor.getContentPane(), "Plausible?").doClick();

        Plausible check = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof Plausible && f.isVisible()) check = (Plausible) f;
        assertNotNull(check);
        // el incremento de theta del editor (1 grado) se ve en grados
        List<Component> l = new ArrayList<Component>();
        todos(check.getContentPane(), l);
        int i = 0;
        // Scans for the TextField used as the "dif-Theta (deg)" label; the value field is the next
        // component. If the label is absent, this stops with an index error.
        while (!(l.get(i) instanceof TextField && "dif-Theta (deg)".equals(((TextField) l.get(i)).getText())))
            i++;
        assertEquals("1.0", ((TextField) l.get(i + 1)).getText());

        boton(check.getContentPane(), "Calcular").doClick();
        String st = check.status.getText();
        // The pattern fixes the exact spacing, the ratio to 2.0 and the "si" verdict.
        assertTrue(st, st.matches("0\\.40[0-9]* / 2\\.0  <=1 \\?\\? si "));
        check.dispose();
        editor.frManager.brdfpwin[0].dispose();
        editor.dispose();
        BrdfFlavour.nMODELS = 0;
    }

    @Test(timeout = 10000)
    public void diferencialDeThetaCeroNoCuelgaElCalculo() {
        Plausible check = new Plausible();
        check.setModel("d", "d", new wannabe.realistic.brdf.Diffuse_BRDF());
        List<Component> l = new ArrayList<Component>();
        todos(check.getContentPane(), l);
        int i = 0;
        while (!(l.get(i) instanceof TextField && "dif-Theta (deg)".equals(((TextField) l.get(i)).getText())))
            i++;
        TextField dTh = (TextField) l.get(i + 1);
        dTh.setText("0");
        // The action event acts as Enter, so the zero is taken in before "Calcular" runs.
        dTh.dispatchEvent(new ActionEvent(dTh, ActionEvent.ACTION_PERFORMED, "0"));
        boton(check.getContentPane(), "Calcular").doClick();
        assertEquals("Parametro: diferencial de theta no valido", check.status.getText());
        check.dispose();
    }
}
