package ie.galrirel.beans;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The key combinations that take the user straight to a field (see RequestFocus).
 */
public final class Shortcut
{
	/** Ctrl+Shift+C: the customer search. */
	public static final Shortcut CTRL_SHIFT_C = new Shortcut(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));

	private final KeyStroke keyStroke;

	private Shortcut(KeyStroke keyStroke)
	{
		this.keyStroke = keyStroke;
	}

	public KeyStroke getKeyStroke()
	{
		return keyStroke;
	}
}
