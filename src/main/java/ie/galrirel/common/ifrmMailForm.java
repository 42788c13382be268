/*
 * Builds a mail dialog whose optional controls start hidden: the contact list, template choice,
 * attachment buttons and dockets box. Callers and subclasses show them through the setters and
 * getters. Send runs handleSendingEmail, which calls validateAndSend; only when that returns true
 * is mailsent set and the form hidden, so a caller reading getMailSent after a modal show learns
 * whether anything went out. Addresses are split and checked against Helper.EMAIL_REGEX_PATTERN.
 * While internal is true they are also checked against the configured domains. Then one
 * DCSJavaMail message carries the subject, text and every listed attachment. Subclasses override
 * the empty hooks and reach txtTo and cboTo directly.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The form a report or document is e-mailed from: To, subject, message and the attached files,
 * sent through DCSJavaMail. An internal form sends only to the company's own mail domains
 * (InternalDomains in the configuration); customer documents are sent with setInternal(false).
 * Subclasses fill the To list from contacts and offer templates through the protected hooks.
 */
public class ifrmMailForm extends JDialog
{
	/**
	 * Protected so subclasses can fill or read the address field directly. A String chosen in
	 * cboTo is copied into it by the two listeners set up below.
	 */
	protected JTextField txtTo = new JTextField();
	protected JComboBox cboTo = new JComboBox();
	private JButton btnNewContact = new JButton("Contacts...");
	private JTextField txtSubject = new JTextField();
	private JTextArea txtText = new JTextArea(8, 40);
	private DefaultListModel attachments = new DefaultListModel();
	private JList lstAttachments = new JList(attachments);
	private JButton btnAddAttachment = new JButton("Add...");
	private JButton btnRemoveAttachment = new JButton("Remove");
	private JCheckBox chkIncludeAssociatedDockets = new JCheckBox("Include associated dockets");
	private JLabel lblTemplate = new JLabel("Template");
	private JComboBox cboTemplate = new JComboBox();
	private JButton btnNewTemplate = new JButton("New Template...");
	private JButton btnSend = new JButton("Send");
	private JButton btnCancel = new JButton("Cancel");

	/** Set once the mail has gone. */
	protected boolean mailsent = false;

	/**
	 * Starts true, so a form refuses outside addresses until setInternal(false) is called.
	 */
	private boolean internal = true;

	public ifrmMailForm(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	}

	/** A form addressed to the given recipient. */
	public ifrmMailForm(String to)
	{
		// Helper's master frame is the parent and the form is modal, so showing it blocks the
		// caller until the form is hidden by Send or Cancel.
		this(Helper.getMasterFrame(), true);
		setTo(to);
	}

