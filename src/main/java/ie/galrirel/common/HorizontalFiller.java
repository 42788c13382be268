package ie.galrirel.common;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An empty, see-through component for a form's grid bag layout: given the row's spare width
 * (weightx), it pushes the components beside it to one side.
 */
public class HorizontalFiller extends JPanel
{
	public HorizontalFiller()
	{
		setOpaque(false);
		setMinimumSize(new Dimension(0, 0));
		setPreferredSize(new Dimension(0, 0));
	}
}
