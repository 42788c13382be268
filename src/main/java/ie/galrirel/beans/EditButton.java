/*
 * An Edit button with a fixed label, the document_edit icon, the E mnemonic and the action command
 * SELECT, built with or without an Action.
 */
package ie.galrirel.beans;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class EditButton extends JButton
{	
	private Icon icon =  new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png"));

	public EditButton()
	{
		super();
		init();
	}

	public EditButton(Action action)
	{
		// The Action configures the button first, then init() replaces its icon, command and
		// mnemonic.
		super(action);
		init();
	}

	private void init()
	{
		setIcon(icon);
		setHorizontalAlignment(SwingConstants.LEFT);
		setActionCommand("SELECT");
		setMnemonic(KeyEvent.VK_E);
		setName("btnEdit");
	}
	
	/**
	 * Overridden so the label stays Edit, and getIcon below keeps the fixed icon, whatever the
	 * action supplies.
	 */
	public String getText()
	{
		return "Edit";
	}
	
	public Icon getIcon()
	{
		return icon;
	}

}
