package ie.galrirel.common.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * An icon drawn over another: the decoration is painted on the base icon, placed by the
 * SwingConstants given (LEFT, CENTER or RIGHT across; TOP, CENTER or BOTTOM down).
 */
public class DecoratorIcon implements Icon
{
	private final Icon base;
	private final Icon decoration;
	private final int horizontal;
	private final int vertical;

	public DecoratorIcon(Icon base, Icon decoration, int horizontal, int vertical)
	{
		this.base = base;
		this.decoration = decoration;
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		base.paintIcon(c, g, x, y);
		if (decoration == null)
			return;
		int dx = 0;
		int spareWidth = base.getIconWidth() - decoration.getIconWidth();
		if (horizontal == SwingConstants.CENTER)
			dx = spareWidth / 2;
		else if (horizontal == SwingConstants.RIGHT)
			dx = spareWidth;
		int dy = 0;
		int spareHeight = base.getIconHeight() - decoration.getIconHeight();
		if (vertical == SwingConstants.CENTER)
			dy = spareHeight / 2;
		else if (vertical == SwingConstants.BOTTOM)
			dy = spareHeight;
		decoration.paintIcon(c, g, x + dx, y + dy);
	}

	public int getIconWidth()
	{
		return base.getIconWidth();
	}

	public int getIconHeight()
	{
		return base.getIconHeight();
	}
}
