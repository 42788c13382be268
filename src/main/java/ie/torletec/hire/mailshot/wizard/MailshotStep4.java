/*
 * Wizard step for the note written to each mailed customer's status history. It reads and writes
 * the status text of the mailshot process and rejects a blank entry.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.wizard.Step;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fourth step: the entry written to the status history of each customer mailed.
 */
public class MailshotStep4 extends Step
{
	public MailshotStep4()
	{
		super("Status entry", "Enter the note recorded in the status history of each customer mailed...", new StatusPanel());
	}

	public void initialise()
	{
		StatusPanel panel = (StatusPanel) getPanel();
		MailshotWizard wiz = (MailshotWizard) getWizard();
		String status = wiz.getProcess().getStatus();
		// With no saved status, the field is prefilled from the subject: a subject of "Spring
		// offers" gives "Mailshot: Spring offers". Once a status has been saved, it is shown
		// unchanged.
		panel.txtStatus.setText(status != null ? status : "Mailshot: " + wiz.getProcess().getSubject());
	}

	public void process()
	{
		MailshotWizard wiz = (MailshotWizard) getWizard();
		wiz.getProcess().setStatus(((StatusPanel) getPanel()).txtStatus.getText().trim());
	}

	public String isValid()
	{
		// The note is trimmed here and again when process stores it, so a note of spaces only is
		// refused.
		if (((StatusPanel) getPanel()).txtStatus.getText().trim().isEmpty())
		{
			return "Please enter the status history note.";
		}
		return null;
	}

	private static class StatusPanel extends JPanel
	{
		private final JTextField txtStatus = new JTextField();

		StatusPanel()
		{
			super(new BorderLayout(5, 0));
			JPanel row = new JPanel(new BorderLayout(5, 0));
			row.add(new JLabel("Status note:"), BorderLayout.WEST);
			row.add(txtStatus, BorderLayout.CENTER);
			add(row, BorderLayout.NORTH);
		}
	}
}
