package ie.galrirel.JData;

import ie.galrirel.common.DCSInternalFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Holds the program's desktop and its Window menu, where each open internal frame is listed.
 */
public final class HelperSwing
{
	private static JDesktopPane desktop = null;
	private static JMenu menuOpenFrames = null;

	private HelperSwing()
	{
	}

	public static JDesktopPane getDesktop()
	{
		return desktop;
	}

	public static void setDesktop(JDesktopPane pane)
	{
		desktop = pane;
	}

	/**
	 * The menu that lists the open frames (the Window menu).
	 */
	public static void setMenuOpenFrames(JMenu menu)
	{
		menuOpenFrames = menu;
	}

	/**
	 * Places c in the middle of parent (at the top left when it is larger).
	 */
	public static void centreMe(Component parent, Component c)
	{
		Dimension p = parent.getSize();
		Dimension s = c.getSize();
		c.setLocation(Math.max(0, (p.width - s.width) / 2), Math.max(0, (p.height - s.height) / 2));
	}

	/**
	 * Lists frame on the Window menu under its menu name; choosing the item brings the frame to
	 * the front. The frame keeps the item so that it can be removed when the frame closes.
	 */
	public static void addMenuOpenWindow(final DCSInternalFrame frame)
	{
		if (menuOpenFrames == null)
			return;
		JMenuItem item = new JMenuItem(frame.getMenuName());
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				frame.makeVisible();
			}
		});
		menuOpenFrames.add(item);
		frame.setMenuItem(item);
	}

	public static void removeMenuItem(JMenuItem item)
	{
		if (menuOpenFrames != null && item != null)
			menuOpenFrames.remove(item);
	}
}
