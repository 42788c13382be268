/*
 * Builds the entry form, prefills the sender from the logged-in operator and the subject and body
 * from subclass hooks, then waits for OK or a window close, both of which dispose the dialog.
 * getEmailDetails afterwards copies the field contents into an immutable EmailDetails. The body
 * comes from a UTF-8 classpath resource when one is named and found, and otherwise from
 * getDefaultText.
 */
package ie.galrirel.accounts.UI;

import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for the details of a mail run (sender, subject, body, read receipt and
 * an attachment sent with every mail). Subclasses give the default subject and body; the body is
 * read from getDefaultTextResource when that classpath resource exists. The details are read with
 * getEmailDetails once showMe returns.
 */
public abstract class EmailDetailsDialog extends DCSDialog
{
	private JTextField txtFrom = new JTextField(30);
	private JTextField txtSubject = new JTextField(30);
	private JTextArea txtEmailText = new JTextArea(12, 50);
	private JCheckBox chkReadReceipt = new JCheckBox("Request read receipt");
	private JTextField txtAttachment = new JTextField(30);
	private JButton btnBrowse = new JButton("...");

	public EmailDetailsDialog()
	{
		super();
		setTitle("Email Details");
		// Fields are laid out before they are filled, so the prefill below writes into the final
		// components.
		initComponents();

		Operator operator = SystemInfo.getOperator();
		if (operator != null && operator.getEmail() != null)
		{
			// The address is trimmed; with no operator or no address the field is left blank.
			txtFrom.setText(operator.getEmail().trim());
		}
		// The subclass hooks run inside this constructor, before a subclass's own field
		// initialisers, so they must not rely on subclass fields.
		txtSubject.setText(getDefaultSubject());
		txtEmailText.setText(loadDefaultText());
		// Puts the caret at the start so the body is shown from its top, not scrolled to its end.
		txtEmailText.setCaretPosition(0);

		setActions(new Action[] { OK_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the OK action closes the dialog; other action events are ignored here.
				if (isEventFiredByAction(e, OK_ACTION))
				{
					dispose();
				}
			}
		});
		// Closing the window keeps what was entered, as OK does.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		// The packed size is recorded in the inherited prefsize fields.
		prefsizeWidth = getWidth();
		prefsizeHeight = getHeight();
	}

	protected abstract String getDefaultSubject();

	protected abstract String getDefaultText();

	/**
	 * @return the classpath resource holding the default body, or null for none
	 */
	protected String getDefaultTextResource()
	{
		return null;
	}

	/**
	 * Replaces the body shown in the dialog.
	 */
	public void setEmailText(String text)
	{
		txtEmailText.setText(text);
		txtEmailText.setCaretPosition(0);
	}

	/**
	 * @return the details as they stand in the dialog
	 */
	public EmailDetails getEmailDetails()
	{
		// An attachment of only spaces counts as none and becomes null. The sender is trimmed,
		// while the subject and body are returned as typed.
		String attachment = txtAttachment.getText().trim();
		return new EmailDetails(txtFrom.getText().trim(), txtSubject.getText(), txtEmailText.getText(),
				chkReadReceipt.isSelected(), attachment.length() == 0 ? null : attachment);
	}

	private String loadDefaultText()
	{
		String resource = getDefaultTextResource();
		// No resource name, or a name not found on the classpath, falls back to getDefaultText.
		InputStream in = resource == null ? null : getClass().getClassLoader().getResourceAsStream(resource);
		if (in == null)
		{
			return getDefaultText();
		}
		StringBuilder text = new StringBuilder();
		try
		{
			// readLine drops line endings, so each line gets '\n' back. A file holding "Hi\r\nBye"
			// gives "Hi\nBye\n": CRLF becomes LF and the text always ends with a newline.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					text.append(line).append('\n');
				}
			}
			finally
			{
				// Closing the reader also closes the underlying stream.
				reader.close();
			}
		}
		catch (IOException e)
		{
			// On a read error any partial text is discarded and the subclass default is used
			// instead.
			return getDefaultText();
		}
		return text.toString();
	}

	private void initComponents()
	{
		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "From", txtFrom);
		addRow(fields, 1, "Subject", txtSubject);

		JPanel attachmentPanel = new JPanel(new BorderLayout(2, 0));
		attachmentPanel.add(txtAttachment, BorderLayout.CENTER);
		attachmentPanel.add(btnBrowse, BorderLayout.EAST);
		btnBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser();
				// Cancelling leaves the field unchanged; the chosen path is not checked here.
				if (chooser.showOpenDialog(EmailDetailsDialog.this) == JFileChooser.APPROVE_OPTION)
				{
					txtAttachment.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
		addRow(fields, 2, "Attachment", attachmentPanel);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		// The check box goes in column 1 of row 3, under the fields, with no label.
		fields.add(chkReadReceipt, c);

		txtEmailText.setLineWrap(true);
		txtEmailText.setWrapStyleWord(true);

		getContentPane().setLayout(new BorderLayout(4, 4));
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txtEmailText), BorderLayout.CENTER);
	}

	/**
	 * The label sits right-aligned in column 0; the field in column 1 stretches horizontally and
	 * takes all extra width through weightx 1.
	 */
	private static void addRow(JPanel panel, int row, String label, java.awt.Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 4, 2, 4);
		panel.add(new JLabel(label), c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 4);
		panel.add(field, c);
	}

	/**
	 * The details entered: sender, subject, body, whether a read receipt is asked for, and the
	 * path of the file attached to every mail (null for none).
	 */
	public static class EmailDetails
	{
		/**
		 * Every field is final and there are no setters, so the details do not change once built.
		 */
		private final String from;
		private final String subject;
		private final String emailText;
		private final boolean readReceipt;
		private final String globalAttachment;

		public EmailDetails(String from, String subject, String emailText, boolean readReceipt, String globalAttachment)
		{
			this.from = from;
			this.subject = subject;
			this.emailText = emailText;
			this.readReceipt = readReceipt;
			this.globalAttachment = globalAttachment;
		}

		public String getFrom()
		{
			return from;
		}

		public String getSubject()
		{
			return subject;
		}

		public String getEmailText()
		{
			return emailText;
		}

		public boolean isReadReceipt()
		{
			return readReceipt;
		}

		public String getGlobalAttachment()
		{
			return globalAttachment;
		}
	}
}
