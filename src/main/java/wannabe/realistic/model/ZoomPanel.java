/*
 * Builds a one-row strip showing the x and y coordinate labels taken from the shared PanelGraph, a
 * zoom label created here and stored back into its lbl_zoom, and minus and plus buttons that call
 * SetZoomDelta with -1 or 1.
 */
package wannabe.realistic.model;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomPanel extends Panel {
	PanelGraph      drawZone        = null;
	Button          btn_zoomout         = null;
	Button          btn_zoomin          = null;
	Component       component       = null;
	GridBagConstraints constraints  = null;

	/**
	* Here init zoom Panel
	*/
	public ZoomPanel (PanelGraph drawZone) {
		// With a nonzero row count GridLayout ignores the column count, so these five components
		// lay out as one row of five cells.
		setLayout (new GridLayout (1, 4, 2, 2));
		this.drawZone = drawZone;

		// init dereferences drawZone, so it must run after the assignment.
		init ();
	}

	private void init () {
		add (component = drawZone.lbl_coordinate_x);
		add (component = drawZone.lbl_coordinate_y);

		// If option_zoom is 2, the label reads "Zoom: 2 X ".
		add (component = (drawZone.lbl_zoom = new Label("Zoom: "
				+ drawZone.option_zoom + " X ")));

		add (component = btn_zoomout = new Button ("-"));
		btn_zoomout.setSize (PanelGraph.component_tiny_button_size);
		btn_zoomout.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				drawZone.SetZoomDelta (-1);
			}
		});

		add (component = btn_zoomin = new Button ("+"));
		btn_zoomin.setSize (PanelGraph.component_tiny_button_size);
		btn_zoomin.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				drawZone.SetZoomDelta (1);
			}
		});
	}
}
