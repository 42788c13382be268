/*
 * Edits a contact type through a one-character type field and a ten-character description field.
 * getContactType writes the trimmed text into the held ContactType, creating one if none was set,
 * so a new dialog yields a new object and an edit dialog updates the object it was given.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ContactTypePanel extends JPanel {

	private ContactType contactType;

	public ContactTypePanel() {
		initComponents();
	}

	/**
	 * Each call overwrites the code and description from the fields, so the returned object always
	 * reflects the current text.
	 */
	public ContactType getContactType() {
		if (contactType == null) {
			contactType = new ContactType();
		}

		contactType.setCod(typeText.getText().trim());
		contactType.setDescription(descriptionText.getText().trim());
		return contactType;
	}

	/**
	 * This keeps the caller's object, so later getContactType calls modify that same instance.
	 */
	public void setContactType(ContactType contactType) {
		this.contactType = contactType;
		// getCod and getDescription must not be null here, since both are trimmed.
		typeText.setText(contactType.getCod().trim());
		descriptionText.setText(contactType.getDescription().trim());
		// The code cannot change once an existing type is loaded. Nothing re-enables either field,
		// so a panel stays locked after this call.
		typeText.setEnabled(false);
		// Types "A" and "P" also have a fixed description, in either case. For example, "a" locks
		// the description but "B" does not.
		if (contactType.getCod().equalsIgnoreCase("A")
				|| contactType.getCod().equalsIgnoreCase("P"))
			descriptionText.setEnabled(false);
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		typeText = new AlphaTextField();
		descriptionText = new AlphaTextField();
		setLayout(new GridBagLayout());
		jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel1.setText("Type:");
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel1, gridBagConstraints1);

		jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel2.setText("Description:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		this.add(jLabel2, gridBagConstraints1);

		typeText.setColumns(1);
		typeText.setAlphaType(AlphaTextField.ALL);
		// The type field is limited to one character, matching the single-letter codes.
		typeText.setStringLength(1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		this.add(typeText, gridBagConstraints1);

		descriptionText.setColumns(10);
		descriptionText.setAlphaType(AlphaTextField.ALL);
		// The description field is limited to ten characters.
		descriptionText.setStringLength(10);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		this.add(descriptionText, gridBagConstraints1);

	}

	// Variables declaration - do not modify
	private AlphaTextField descriptionText;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private AlphaTextField typeText;
	// End of variables declaration

}
