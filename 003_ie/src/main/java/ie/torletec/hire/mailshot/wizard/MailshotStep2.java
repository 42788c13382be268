package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.wizard.Step;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Second step: lists the recipients that have no contact of the chosen type with an email
 * address, and so will get no mail.
 */
public class MailshotStep2 extends Step
{
	private static final DefaultListModel invalidContacts = new DefaultListModel();

	public MailshotStep2()
	{
		super("Check contacts", "<html>The following will not receive the mail, as they have no contact<br/>of this type with an email address...</html>", buildPanel());
	}

	private static JPanel buildPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(new JList(invalidContacts)), BorderLayout.CENTER);
		panel.add(new JLabel(" "), BorderLayout.SOUTH);
		return panel;
	}

	public void initialise()
	{
		invalidContacts.clear();
		for (Contactable contactable : ((MailshotWizard) getWizard()).getProcess().getInvalidContacts())
		{
			invalidContacts.addElement(contactable.getContactable());
		}
	}

	public void process()
	{
	}

	public String isValid()
	{
		return null;
	}
}