	private void initComponents()
	{
		setTitle("Send E-mail");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;

		// Grid rows are 0 To, 1 the contact list under the To field, 2 subject, 3 template, 4
		// attachments and 5 the dockets box. Column 2 holds the side buttons.
		c.gridy = 0;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		fields.add(new JLabel("To"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		fields.add(txtTo, c);
		c.gridx = 2;
		c.weightx = 0;
		fields.add(btnNewContact, c);

		c.gridy = 1;
		c.gridx = 1;
		c.weightx = 1;
		fields.add(cboTo, c);

		c.gridy = 2;
		c.gridx = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		fields.add(new JLabel("Subject"), c);
		c.gridx = 1;
		// Subject spans columns 1 and 2 because no button sits beside it. gridwidth goes back to 1
		// straight after so later rows are not widened.
		c.gridwidth = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		fields.add(txtSubject, c);
		c.gridwidth = 1;

		c.gridy = 3;
		c.gridx = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		fields.add(lblTemplate, c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		fields.add(cboTemplate, c);
		c.gridx = 2;
		c.weightx = 0;
		fields.add(btnNewTemplate, c);

		c.gridy = 4;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		fields.add(new JLabel("Attachments"), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		JScrollPane attachmentScroll = new JScrollPane(lstAttachments);
		attachmentScroll.setPreferredSize(new Dimension(300, 60));
		fields.add(attachmentScroll, c);
		JPanel attachmentButtons = new JPanel(new GridBagLayout());
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.fill = GridBagConstraints.HORIZONTAL;
		attachmentButtons.add(btnAddAttachment, b);
		attachmentButtons.add(btnRemoveAttachment, b);
		c.gridx = 2;
		c.weightx = 0;
		fields.add(attachmentButtons, c);

		c.gridy = 5;
		c.gridx = 1;
		fields.add(chkIncludeAssociatedDockets, c);

		txtText.setLineWrap(true);
		txtText.setWrapStyleWord(true);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnSend);
		buttons.add(btnCancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txtText), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Optional parts stay hidden until a subclass or caller asks for them.
		cboTo.setVisible(false);
		btnNewContact.setVisible(false);
		btnAddAttachment.setVisible(false);
		btnRemoveAttachment.setVisible(false);
		chkIncludeAssociatedDockets.setVisible(false);
		lblTemplate.setVisible(false);
		cboTemplate.setVisible(false);
		btnNewTemplate.setVisible(false);

		btnSend.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleSendingEmail();
			}
		});
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only hides the form, leaving mailsent false for the caller.
				hide();
			}
		});
		btnNewContact.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleContacts();
			}
		});
		btnAddAttachment.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleAddAttachment();
			}
		});
		btnRemoveAttachment.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleRemoveAttachment();
			}
		});
		btnNewTemplate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleNewTemplate();
			}
		});
		cboTemplate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Fires the hook only for a visible combo with a choice, so filling or clearing
				// its model while it is hidden does not apply a template.
				if (cboTemplate.isVisible() && cboTemplate.getSelectedItem() != null)
					handleTemplateSelected();
			}
		});
		cboTo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				handleCboToItemStateChanged(evt);
			}
		});
		cboTo.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Every property change of the combo arrives here, not only selection changes; the
				// handler itself checks visibility and item type.
				handleCboToPropertyChange();
			}
		});

		pack();
	}

	// ------------------------------------------------------------------ hooks

	/** The contacts button; the plain form has no contact list. */
	protected void handleContacts()
	{
	}

	/** The Send button: sends and closes the form. */
	protected void handleSendingEmail()
	{
		if (validateAndSend())
		{
			mailsent = true;
			hide();
		}
	}

	/** A template was chosen; the plain form has none. */
	protected void handleTemplateSelected()
	{
	}

	/** The new template button; the plain form has no templates. */
	protected void handleNewTemplate()
	{
	}

	/** The To list's selection changed: its address goes into the To field. */
	public void handleCboToPropertyChange()
	{
		// Only a visible list with a String selection is copied; other item types leave the To
		// field as it was.
		if (cboTo.isVisible() && cboTo.getSelectedItem() instanceof String)
			txtTo.setText((String) cboTo.getSelectedItem());
	}

	public void handleCboToItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED && evt.getItem() instanceof String)
			txtTo.setText((String) evt.getItem());
	}

	protected void handleAddAttachment()
	{
	}

	protected void handleRemoveAttachment()
	{
		// Removes the selected file, or the last one when nothing is selected. An empty list stays
		// as it is.
		int index = lstAttachments.getSelectedIndex();
		if (index >= 0)
			attachments.removeElementAt(index);
		else
			removeLastAttachment();
	}

	// ------------------------------------------------------------------ sending

	/**
	 * Checks the addresses and sends the mail.
	 * @return true when the mail was sent
	 */
	protected boolean validateAndSend()
	{
		String to = getToAddress();
		if (to == null || to.trim().length() == 0)
		{
			Helper.msgBoxE(this, "Please enter the address to send to.", "No Address");
			return false;
		}
		StringTokenizer st = new StringTokenizer(to, ",;");
		StringBuffer addresses = new StringBuffer();
		while (st.hasMoreTokens())
		{
			String address = st.nextToken().trim();
			if (address.length() == 0)
				continue;
			// The first bad address stops the whole send with a message, so nothing goes out, not
			// even to the addresses before it.
			if (!Helper.EMAIL_REGEX_PATTERN.matcher(address).matches())
			{
				Helper.msgBoxE(this, "\"" + address + "\" is not a valid e-mail address.", "Invalid Address");
				return false;
			}
			if (internal && !isInternalAddress(address))
			{
				Helper.msgBoxE(this, "This is an internal document and can only be sent within the company.\n\""
					+ address + "\" is not an internal address.", "Internal Document");
				return false;
			}
			if (addresses.length() > 0)
				addresses.append(',');
			addresses.append(address);
		}

		try
		{
			DCSJavaMail mail = new DCSJavaMail();
			String from = DCSJavaMail.getFromEmail();
			mail.setFrom(from);
			// The configured from address also serves as the sender ID.
			mail.setSenderID(from);
			mail.addTo(addresses.toString());
			mail.setSubject(txtSubject.getText());
			mail.setText(txtText.getText());
			// Each entry of the list model is a path string, as addAttachment stores it.
			for (int i = 0; i < attachments.size(); i++)
				mail.addAttachment((String) attachments.get(i));
			mail.sendMail();
			return true;
		}
		catch (DCException ex)
		{
			// Mail failures are shown to the user and reported as not sent; any other exception
			// goes up to the caller.
			Helper.errorMessage(this, ex, "E-mail Not Sent");
			return false;
		}
		catch (ApplicationException ex)
		{
			Helper.msgBoxE(this, ex.getMessage(), "E-mail Not Sent");
			return false;
		}
	}

	/** True when no internal domains are set, or the address is in one of them. */
	private static boolean isInternalAddress(String address)
	{
		// Only the keys of the map are used, as domain names.
		HashMap domains = DCSJavaMail.getInternalDomains();
		if (domains == null || domains.isEmpty())
			return true;
		// Takes everything after the first '@', trimmed and lower-cased, so letter case never
		// affects the match.
		String domain = address.substring(address.indexOf('@') + 1).trim().toLowerCase();
		for (Iterator it = domains.keySet().iterator(); it.hasNext();)
		{
			String internalDomain = it.next().toString().trim().toLowerCase();
			// Exact domains and their subdomains pass. With example.com configured,
			// sales.example.com matches but badexample.com does not, because of the leading dot.
			if (domain.equals(internalDomain) || domain.endsWith("." + internalDomain))
				return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ contents

	public boolean getMailSent()
	{
		return mailsent;
	}

	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	public void setTo(String to)
	{
		txtTo.setText(to);
	}

	public String getToAddress()
	{
		String to = txtTo.getText();
		// Blank text gives null, which validateAndSend reports as no address.
		return to == null || to.trim().length() == 0 ? null : to.trim();
	}

	public void setSubject(String subject)
	{
		txtSubject.setText(subject);
	}

	public void setText(String text)
	{
		txtText.setText(text);
		// Puts the caret at the start so a long text is shown from its first line.
		txtText.setCaretPosition(0);
	}

	/** Attaches the file, in place of any attached so far. */
	public void setAttachment(String path)
	{
		attachments.clear();
		addAttachment(path);
	}

	public void addAttachment(String path)
	{
		// Null, empty and duplicate paths are ignored, so setAttachment(null) leaves the list
		// empty.
		if (path != null && path.length() > 0 && !attachments.contains(path))
			attachments.addElement(path);
		// The list shows between one and four rows: no files gives 1, and 6 files gives 4 with
		// scrolling.
		lstAttachments.setVisibleRowCount(Math.max(1, Math.min(4, attachments.size())));
	}

	public void removeLastAttachment()
	{
		if (!attachments.isEmpty())
			attachments.removeElementAt(attachments.size() - 1);
	}

	public void setCboToModel(ComboBoxModel model)
	{
		cboTo.setModel(model);
	}

	public void setCboToVisible(boolean visible)
	{
		cboTo.setVisible(visible);
	}

	public void setBtnNewContactVisible(boolean visible)
	{
		btnNewContact.setVisible(visible);
	}

	public void setBtnAddAttachmentVisible(boolean visible)
	{
		btnAddAttachment.setVisible(visible);
	}

	public void setBtnRemoveAttachmentVisible(boolean visible)
	{
		btnRemoveAttachment.setVisible(visible);
	}

	public JCheckBox getChkIncludeAssociatedDockets()
	{
		return chkIncludeAssociatedDockets;
	}

	public JComboBox getCboTemplate()
	{
		return cboTemplate;
	}

	public JLabel getLblTemplate()
	{
		return lblTemplate;
	}

	public JButton getBtnNewTemplate()
	{
		return btnNewTemplate;
	}
}
