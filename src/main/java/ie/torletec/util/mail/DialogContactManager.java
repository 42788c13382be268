/*
 * Dialog that shows a customer's contacts in a PanelContacts and closes when Ok is pressed. While
 * the dialog is visible and the panel holds at least one contact, any property change from the
 * panel makes the customer rebuild its search words. Callers read the contact picked in the panel
 * through getContact.
 */
package ie.torletec.util.mail;

import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.sales.Customer;

public class DialogContactManager extends ie.galrirel.common.DCSDialog {

	private Customer customer = null;

	/**
	 * Creates new form DialogContactManager
	 */
	public DialogContactManager(Customer cust) {
		// initComponents creates panelContacts, so it must run before setContactable; otherwise
		// that call would hit a null field.
		initComponents();
		customer = cust;
		this.panelContacts.setContactable(cust);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		panelContacts = new ie.galrirel.accounts.common.PanelContacts();
		OkPanel = new javax.swing.JPanel();
		btnOk = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		panelContacts.setPreferredSize(new java.awt.Dimension(400, 150));
		panelContacts.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			@Override
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				panelContactsPropertyChange(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 498;
		gridBagConstraints.ipady = 115;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		getContentPane().add(panelContacts, gridBagConstraints);

		btnOk.setText("Ok");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});
		OkPanel.add(btnOk);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(OkPanel, gridBagConstraints);

		pack();
	}

	private void panelContactsPropertyChange(java.beans.PropertyChangeEvent evt) {
		// Checking isVisible ignores the property changes fired while the form is built and the
		// customer is set, before the dialog is shown.
		if (this.isVisible() && panelContacts.getListSize() > 0) {
			customer.createSearchWords();
		}
	}

	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
		// Dispose only closes the window; the panel's selection can still be read through
		// getContact afterwards.
		this.dispose();
	}

	public Contactee getContact() {
		return this.panelContacts.getSelectedContact();
	}

	private javax.swing.JPanel OkPanel;
	private javax.swing.JButton btnOk;
	private ie.galrirel.accounts.common.PanelContacts panelContacts;
}
