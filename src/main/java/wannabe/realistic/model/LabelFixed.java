/*
 * A Label whose preferred and minimum sizes can be pinned per axis: every size query goes through
 * getMinimumSize, which overrides the label's own minimum with the values from setMinSize.
 */
package wannabe.realistic.model;

import java.awt.Dimension;
import java.awt.Label;

///esta clase es una modificacion de Label, solo que devuelve un tamaño prefijado al pedirsela necesario (width fijo)
public class LabelFixed extends Label
{

    private Dimension dimension=null;

    public LabelFixed()
    {
	super();
    }

    public LabelFixed(String s) 
    {
	super(s);
    }
    public LabelFixed(Dimension s) 
    {
	super.setSize(s);
    }

    public LabelFixed(String s, Dimension alignment) 
    {
	super(s);
	super.setSize(alignment);
    }

    public void setMinSize(Dimension newDim)
    {
	dimension = newDim;
    }
    
    public Dimension getMaxSize()
    {
	return getMinimumSize();
    }
    
    public Dimension getPreferredSize()
    {
	return getMinimumSize();
    }

    public Dimension preferredSize()
    {
	return getMinimumSize();
    }
    /**
     * A -1 in either field keeps the computed value; after setMinSize(new Dimension(120, -1)) the
     * width is 120 and the height comes from the text.
     */
    public Dimension getMinimumSize()
    {
	Dimension returnDim = super.getMinimumSize();
	if (dimension != null)
	{
	    if (dimension.width != -1)
		returnDim.width = dimension.width;
	    if (dimension.height != -1)
		returnDim.height = dimension.height;
	}

	return returnDim;
    }
}//LabelFixds
