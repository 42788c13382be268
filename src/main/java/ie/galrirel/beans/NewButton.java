/*
 * A New button with a fixed label, the document_new icon and the N mnemonic. It can optionally be
 * given an Action whose icon and text the overrides keep from showing.
 */
package ie.galrirel.beans;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class NewButton extends JButton
{
	private Icon icon =  new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png"));

	public NewButton()
	{
		super();
		init();
	}

	private void init()
	{
		setIcon(icon);
		setHorizontalAlignment(SwingConstants.LEFT);
		setMnemonic(KeyEvent.VK_N);
		setName("btnNew");
	}

	public NewButton(Action a)
	{
		super();
		// The action is set before init(), so the fixed icon and mnemonic replace any the action
		// supplies.
		setAction(a);
		init();
	}

	public static void main(String [] args)
	{
		// Only builds the button without showing it, so the run just checks that construction and
		// the icon lookup succeed.
		new NewButton();	
	}
	
	public String getText()
	{
		return "New";
	}

	public Icon getIcon()
	{
		return icon;
	}
}
