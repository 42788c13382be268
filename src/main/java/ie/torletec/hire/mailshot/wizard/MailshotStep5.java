/*
 * Read-only wizard step that shows a summary of the mailshot process built by the earlier steps.
 * It stores nothing and never blocks moving on.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.wizard.Step;
import ie.torletec.hire.mailshot.wizard.process.MailshotProcess;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fifth step: a summary of the mailshot before any attachments are added and it is sent.
 */
public class MailshotStep5 extends Step
{
	public MailshotStep5()
	{
		super("Review", "Please review the mailshot...", new SummaryPanel());
	}

	public void initialise()
	{
		MailshotProcess proc = ((MailshotWizard) getWizard()).getProcess();
		// Recipients are all the contactables less those with no emailable contact of the chosen
		// type. For example, 40 selected with 3 invalid gives 37.
		int recipients = proc.getContactables().size() - proc.getInvalidContacts().size();
		((SummaryPanel) getPanel()).lblSummary.setText("<html>Contact type: " + proc.getContactType().getDescription()
				+ "<br/>Recipients: " + recipients
				+ "<br/>Subject: " + proc.getSubject()
				+ "<br/>Status note: " + proc.getStatus() + "</html>");
	}

	public void process()
	{
	}

	public String isValid()
	{
		return null;
	}

	private static class SummaryPanel extends JPanel
	{
		private final JLabel lblSummary = new JLabel();

		SummaryPanel()
		{
			super(new BorderLayout());
			add(lblSummary, BorderLayout.NORTH);
		}
	}
}
