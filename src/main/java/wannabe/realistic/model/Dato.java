/*
 * Labelled numeric input: a fixed label and a 60x25 text field in a row, read back as a double.
 */
package wannabe.realistic.model;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;

public class Dato extends Panel {
    private LabelFixed txt;
    private TextFieldFixed data;

    public Dato(String l) {
        txt = new LabelFixed(l);
        data = new TextFieldFixed(null, new Dimension(60, 25));
        setLayout(new FlowLayout());
        add(txt);
        add(data);
    }

    public double getValue() {
        // Empty or non-numeric text makes the Double constructor throw NumberFormatException.
        return(new Double(data.getText()).doubleValue());
    }
}
