package ie.torletec.hire.mailshot.wizard.ui;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.wizard.ui.WizardIFrame;
import ie.torletec.hire.mailshot.wizard.MailshotWizard;

import java.util.Collection;

/**
 * The mailshot wizard in a frame of the desktop.
 */
public class MailshotWizardIFrame extends WizardIFrame
{
	public MailshotWizardIFrame(Collection<Contactable> contactables)
	{
		super(new MailshotWizard(contactables));
		setSize(650, 500);
		setMaximizable(true);
	}

	/**
	 * The wizard starts on the given contact type.
	 */
	public MailshotWizardIFrame(Collection<Contactable> contactables, ContactType contactType)
	{
		super(new MailshotWizard(contactables, contactType));
		setSize(650, 500);
		setMaximizable(true);
	}
}
