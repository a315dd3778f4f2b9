/*
 * Listens for key presses and prints each pressed key's numeric code to standard output, keeping
 * the Walk instance it was built with.
 */
package wannabe.path;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/***************************************************************
 *
 * Override the key press method
 *
 ***************************************************************/
class KeyPressAdapter extends KeyAdapter {
    private final Walk walk;

    KeyPressAdapter(Walk walk) {
        this.walk = walk;
    }

    public void keyPressed(KeyEvent e) {
		// getKeyCode gives the virtual key code, not a character.
		System.out.println("has presionao ... "+e.getKeyCode());
    }
}
