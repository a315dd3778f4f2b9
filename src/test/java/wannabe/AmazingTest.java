/*
 * Tests Amazing startup from end to end, each time with user.home pointed at a fresh temporary
 * directory. The first test starts without a properties file and checks the default layout, the
 * cleanup of old temp files and the virtual machine dialog. It then saves the properties, closes
 * every window and starts again to confirm the saved layout is read back. The second test starts
 * with a malformed file and expects the default layout. Amazing keeps its state in static fields,
 * so windows are disposed between starts.
 */
package wannabe;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import wannabe.newgui.Bar;
import wannabe.newgui.FileManager;
import wannabe.newgui.Grid;
import wannabe.newgui.MainPanel;
import wannabe.newgui.SysProps;

public class AmazingTest {

    /**
     * Scans every menu of the bar's menu bar for an item whose text matches exactly. Null entries
     * are skipped, and the method returns null when nothing matches.
     */
    private static JMenuItem item(String label) {
        for (int m = 0; m < Amazing.bar.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = Amazing.bar.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && label.equals(menu.getItem(i).getText()))
                    return menu.getItem(i);
        }
        return null;
    }

    private static void cierraVentanas() {
        // Disposes every window so the next new Amazing() does not find frames left over from an
        // earlier start.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** el color que se ve en el centro de la vista, cuando ya se ha pintado */
    private static Color centroDeLaVista() throws Exception {
        java.awt.Point p = MainPanel.handle.getLocationOnScreen();
        Color c = null;
        // Polls up to 50 times, 100 ms apart (about 5 seconds), until the centre pixel shows
        // Grid's initial background colour. It returns the last colour read, so a failing
        // assertion shows what was actually on screen.
        for (int i = 0; i < 50 && !new Color(234, 235, 220).equals(c); i++) {
            Thread.sleep(100);
            c = new Robot().getPixelColor(p.x + MainPanel.handle.getWidth() / 2, p.y + MainPanel.handle.getHeight() / 2);
        }
        return c;
    }

    @Test
    public void arrancaSinPropiedadesYLuegoConLasGuardadas() throws Exception {
        File home = Files.createTempDirectory("amazing").toFile();
        // Set before new Amazing() so the .wannabe folder, its tmp folder and the properties file
        // all live under the temporary directory.
        System.setProperty("user.home", home.getPath());
        File viejo = new File(home, ".wannabe/tmp/viejo.tmp");
        viejo.getParentFile().mkdirs();
        viejo.createNewFile();

        // J1 sin fichero de propiedades: disposicion por defecto
        new Amazing();
        assertEquals(new java.awt.Point(10, 1), Amazing.bar.getLocation());
        assertEquals(10, Amazing.grid.getLocation().x);
        assertEquals(1 + Amazing.bar.getHeight(), Amazing.grid.getLocation().y);
        assertEquals(Amazing.bar.getWidth(), MainPanel.prefdim.width);
        // The default view height is two thirds of the screen height: on a 1080-pixel screen that
        // is 720.
        assertEquals(2 * Toolkit.getDefaultToolkit().getScreenSize().height / 3, MainPanel.prefdim.height);
        assertSame(Grid.DevelopmentSimpleUniverse, Amazing.universe);
        assertNotNull(Amazing.universe.getViewingPlatform());
        assertNotNull(Amazing.exporter);
        assertFalse(Amazing.editor.isVisible());
        assertNotNull(Amazing.tree);
        assertTrue(Amazing.bar.getTitle().endsWith("sin titulo"));
        assertFalse("los temporales se borran", viejo.exists());
        // las acciones ya tienen con que cargar
        assertNotNull(Amazing.modelLoader);
        assertNotNull(Amazing.graphs);

        // J7: la opcion de la barra muestra la informacion de la maquina virtual
        final JMenuItem vm = item("Máquina virtual");
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { vm.doClick(); } });
        JTextArea texto = null;
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isVisible() && "Máquina virtual".equals(((JDialog) w).getTitle()))
                texto = (JTextArea) ((javax.swing.JScrollPane) ((JDialog) w).getContentPane().getComponent(0)).getViewport().getView();
        assertNotNull(texto);
        // las cifras de memoria cambian de una llamada a otra; lo de antes no
        String info = Amazing.getVMInfo();
        // Only the text before the first blank line is compared, because the memory figures after
        // it differ between calls.
        assertEquals(info.substring(0, info.indexOf("\n\n")), texto.getText().substring(0, texto.getText().indexOf("\n\n")));
        for (String linea : Amazing.getVMInfo().split("\n"))
            if (linea.startsWith("JVM version") || linea.startsWith("OS name"))
                assertEquals(80, linea.length());
        assertTrue(Amazing.getVMInfo().contains(System.getProperty("java.version")));

        // J2: lo que closeIt guarda es lo que lee el siguiente arranque
        java.awt.Dimension barra = Amazing.bar.getSize(), vista = MainPanel.handle.getSize();
        Amazing.bar.setLocation(50, 60);
        Amazing.grid.setLocation(70, 200);
        FileManager.chooserdir = home;
        SysProps.writeProps();
        cierraVentanas();
        // prefdim is static and survives in this virtual machine; clearing it makes the second
        // start take the view size from the saved file instead.
        MainPanel.prefdim = null; // como en una maquina virtual nueva

        new Amazing();
        assertEquals(new java.awt.Point(50, 60), Amazing.bar.getLocation());
        assertEquals(new java.awt.Point(70, 200), Amazing.grid.getLocation());
        assertEquals(barra, Amazing.bar.getSize());
        // writeProps saved vista.width and vista.height from MainPanel.handle, so the view must
        // come back at exactly the size it had before.
        assertEquals(vista, MainPanel.handle.getSize());
        assertEquals(new Color(234, 235, 220), centroDeLaVista());
        assertEquals(home, FileManager.chooserdir);
        assertNotNull(Amazing.editor);
        assertTrue(Amazing.bar.getTitle().endsWith("sin titulo"));
        cierraVentanas();
    }

    @Test
    public void propiedadesEstropeadasVuelvenALaDisposicionPorDefecto() throws Exception {
        File home = Files.createTempDirectory("amazing").toFile();
        System.setProperty("user.home", home.getPath());
        new File(home, ".wannabe").mkdirs();
        // "nada" makes Integer.parseInt throw inside SysProps.setProps. That method then returns
        // false, and startup should fall back to the default position (10, 1).
        Files.write(new File(home, ".wannabe/amazing.properties").toPath(), "bar.x=nada\n".getBytes());
        new Amazing();
        assertEquals(new java.awt.Point(10, 1), Amazing.bar.getLocation());
        cierraVentanas();
    }
}
