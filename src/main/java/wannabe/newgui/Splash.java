/*
 * Shows an undecorated window with a single bordered title label while the program starts. pack()
 * sizes the window from the label's 420x160 preferred size, and then the window is centred on the
 * given screen dimension.
 */
package wannabe.newgui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Ventana de presentacion, centrada en la pantalla, mientras arranca Amazing.
 */
public class Splash extends JWindow {

  public Splash(Dimension screendim) {
    JLabel nombre = new JLabel("Amazing WannabE3D Pro", SwingConstants.CENTER);
    nombre.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 28));
    nombre.setForeground(new Color(0x202060));
    nombre.setOpaque(true);
    nombre.setBackground(new Color(234, 235, 220));
    nombre.setBorder(BorderFactory.createLineBorder(Color.darkGray, 2));
    nombre.setPreferredSize(new Dimension(420, 160));
    getContentPane().add(nombre);
    pack();
    // pack() must run first, because getWidth and getHeight are still 0 before it. On a 1920x1080
    // screen the window lands at (750, 460).
    setLocation((screendim.width - getWidth()) / 2, (screendim.height - getHeight()) / 2);
    setVisible(true);
  }
}
