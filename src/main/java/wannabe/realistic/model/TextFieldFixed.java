package wannabe.realistic.model;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.TextField;

/**
* This class is a specialization of a text field.  First of all used instead of
* a Java standard TextField, this one permits to set dynamically the size of
* the text field.  Then in addition, this text field extends the ability of
* actions that a text field can do :
* <ul>
*   <li>When the user hit ENTER key, the value is gives directly back to the
*       parent.</li>
*   <li>When the user hit ESC key, the focus is given back to the parent.</li>
*   <li>As soon as the focus is gained, all the text is selected.</li>
*   <li>When the focus is lost, the value is gives directly back to the
*       parent.</li>
* </ul>
*
*/
public class TextFieldFixed extends TextField {
  /**
  * The "caller" is the component of type <CODE>PanelGraph</CODE>
  * to which should be sent the content of the text field
  */
  private PanelGraph  caller      = null;

  /** The dimension to override the default one */
  private Dimension   dimension   = null;

  /**
  * Initialize an instance de <CODE>TextFieldFixed</CODE>
  * @param caller The one where should be output the content.
  */
  public TextFieldFixed (PanelGraph caller) {
    // Uses TextField's no-argument constructor, so the field starts empty with no size override
    // until setSize is called.
    this.caller = caller;
  }

  /**
  * Instantiate a newly text field
  * @param caller The one where should be output the content.
  * @param value  The initial value.
  */
  public TextFieldFixed (PanelGraph caller, String value) {
    super (value);
    this.caller = caller;
  }

  /**
  * Instantiate a newly text field
  * @param caller    The one where should be output the content.
  * @param dimension the dimension to set to this text field.
  */
  public TextFieldFixed (PanelGraph caller, Dimension dimension) {
    // Only records the override; the actual size is applied when the layout manager queries
    // getMinimumSize.
    setSize (dimension);
    this.caller = caller;
  }

  /**
  * Instantiate a newly text field
  * @param caller    The one where should be output the content.
  * @param value     The initial value.
  * @param dimension the dimension to set to this text field.
  */
  public TextFieldFixed (PanelGraph caller, String value,
                         Dimension dimension) {
    super (value);
    setSize (dimension);
    this.caller = caller;
  }

  /**
  * Allows to override the default values when the layout manager asks the
  * size of the component.  For the <CODE>dimension</CODE> variable, if width
  * or height are <CODE>-1</CODE>, the default dimension width or height is
  * returned.
  * @param dimension dimension of the component.
  */
  public void setSize(Dimension dimension) {
    // Takes effect at the next layout. Components are not resized directly.
    this.dimension = dimension;
  }

  /**
  * The same size is set when querying the maximum, the preferred.  Indeed,
  * for the text field, as long as the font size remains the same, it
  * shouldn't change.
  * @return The typical used dimension
  */
  public Dimension getMaximumSize () {
    // Maximum, preferred and minimum are all the same, so a layout manager cannot stretch or
    // shrink the field.
    return getMinimumSize ();
  }

  /**
  * Same as <CODE>getMaximumSize ()</CODE>.
  * @return The typical used dimension
  */
  public Dimension getPreferredSize () {
    return getMinimumSize ();
  }

  /**
  * Same as <CODE>getMaximumSize ()</CODE>.
  * @return The typical used dimension
  */
  public Dimension preferredSize () {
    // This older AWT method is overridden too, so callers using either API get the same size.
    return getMinimumSize ();
  }

  /**
  * Default value is overridable for width or height here.  A
  * <CODE>-1</CODE> value can be used; it means that the default
  * width or height should be used.
  * @return <CODE>dimension</CODE> in case of different value of <CODE>-1</CODE>
  *         or the original one.
  */
  public Dimension getMinimumSize () {
    // A -1 keeps that axis at its default. For example, a default of 120x24 with an override of
    // (80, -1) gives 80x24.
    Dimension dimminimum = super.getMinimumSize ();

    if (dimension != null) {
      if (dimension.width != -1) {
        dimminimum.width = dimension.width;
      }

      if (dimension.height != -1) {
        dimminimum.height = dimension.height;
      }
    }

    return dimminimum;
  }

  /**
  * Doesn't repaint if same text
  * @param str New text value
  */
  public void setText (String str) {
    // str must be non-null because equals is called on it. Setting the same text again does
    // nothing.
    if (!str.equals (super.getText ())) {
      super.setText (str);
    }
  }

  /**
  * ENTER sends the content to the <CODE>caller</CODE>, ESC gives the focus
  * back to the <CODE>caller</CODE>.
  */
  public boolean keyDown (Event evt, int key) {
    boolean keytreated = false;
    // Returning true marks the key as handled, so the parent does not also process it.
    if (key == '\n') {
      caller.TextFieldsInput (this);
      keytreated = true;
    } else if (key == 27) {
      caller.requestFocus ();
      keytreated = true;
    } else {
      keytreated = super.keyDown (evt, key);
    }

    return keytreated;
  }


  /**
  * Selects all the text when the focus is gained.
  */
  public boolean gotFocus (Event event, Object what) {
    selectAll ();
    repaint ();
    return super.gotFocus (event, what);
  }

  /**
  * Here we send the content of the text field to the "caller", so that
  * it can be treated and update the views.
  */
  public boolean lostFocus (Event event, Object what) {
    // ENTER followed by a focus loss sends the same content twice.
    if (caller != null) {
      caller.TextFieldsInput (this);
    }

    // Clears the selection so it is not left highlighted after the field loses focus.
    select (0, 0);
    repaint ();
    return super.lostFocus (event, what);
  }
}
