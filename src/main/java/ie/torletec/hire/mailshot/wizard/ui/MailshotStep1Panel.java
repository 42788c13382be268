/*
 * Panel with a combo box of every contact type, which can start on a given one. Each new selection
 * is sent to property change listeners as "contact_type" with the chosen ContactType, and
 * getContactType reads the current choice.
 */
package ie.torletec.hire.mailshot.wizard.ui;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Picks the contact type whose contacts the mails go to; each choice is fired as "contact_type".
 */
public class MailshotStep1Panel extends JPanel
{
	private final JComboBox cboContactType = new JComboBox();

	public MailshotStep1Panel()
	{
		this(null);
	}

	public MailshotStep1Panel(ContactType contactType)
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		List types = ContactType.getET().listAll();
		for (Object type : types)
		{
			model.addElement(type);
			// Types are matched by code rather than by object identity, as the passed type need
			// not be the same instance as the listed one.
			if (contactType != null && ((ContactType) type).getCod().equals(contactType.getCod()))
			{
				model.setSelectedItem(type);
			}
		}
		cboContactType.setModel(model);
		cboContactType.setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// The combo holds ContactType objects but shows their descriptions, and a null
				// entry shows as blank.
				String text = value == null ? "" : ((ContactType) value).getDescription();
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		cboContactType.addItemListener(e ->
		{
			// A change of selection raises a DESELECTED event for the old item and a SELECTED
			// event for the new one, so this check sends one notification per choice.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				firePropertyChange("contact_type", null, e.getItem());
			}
		});
		add(new JLabel("Contact Type:"));
		add(cboContactType);
	}

	public ContactType getContactType()
	{
		return (ContactType) cboContactType.getSelectedItem();
	}
}
