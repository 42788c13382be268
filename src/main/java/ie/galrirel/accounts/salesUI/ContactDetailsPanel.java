/*
 * Collects a contact's name, e-mail, phone and fax in four labelled text fields.
 * getCustomerContact copies the field text into one CustomerContact, created on first use and
 * reused afterwards. isDetailsValid calls getCustomerContact to check that object, so validating
 * also writes the current text into it. The panel's getName and setName read and write the name
 * field rather than the component name.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.CustomerContact;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel holds all the details of a contact associated with the business
 * partner.
 * 
 * 
 */
public class ContactDetailsPanel extends JPanel {

	/**
	 * This is created lazily by getCustomerContact. Later calls update the same object rather than
	 * making a new one.
	 */
	private CustomerContact contactDetails;

	/**
	 * This holds the result of the last isDetailsValid call. An empty string means no problems
	 * were found.
	 */
	private String message = "";

	/** Creates new form ContactDetailsPanel */
	public ContactDetailsPanel() {
		initComponents();
	}

	public CustomerContact getCustomerContact() {
		if (contactDetails == null) {
			contactDetails = new CustomerContact();
		}

		// getName here is the override further down, so this stores the typed contact name.
		contactDetails.setNam(getName());
		contactDetails.setEmail(getEmail());
		contactDetails.setPhone(getPhone());
		contactDetails.setFax(getFax());
		return contactDetails;
	}

	/** Checks the contact details and returns a message listing any problems, empty if there are none */
	public String isDetailsValid() {
		// The message is reset on each call, so problems found by an earlier check do not carry
		// over.
		message = "";
		// The check is for an empty string only, so a name made of spaces passes.
		if (getCustomerContact().getNam().isEmpty())
			message = "Contact Name";
		// E-mail is checked only when the configuration requires it. Otherwise any text, including
		// none, is accepted.
		if (SystemConfiguration.isCustomerEmailRequired()) {
			if (getCustomerContact().getEmail().isEmpty())
				message += "\nContact Email";
			else {
				StringTokenizer addressTokenizer = new StringTokenizer(getCustomerContact().getEmail(), ",:");
				while (addressTokenizer.hasMoreTokens()) {
					String currentAddress = addressTokenizer.nextToken();
					// An address only needs to contain an '@' and a '.' somewhere. The two checks
					// are independent, so "c" gets the same error line twice.
					int domainIndex = currentAddress.indexOf('@');
					if (domainIndex == -1) {
						message += "\n" + currentAddress + " is not a properly formatted email address";
					}
					// The '.' may appear anywhere, including before the '@'.
					domainIndex = currentAddress.indexOf('.');
					if (domainIndex == -1) {
						message += "\n" + currentAddress + " is not a properly formatted email address";
					}
				}
			}
		}
		return message;
	}

	/**
	 * Lays out a two-column grid with labels in column 0 and fields in column 1.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		lblName = new JLabel();
		txtName = new JTextField();
		lblEmail = new JLabel();
		txtEmail = new JTextField();
		lblFax = new JLabel();
		txtFax = new JTextField();
		lblPhone = new JLabel();
		txtPhone = new JTextField();
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder("Contact Details"));
		// The minimum, maximum and preferred sizes are all equal, which fixes the panel at 343 by
		// 129.
		this.setMaximumSize(new Dimension(343, 129));
		this.setMinimumSize(new Dimension(343, 129));
		this.setPreferredSize(new Dimension(343, 129));
		lblName.setText("Name");
		lblName.setMaximumSize(new Dimension(80, 16));
		lblName.setMinimumSize(new Dimension(80, 16));
		lblName.setPreferredSize(new Dimension(80, 16));
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 3);
		this.add(lblName, gridBagConstraints1);

		txtName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		txtName.setMinimumSize(new Dimension(220, 20));
		txtName.setPreferredSize(new Dimension(220, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		// Each field spans three columns, but only two columns are used, so the span only lets the
		// field take the width that weightx gives it.
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 12);
		this.add(txtName, gridBagConstraints1);

		lblEmail.setText("E-Mail");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
		this.add(lblEmail, gridBagConstraints1);

		txtEmail.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 12);
		this.add(txtEmail, gridBagConstraints1);

		lblFax.setText("Fax");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// Fax sits on row 3 and phone on row 2, so the panel shows Name, E-Mail, Phone, Fax from
		// top to bottom, whatever the order of the code.
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
		this.add(lblFax, gridBagConstraints1);

		// Fax and phone have a fixed width and are anchored west, while name and e-mail stretch
		// across the row.
		txtFax.setMinimumSize(new Dimension(150, 21));
		txtFax.setPreferredSize(new Dimension(150, 21));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 12);
		this.add(txtFax, gridBagConstraints1);

		lblPhone.setText("Phone");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
		this.add(lblPhone, gridBagConstraints1);

		txtPhone.setMinimumSize(new Dimension(150, 21));
		txtPhone.setPreferredSize(new Dimension(150, 21));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 12);
		this.add(txtPhone, gridBagConstraints1);

	}// GEN-END:initComponents

	/**
	 * This overrides Component.setName, so anything that sets this component's name writes into
	 * the name field instead.
	 */
	public void setName(String aName) {
		txtName.setText(aName);
	}

	/**
	 * This overrides Component.getName, so the component name reported for this panel is whatever
	 * the user typed.
	 */
	public String getName() {
		return txtName.getText();
	}

	public void setEmail(String aEmail) {
		txtEmail.setText(aEmail);
	}

	public String getEmail() {
		return txtEmail.getText();
	}

	public void setPhone(String aPhone) {
		txtPhone.setText(aPhone);
	}

	public String getPhone() {
		return txtPhone.getText();
	}

	public void setFax(String aFax) {
		txtFax.setText(aFax);
	}

	public String getFax() {
		return txtFax.getText();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel lblEmail;
	private JLabel lblFax;
	private JLabel lblName;
	private JLabel lblPhone;
	private JTextField txtEmail;
	private JTextField txtFax;
	private JTextField txtName;
	private JTextField txtPhone;
	// End of variables declaration//GEN-END:variables

}
