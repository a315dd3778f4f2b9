package wannabe.realistic.model;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Hides the parameters window on close and marks it as closed
class TheParamsWindowAdapter extends WindowAdapter {
  private final TheParams owner;

  TheParamsWindowAdapter (TheParams owner) {
    this.owner = owner;
  }

  public void windowClosing (WindowEvent e) {
    // Hides instead of disposing, and clears the flag so the window can be reopened.
    owner.setVisible (false);
    owner.brdfpanel.pwinisopen = false;
  }
}
