/*
 * A Swing button that always shows "Cancel" with a delete icon and by default closes the window
 * that holds it. On a click it climbs the parent chain from the button to the nearest JDialog or
 * JInternalFrame. If that window implements Closable, its close() runs first, and then the window
 * is disposed. A JDialog that is not a DCSDialog stops the search but is left open.
 */
package ie.galrirel.beans;

import ie.galrirel.common.DCSDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

public class CancelButton extends JButton
{
	private Icon icon =  new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"));

	public CancelButton()
	{
		super();
		setHorizontalAlignment(SwingConstants.LEFT);
		setAction(new Cancel());
		setName("btnCancel");
	}

	public CancelButton(Action action)
	{
		// Runs the no-argument setup first, so the given action replaces the built-in Cancel
		// action while the name and left alignment stay.
		this();
		setAction(action);
	}
	
	/**
	 * Overridden so the label stays Cancel whatever text an assigned Action supplies.
	 */
	public String getText()
	{
		return "Cancel";
	}
	
	public Icon getIcon()
	{
		return icon;
	}

	public class Cancel extends AbstractAction
	{
		public void actionPerformed(ActionEvent ae)
		{
			// The source must be a Component, and the first getParent call skips the button
			// itself.
			Component comp = (Component)ae.getSource();
			
			// walk up to the enclosing dialog or internal frame
			do{
				comp = comp.getParent();
				
			}
			while( comp != null && !((comp instanceof JDialog) || (comp instanceof JInternalFrame)) );
							
			if(comp != null)
			{
				// Closable is a marker interface: let the window handle anything it needs before disposing
				if(comp instanceof DCSDialog)
				{
					if(comp instanceof Closable)
					{
						((Closable)comp).close();
					}
					((DCSDialog)comp).dispose();	
				}
				else if(comp instanceof JInternalFrame)
				{
					if(comp instanceof Closable)
					{
						((Closable)comp).close();
					}
					((JInternalFrame)comp).dispose();					
				}
			}
		}
		
	}
}
