/*
 * Holds shared AWT layout helpers: a panel background colour, preset component sizes, and
 * factories for three styles of GridBagConstraints. Each style has an Insets overload that builds
 * the base style first and then sets its insets. Every call returns a new constraints object, so a
 * caller can change one without affecting others. StdPanel gives a grey panel already using
 * GridBagLayout, ready for these constraints.
 */
package wannabe.realistic.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class Bag extends Panel{
  public static Color     color_panel                 = new Color (204,204,204);

  public static Dimension component_tiny_button_size  = new Dimension(14,-1);
  public static Dimension component_normal_button_size= new Dimension(24,-1);
  public static Dimension component_number_text_size  = new Dimension(44,-1);
  public static Dimension component_wide_text_size    = new Dimension(260,-1);
  public static Dimension component_full_text_size    = new Dimension(288,-1);

  Bag() {
  }

  public static GridBagConstraints StdConstraintsFillMax() {
    GridBagConstraints res = new GridBagConstraints();
    // REMAINDER makes this component the last in its row, so the next component added starts a new
    // row.
    res.gridwidth =GridBagConstraints.REMAINDER;
    res.weightx=1.0f;
    res.weighty=1.0f;
    res.fill=GridBagConstraints.BOTH;

    return(res);
  }
  public static GridBagConstraints StdConstraintsFillMax(Insets ins) {
    // Stores the given Insets reference itself, so one Insets can be shared by several
    // constraints.
    GridBagConstraints res = StdConstraintsFillMax();
    res.insets=ins;
    return(res);
  }

  public static GridBagConstraints StdConstraints() {
    GridBagConstraints res = new GridBagConstraints();
    // Only the anchor is set, so fill stays NONE and weights stay 0. The component keeps its
    // preferred size at the left of its cell.
    res.anchor=GridBagConstraints.WEST;
    return(res);
  }

  public static GridBagConstraints StdConstraints(Insets ins) {
    GridBagConstraints res = StdConstraints();
    res.insets=ins;
    return(res);
  }

  public static GridBagConstraints StdConstraintsNewLine() {
    GridBagConstraints res = new GridBagConstraints();
    res.gridwidth =GridBagConstraints.REMAINDER;
    res.anchor=GridBagConstraints.WEST;
    return(res);
  }

  public static GridBagConstraints StdConstraintsNewLine(Insets ins) {
    GridBagConstraints res = StdConstraintsNewLine();
    res.insets=ins;
    return(res);
  }

  public static Panel StdPanel() {
    Panel res = new Panel();
    res.setBackground(color_panel);
    res.setLayout(new GridBagLayout());
    return(res);
  }
}
