package ie.galrirel.common.action;

import ie.galrirel.common.base.Viewable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The "View" option of a list: asks the screen (a Viewable) to show the selected item. It is
 * enabled only while a "selection" event has supplied a selected item.
 */
public class View extends AbstractAction implements PropertyChangeListener
{
	private final Viewable viewable;
	private Object bean;

	public View(Viewable viewable)
	{
		super("View");
		this.viewable = viewable;
		setEnabled(false);
		putValue(Action.SMALL_ICON, new ImageIcon(View.class.getResource("/ie/galrirel/icons/16x16/shadow/document_view.png")));
		putValue(Action.MNEMONIC_KEY, KeyEvent.VK_V);
	}

	public void actionPerformed(ActionEvent e)
	{
		viewable.view();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("selection".equals(evt.getPropertyName()))
		{
			bean = evt.getNewValue();
		}
		setEnabled(bean != null);
	}
}
