package ie.galrirel.common;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/**
 * A glass pane that, while visible, takes every mouse and key event away from the window under
 * it, so the user cannot work in a window that is busy. It can show the wait cursor while it is
 * up.
 */
public class GlassPane extends JComponent
{
	private GlassPane(boolean waitCursor)
	{
		setOpaque(false);
		addMouseListener(new MouseAdapter()
		{
		});
		addMouseMotionListener(new MouseAdapter()
		{
		});
		addMouseWheelListener(new MouseAdapter()
		{
		});
		addKeyListener(new KeyAdapter()
		{
		});
		setFocusTraversalKeysEnabled(false);
		if (waitCursor)
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/** Puts a new, hidden glass pane on the window and gives it back. */
	public static GlassPane mount(RootPaneContainer window, boolean waitCursor)
	{
		return mount(window.getRootPane(), waitCursor);
	}

	/** Puts a new, hidden glass pane on the root pane and gives it back. */
	public static GlassPane mount(JRootPane root, boolean waitCursor)
	{
		GlassPane glass = new GlassPane(waitCursor);
		root.setGlassPane(glass);
		glass.setVisible(false);
		return glass;
	}

	/** While visible the pane holds the focus, so keys do not reach the window. */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
			requestFocusInWindow();
	}
}
