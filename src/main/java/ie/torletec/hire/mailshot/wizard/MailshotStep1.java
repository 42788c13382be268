/*
 * First wizard step, where the contact type for the mailshot is chosen; the type is kept in a
 * field and written into the wizard's shared MailshotProcess.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.mailshot.wizard.process.MailshotProcess;
import ie.torletec.hire.mailshot.wizard.ui.MailshotStep1Panel;

import java.beans.PropertyChangeEvent;

public class MailshotStep1 extends Step
{
	private ContactType type = null;

	public MailshotStep1()
	{
		super("Select contact type", "Select which contact type you wish the mail to be delivered to...", new MailshotStep1Panel());
	}
	public MailshotStep1(ContactType contactType)
	{
		super("Select contact type", "Select which contact type you wish the mail to be delivered to...", new MailshotStep1Panel(contactType));
	}

	/**
	 * Seeds the process with the type the panel currently shows, so the process has a type even if
	 * no contact_type event ever arrives.
	 */
	public void initialise()
	{
		MailshotWizard wiz = (MailshotWizard)getWizard();
		MailshotProcess proc = wiz.getProcess();

		MailshotStep1Panel p = (MailshotStep1Panel)getPanel();
		type = p.getContactType();
		proc.setContactType(type);
	}

	public void process()
	{
		MailshotWizard wiz = (MailshotWizard)getWizard();
		MailshotProcess proc = wiz.getProcess();
		proc.setContactType(this.type);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt){
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		Object o = evt.getNewValue();

		// Events named contact_type replace the remembered type, which process() later copies into
		// the shared process.
		if (name.equals("contact_type"))	this.type = (ContactType)o;
	}
	
	public String isValid(){
		return null;
	}

}
