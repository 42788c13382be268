package ie.galrirel.common;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An empty, see-through component for a form's grid bag layout: given the column's spare height
 * (weighty), it pushes the components above it to the top.
 */
public class VerticalFiller extends JPanel
{
	public VerticalFiller()
	{
		setOpaque(false);
		setMinimumSize(new Dimension(0, 0));
		setPreferredSize(new Dimension(0, 0));
	}
}
