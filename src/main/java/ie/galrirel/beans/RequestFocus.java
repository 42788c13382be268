package ie.galrirel.beans;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Gives a component the focus when its shortcut is pressed in the window it is shown in. It
 * registers itself on creation and lets go once the component is gone, so callers may drop it.
 */
public class RequestFocus implements KeyEventDispatcher
{
	private final WeakReference<Component> target;
	private final KeyStroke keyStroke;

	public RequestFocus(Component target, Shortcut shortcut)
	{
		this.target = new WeakReference<Component>(target);
		this.keyStroke = shortcut.getKeyStroke();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}

	public boolean dispatchKeyEvent(KeyEvent e)
	{
		Component c = target.get();
		if (c == null)
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
			return false;
		}
		if (e.getID() != KeyEvent.KEY_PRESSED || !KeyStroke.getKeyStrokeForEvent(e).equals(keyStroke) || !c.isShowing())
			return false;
		Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		if (focused == null || focused != SwingUtilities.getWindowAncestor(c))
			return false;
		c.requestFocus();
		return true;
	}
}
