/*
 * Swing action that opens the mailshot wizard for a collection of contactables it receives as a
 * property change listener. propertyChange stores the latest collection, and doAction hands it to
 * a new MailshotWizardIFrame. Until a collection arrives, triggering the action does nothing.
 */
package ie.torletec.hire.mailshot.action;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.torletec.hire.mailshot.wizard.ui.MailshotWizardIFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.KeyStroke;

/**
 * Opens the mailshot wizard for the contactables last received through a "contactables" property
 * change, e.g. the rows selected in an enquiry.
 */
public class MailshotAction extends BaseAction implements PropertyChangeListener
{
	private Collection<Contactable> contactables = null;

	public MailshotAction()
	{
		putValue(NAME, "Mailshot");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.ALT_DOWN_MASK));
		putValue(SMALL_ICON, Icons.EMAIL_SMALL);
	}

	@Override
	public void doAction(ActionEvent e)
	{
		if (contactables != null)
		{
			new MailshotWizardIFrame(contactables).showMe(false);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("contactables".equals(evt.getPropertyName()))
		{
			// Each event replaces the previous collection, and a null new value leaves the action
			// doing nothing again.
			contactables = (Collection<Contactable>) evt.getNewValue();
		}
	}
}
