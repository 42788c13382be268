/*
 * Wizard step that shows, read only, the contactables the mailshot process reports as invalid. It
 * collects no input, so process does nothing and isValid always returns null.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.wizard.Step;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Second step: lists the recipients that have no contact of the chosen type with an email
 * address, and so will get no mail.
 */
public class MailshotStep2 extends Step
{
	public MailshotStep2()
	{
		super("Check contacts", "<html>The following will not receive the mail, as they have no contact<br/>of this type with an email address...</html>", new InvalidContactsPanel());
	}

	public void initialise()
	{
		DefaultListModel model = ((InvalidContactsPanel) getPanel()).model;
		// The model is cleared first so that coming back to this step refills the list instead of
		// adding the same entries a second time.
		model.clear();
		for (Contactable contactable : ((MailshotWizard) getWizard()).getProcess().getInvalidContacts())
		{
			// Each row shows the value of getContactable for the entry.
			model.addElement(contactable.getContactable());
		}
	}

	public void process()
	{
	}

	public String isValid()
	{
		return null;
	}

	private static class InvalidContactsPanel extends JPanel
	{
		private final DefaultListModel model = new DefaultListModel();

		InvalidContactsPanel()
		{
			super(new BorderLayout());
			add(new JScrollPane(new JList(model)), BorderLayout.CENTER);
		}
	}
}
