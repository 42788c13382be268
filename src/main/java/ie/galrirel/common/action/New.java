package ie.galrirel.common.action;

import ie.galrirel.common.base.Newable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The "New" button of a screen: asks the screen (a Newable) to create a new item.
 */
public class New extends AbstractAction
{
	private final Newable newable;

	public New(Newable newable)
	{
		super("New");
		this.newable = newable;
		putValue(Action.SMALL_ICON, new ImageIcon(New.class.getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
	}

	public void actionPerformed(ActionEvent e)
	{
		newable.nw();
	}
}
