/*
 * Wizard step for the mail's subject and body. initialise copies any values the mailshot process
 * already holds into the fields, isValid checks that both are filled, and process writes them back
 * to the process.
 */
package ie.torletec.hire.mailshot.wizard;

import ie.galrirel.wizard.Step;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Third step: the subject and text of the mail.
 */
public class MailshotStep3 extends Step
{
	public MailshotStep3()
	{
		super("Compose mail", "Enter the subject and the text of the mail...", new MailPanel());
	}

	public void initialise()
	{
		MailPanel panel = (MailPanel) getPanel();
		MailshotWizard wiz = (MailshotWizard) getWizard();
		// A field is overwritten only when the process holds a value for it, so on first entry the
		// fields stay blank and on a return visit they show what was saved.
		if (wiz.getProcess().getSubject() != null)
		{
			panel.txtSubject.setText(wiz.getProcess().getSubject());
		}
		if (wiz.getProcess().getText() != null)
		{
			panel.txtText.setText(wiz.getProcess().getText());
		}
	}

	public void process()
	{
		MailPanel panel = (MailPanel) getPanel();
		MailshotWizard wiz = (MailshotWizard) getWizard();
		// The subject is stored trimmed, but the body keeps its exact whitespace and line breaks.
		wiz.getProcess().setSubject(panel.txtSubject.getText().trim());
		wiz.getProcess().setText(panel.txtText.getText());
	}

	public String isValid()
	{
		MailPanel panel = (MailPanel) getPanel();
		// Whitespace-only input counts as empty, and the subject is checked before the body, so
		// only the first missing field is reported.
		if (panel.txtSubject.getText().trim().isEmpty())
		{
			return "Please enter the subject of the mail.";
		}
		if (panel.txtText.getText().trim().isEmpty())
		{
			return "Please enter the text of the mail.";
		}
		return null;
	}

	private static class MailPanel extends JPanel
	{
		private final JTextField txtSubject = new JTextField();
		private final JTextArea txtText = new JTextArea(12, 50);

		MailPanel()
		{
			super(new BorderLayout(5, 5));
			JPanel subject = new JPanel(new BorderLayout(5, 0));
			subject.add(new JLabel("Subject:"), BorderLayout.WEST);
			subject.add(txtSubject, BorderLayout.CENTER);
			add(subject, BorderLayout.NORTH);
			txtText.setLineWrap(true);
			txtText.setWrapStyleWord(true);
			add(new JScrollPane(txtText), BorderLayout.CENTER);
		}
	}
}
