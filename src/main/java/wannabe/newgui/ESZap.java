package wannabe.newgui;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Aviso de error: se imprime y se muestra en una ventana que no bloquea.
 * Sin pantalla (las herramientas de linea de ordenes) solo se imprime.
 */
public class ESZap {

  public ESZap(String msg) {
    System.out.println("ESZap: " + msg);
    if (GraphicsEnvironment.isHeadless()) return;

    final JDialog zap = new JDialog((java.awt.Frame) null, "WannabE3D - Error", false);
    zap.getContentPane().add(new JLabel("  " + msg + "  "), BorderLayout.CENTER);
    JButton ok = new JButton("Vale");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        zap.dispose();
      }
    });
    JPanel p = new JPanel();
    p.add(ok);
    zap.getContentPane().add(p, BorderLayout.SOUTH);
    zap.pack();
    zap.setLocationRelativeTo(null);
    zap.setVisible(true);
  }
}
