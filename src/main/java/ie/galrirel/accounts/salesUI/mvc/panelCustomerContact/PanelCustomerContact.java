/*
 * Lets the user pick one of a customer's contacts from a combo box and add new ones. The
 * constructor builds a DCSComboBoxModel from the customer's contacts with Helper.buildCBM and
 * records its selected shadow as the current contact. Each action on the combo box refreshes that
 * contact and, if a dialog was attached with setJDialog, makes that dialog visible. The
 * new-contact button opens a SignatureCaptureAddNewContactDialog and, once its showMe call
 * returns, rebuilds the model from the customer's contact list. setDefaultNoneContact can put a
 * "None" entry, backed by a contact with an empty name, at the top and select it.
 */
package ie.galrirel.accounts.salesUI.mvc.panelCustomerContact;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.signaturecapture.SignatureCaptureAddNewContactDialog;
import ie.torletec.signaturecapture.SignatureCaptureFrame;

import javax.swing.JDialog;

public class PanelCustomerContact extends javax.swing.JPanel {

	/**
	 * Current contact, taken from the combo selection at construction and on each combo action, or
	 * set directly through setContact.
	 */
	private CustomerContact contact;
	/**
	 * Replaced by a new model each time updateContact runs, so any reference to an older model
	 * held elsewhere no longer matches the combo box.
	 */
	private DCSComboBoxModel thisCustContactCBM;
	private ie.galrirel.accounts.sales.Customer thisCustomer;
	/**
	 * Optional window made visible after each combo action; while it is null, combo actions only
	 * update the contact.
	 */
	private javax.swing.JDialog JDialog;
	private SignatureCaptureFrame jFrame;
	
	
	/**
	 * initComponents must run first, because the combo box it creates receives the model built
	 * below.
	 */
	public PanelCustomerContact(ie.galrirel.accounts.sales.Customer thisCustomer) {
		this.initComponents();
		this.thisCustomer = thisCustomer;
		
		thisCustContactCBM = Helper.buildCBM(thisCustomer.getContacts(), "nam");
		cboContact.setModel(thisCustContactCBM);
		
		// Seeds the current contact from the model's initial selection so getContact has a value
		// before the user chooses anything.
		setContact( (CustomerContact) thisCustContactCBM.getSelectedShadow() );
		
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		cboContact = new javax.swing.JComboBox<>();
		btnNewContact = new javax.swing.JButton();
		cboContact.setFont(new java.awt.Font("Dialog", 0, 11));
		cboContact.addItemListener(new java.awt.event.ItemListener () {
			public void itemStateChanged (java.awt.event.ItemEvent evt) {
				cboContactItemStateChanged(evt);
			}
		}
		);
		cboContact.addActionListener(new java.awt.event.ActionListener () {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboContactActionPerformed(evt);
			}
		}
		);
		cboContact.addPropertyChangeListener(new java.beans.PropertyChangeListener () {
			public void propertyChange (java.beans.PropertyChangeEvent evt) {
				cboContactPropertyChange(evt);
			}
		}
		);
		
		add(cboContact);
		
		btnNewContact.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNewContact.setToolTipText("Create a new Contract");
		btnNewContact.setMargin(new java.awt.Insets(2, 2, 2, 2));
		btnNewContact.setMaximumSize(new java.awt.Dimension(40, 20));
		btnNewContact.setMinimumSize(new java.awt.Dimension(25, 20));
		btnNewContact.addActionListener(new java.awt.event.ActionListener () {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewContactActionPerformed(evt);
			}
		}
		);
		
		add(btnNewContact);
		
	}//GEN-END:initComponents

	private void cboContactItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cboContactItemStateChanged
	}//GEN-LAST:event_cboContactItemStateChanged

	/**
	 * Copies the current selection into contact, then reveals the attached dialog if one was set.
	 */
	private void cboContactActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboContactActionPerformed
		setContact( (CustomerContact)thisCustContactCBM.getSelectedShadow() );
		
		if (getJDialog() != null)
		{
			getJDialog().setVisible(true);
		}
		
	}//GEN-LAST:event_cboContactActionPerformed

	private void cboContactPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboContactPropertyChange
	}//GEN-LAST:event_cboContactPropertyChange

	private void btnNewContactActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewContactActionPerformed
		handleContacts();
	}//GEN-LAST:event_btnNewContactActionPerformed
	
	/**
	 * The combo model is rebuilt after showMe returns so that a contact added in the dialog can
	 * appear in the list.
	 */
	private void handleContacts()
	{
		SignatureCaptureAddNewContactDialog dialog = new SignatureCaptureAddNewContactDialog(thisCustomer);
		dialog.showMe();
		updateContact();
	}
	
	/**
	 * Only the combo model is replaced here; the contact field keeps whatever was selected before.
	 */
	public void updateContact()
	{
		// set the contact combo box model
		
		thisCustContactCBM = Helper.buildCBM(thisCustomer.getContacts(), "nam");
		cboContact.setModel(thisCustContactCBM);
	}
	
	
	public CustomerContact getContact()
	{
		return contact;
	}
	
	public void setContact(CustomerContact contact)
	{
		this.contact = contact;
	}
	
	public JDialog getJDialog() {
		return JDialog;
	}

	public void setJDialog(JDialog JDialog) {
		this.JDialog = JDialog;
	}
	
	
	public void setJFrame(SignatureCaptureFrame frame)
	{
		jFrame = frame;
	}
	
	/**
	 * Puts the placeholder at index 0 under the "None" label, then selects it by that same label.
	 */
	public void setDefaultNoneContact()
	{
		thisCustContactCBM.insertElementAt("None", getNoneCustomerContact(), 0);
		thisCustContactCBM.setSelectedItem("None");
	}
	
	/**
	 * Builds a new CustomerContact on every call, with its name set to an empty string, so two
	 * results are never the same object.
	 */
	public CustomerContact getNoneCustomerContact()
	{
		CustomerContact contact = new CustomerContact();
		contact.setNam("");
		return contact;
	}
	
	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton btnNewContact;
	private javax.swing.JComboBox cboContact;
	// End of variables declaration//GEN-END:variables
	
}
