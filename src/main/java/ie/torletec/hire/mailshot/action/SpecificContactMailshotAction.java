/*
 * Caches the current selection of contactables and contact type from property change events, and
 * opens the mailshot wizard frame for them when triggered. Both values must arrive through
 * propertyChange before doAction runs, because doAction reads them without checks.
 */
package ie.torletec.hire.mailshot.action;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.torletec.hire.mailshot.wizard.ui.MailshotWizardIFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.KeyStroke;

public class SpecificContactMailshotAction extends BaseAction implements PropertyChangeListener{
	private Collection<Contactable> contactables = null;
	private ContactType selectedContactType = null;
	
	public SpecificContactMailshotAction()	{
		putValue(NAME, "Mailshot");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.ALT_DOWN_MASK));
		putValue(SMALL_ICON, Icons.EMAIL_SMALL);
	}
	
	@Override
	public void doAction(ActionEvent e) {
		
		// A contact type whose code is "-" opens the wizard with no preselected type, so the user
		// picks one in the first step; any other type is passed through and preselected.
		if(selectedContactType.getCod().equals("-"))	{
			new MailshotWizardIFrame(contactables).showMe(false);
		}	else	{
			new MailshotWizardIFrame(contactables, selectedContactType).showMe(false);
		}
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (name.equals("contactables"))
			contactables = (Collection<Contactable>) evt.getNewValue();
		
		if (name.equals("selected_contact_type"))
			selectedContactType = (ContactType) evt.getNewValue();
	}


}
