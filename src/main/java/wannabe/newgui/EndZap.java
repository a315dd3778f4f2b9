/*
 * Shown when Java 3D cannot be found: the message is printed and shown in a frame centred on the
 * given screen size. Closing the frame ends the program with status 1.
 */
package wannabe.newgui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Aviso final: no hay Java 3D. Al cerrar la ventana se acaba el programa.
 */
public class EndZap extends JFrame {

  public EndZap(Dimension screendim) {
    super("WannabE3D");
    System.out.println("No se encuentra Java 3D: WannabE3D no puede arrancar.");
    getContentPane().add(new JLabel("  No se encuentra Java 3D: WannabE3D no puede arrancar.  "),
                         BorderLayout.CENTER);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(1);
      }
    });
    pack();
    // Centring example: on a screen 1920 wide, a frame 400 wide goes to x = (1920 - 400) / 2 =
    // 760.
    setLocation((screendim.width - getWidth()) / 2, (screendim.height - getHeight()) / 2);
    setVisible(true);
  }
}
