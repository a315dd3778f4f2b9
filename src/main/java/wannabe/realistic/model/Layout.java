/*
 * Static helpers that add a component to a GridBagLayout container with a full set of grid
 * constraints, plus presets for buttons and fields.
 */
package wannabe.realistic.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class Layout
{

    public static void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int spaceUp, int spaceLeft, int spaceDown, int spaceRight)
    {
	// The container must already use a GridBagLayout, because its layout manager is cast to one
	// before the component is added.
	GridBagConstraints gbc = new GridBagConstraints();

       	gbc.gridx = gridx;
       	gbc.gridy = gridy;
       	gbc.gridwidth = gridwidth;
       	gbc.gridheight = gridheight;

       	gbc.fill = fill;
       	gbc.anchor = anchor;

       	gbc.weightx = weightx;
       	gbc.weighty = weighty;
	
	// Insets are set only when the four spaces sum above zero; otherwise the default zero insets
	// stay.
	if (spaceUp + spaceDown + spaceLeft + spaceRight > 0)
	    {
		gbc.insets = new Insets(spaceUp,spaceLeft,spaceDown, spaceRight);
	    }

      	((GridBagLayout)container.getLayout()).setConstraints(component,gbc);
	container.add(component);
    }

    public static void constrain_button(Container container, Component component, int gridx, int gridy)
    {
	// Buttons keep their natural size, centred, with weightx 0.3, 5-pixel top and bottom gaps and
	// 2-pixel side gaps.
	constrain(container, component, gridx, gridy, 1, 1, GridBagConstraints.NONE,  GridBagConstraints.CENTER, 3.0/10, 0.0, 5,2,5,2);
    }

    public static void constrain_field(Container container, Component component, int gridx, int gridy)
    {
	
	// Fields stretch across their cell, with full horizontal weight and a 1-pixel gap on each
	// side.
	constrain(container, component, gridx, gridy, 1, 1, GridBagConstraints.HORIZONTAL,  GridBagConstraints.CENTER, 1, .2, 1,1,1,1);
    }
}
