/*
 * A Swing panel that shows a payment request for a customer and lets the user choose which contact
 * receives it and how. setPaymentRequest loads the request into the fields, stores the customer
 * and contact, fills the contact combo and picks a starting contact by a fixed priority.
 * getPaymentRequest writes the fields back into the same request object. Choosing a contact copies
 * its details into the fields and can set the auto-charge state on the linked config panel.
 * setPaymentRequest should run before setResendMode, setCashInvoice or any contact selection,
 * because those rely on the contact list and customer contact it stores.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.torletec.dao.PrommtConfigDAO;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PrommtContact;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class PrommtPaymentRequestPanel extends JPanel {


	/**
	 * Kept between calls, so getPaymentRequest updates and returns the object that
	 * setPaymentRequest was given.
	 */
	private PaymentRequest paymentRequest;
	private Customer customer;
	private CustomerContact customerContact;

	/**
	 * handleContactChanged writes auto-charge state to this panel, so set the shared panel before
	 * contacts are selected, or the changes go to the private default instance.
	 */
	public void setConfigPanel(PrommtConfigPanel configPanel) {
		this.configPanel = configPanel;
	}

	/**
	 * Replaced in setPaymentRequest with the combo's own list, so lookups by id, type or plan
	 * return the same objects the combo holds and setSelectedItem can find them.
	 */
	List<PrommtContact> prommtContacts = new ArrayList();
	private boolean resendMode = false;
	private PrommtConfigPanel configPanel = new PrommtConfigPanel();
	/**
	 * Supplies the default auto-charge preference used when the selected contact has no plan and
	 * the cash-invoice rule does not apply.
	 */
	PrommtConfigDAO globalPrommtConfigDao = PrommtConfigDAO.getPrommtConfigDAO();
	private boolean cashInvoice;

	/**
	 * Creates new form PrommtPaymentRequestPanel
	 */
	public PrommtPaymentRequestPanel() {
		// The last-name row is hidden, but its text is still read into the request by
		// getPaymentRequest.
		initComponents();
		lblLastName.setVisible(false);
		txtLastName.setVisible(false);

	}


	/**
	 * Copies every visible field into the request. An empty or non-numeric amount makes the
	 * BigDecimal constructor throw NumberFormatException.
	 */
	public PaymentRequest getPaymentRequest() {
		if (paymentRequest == null)
			paymentRequest = new PaymentRequest();
		paymentRequest.setAmount(new BigDecimal(txtAmount.getText()));
		paymentRequest.setChannel((String) cboChannel.getSelectedItem());
		paymentRequest.setPayerEmail(txtEmail.getText());
		paymentRequest.setPayerMobile(txtSms.getText());
		paymentRequest.setPayerFirstName(txtFirstName.getText());
		paymentRequest.setPayerLastName(txtLastName.getText());
        return paymentRequest;
	}

	public void setPaymentRequest(PaymentRequest paymentRequest, Customer customer, CustomerContact customerContact) {
		if (paymentRequest == null)
			paymentRequest = new PaymentRequest();
		this.paymentRequest = paymentRequest;
		txtAmount.setText(paymentRequest.getAmount().toString());
		cboChannel.setSelectedItem(paymentRequest.getChannel());
		txtEmail.setText(paymentRequest.getPayerEmail());
		txtSms.setText(paymentRequest.getPayerMobile());
		txtFirstName.setText(paymentRequest.getPayerFirstName());
		txtLastName.setText(paymentRequest.getPayerLastName());
		this.customer = customer;
		this.customerContact = customerContact;
		// With no contact given, the loop has no break, so the last contact of type "A" wins; if
		// there is none, the field stays null.
		if (this.customerContact == null) {
			// if null choose a default contact for the customer
			for (Object each : this.customer.getContacts()) {
				CustomerContact item = (CustomerContact) each;
				if (item.getTyp().equals("A")) this.customerContact = item;
			}
		}
		// The contact list is read back from the combo after it is filled, and the combo's
		// listener runs handleContactChanged when the selection changes.
		cboBeanPrommtContact.setContacts(customer.childContacts());
		prommtContacts = cboBeanPrommtContact.getPrommtContacts();
		cboBeanPrommtContact.setSelectedItem(initializeBeanPrommtContactsCombo());
    }



    /**
     * Builds the form in a GridBagLayout, with labels right-aligned in column 0 and inputs in
     * column 1. Rows run amount (3), channel (5), email (6), sms (7), first name (8) and last name
     * (9).
     */
    private void initComponents() {

        jSpinner1 = new JSpinner();
        lblDescription = new JLabel();
        lblContact = new JLabel();
        lblPhone = new JLabel();
        lblEmail = new JLabel();
        cboChannel = new JComboBox<>();
        txtEmail = new JTextField();
        txtSms = new JTextField();
        lblFirstName = new JLabel();
        lblLastName = new JLabel();
        txtFirstName = new JTextField();
        txtLastName = new JTextField();
        txtAmount = new JTextField();
        lblPrommtContact = new JLabel();
        cboBeanPrommtContact = new BeanPrommtContactCombo();

        setBorder(BorderFactory.createTitledBorder("Payment Request"));
        setLayout(new GridBagLayout());

        lblDescription.setText("Amount :");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblDescription, gridBagConstraints);

        lblContact.setText("Channel :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblContact, gridBagConstraints);

        lblPhone.setText("Email :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblPhone, gridBagConstraints);

        lblEmail.setText("Sms :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblEmail, gridBagConstraints);

        // getPaymentRequest casts the selected item to String, so the model must keep holding
        // Strings.
        cboChannel.setModel(new DefaultComboBoxModel<>(new String[] { "EMAIL", "SMS" }));
        cboChannel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboChannelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(cboChannel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(txtEmail, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(txtSms, gridBagConstraints);

        lblFirstName.setText("Name : ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(lblFirstName, gridBagConstraints);

        lblLastName.setText("Last Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        add(lblLastName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(txtFirstName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(txtLastName, gridBagConstraints);

        // The amount can only be set through setPaymentRequest.
        txtAmount.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// This is the only component given horizontal weight, so extra width goes to column 1.
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(txtAmount, gridBagConstraints);

		lblPrommtContact.setText("Prommt Contact :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(10, 2, 2, 2);
		add(lblPrommtContact, gridBagConstraints);

		cboBeanPrommtContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboBeanPrommtContactActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 2, 2, 2);
		add(cboBeanPrommtContact, gridBagConstraints);
	}

    private void cboChannelActionPerformed(ActionEvent evt) {

    }

    private void cboBeanPrommtContactActionPerformed(ActionEvent evt) {
		handleContactChanged();
    }


	/**
	 * Picks the starting contact in priority order. In resend mode it is the stored customer
	 * contact. Otherwise, that contact if it has a plan, else the first type-"A" contact with a
	 * plan, else the first contact with any plan, else the stored contact. Example: contacts X
	 * (type B, no plan), Y (type A, no plan) and Z (type B, plan), with X stored, gives Z. Here
	 * "has a plan" means non-null, while handleContactChanged also treats an empty plan as none.
	 */
	private PrommtContact initializeBeanPrommtContactsCombo() {
		PrommtContact selectedContact = getPrommtContactById(customerContact.getNsuk());
		if (isResendMode()) {
			return selectedContact;
		}
		if (selectedContact.getAutoChargePaymentPlan() != null) {
			return selectedContact;
		}
		PrommtContact accountContact = getAccountPrommtContact();
		if (accountContact != null && accountContact.getAutoChargePaymentPlan() != null) {
			return accountContact;
		}
		PrommtContact prommtContactWithChargePlan = getPrommtContactWithChargePlan();
		if (prommtContactWithChargePlan != null) {
			return prommtContactWithChargePlan;
		}
		return selectedContact;
	}

	/**
	 * Linear scan that returns the first contact whose underlying id matches, or null.
	 */
	private PrommtContact getPrommtContactById(Integer contactId) {
		PrommtContact selected = null;
		for (PrommtContact each : prommtContacts) {
			if (each.getContactId().getNsuk() == contactId.intValue()) {
				selected = each;
				break;
			}
		}
		return selected;
	}

	/**
	 * Overwrites email, SMS and first name from the chosen contact. The last name is left alone.
	 * The auto-charge branch only runs when the system setting shows the checkbox.
	 */
	public void handleContactChanged() {
		PrommtContact selectedPrommtContact = (PrommtContact) cboBeanPrommtContact.getSelectedItem();
		txtEmail.setText(selectedPrommtContact.getContactId().getEmail());
		txtSms.setText(selectedPrommtContact.getContactId().getPhone());
		txtFirstName.setText(selectedPrommtContact.getContactId().getNam());
		if (SystemConfiguration.isPrommtAutoChargeCheckboxShownDuringPaymentRequest()) {
			if (selectedPrommtContact.getAutoChargePaymentPlan() != null && !selectedPrommtContact.getAutoChargePaymentPlan().isEmpty()) {
				//show auto charge as already set for contact, do not allow to change
				configPanel.setAutoChargeRequest(true);
				configPanel.showAutoChargeRequested(false);
			} else if (SystemConfiguration.isPrommtAutoChargeInitialValueUncheckedForCashInvoices() && isCashInvoice()) {
				//cash invoice and system config is set to initialize as unchecked
				configPanel.setAutoChargeRequest(false);
				// Applies only when the setting is on and the flag set through setCashInvoice is
				// true.
				configPanel.showAutoChargeRequested(true);
			} else {
				//initialize with how it was configured in Prommt preferences
				configPanel.setAutoChargeRequest(globalPrommtConfigDao.isAutoChargeRequested());
				configPanel.showAutoChargeRequested(true);
			}
		}
	}

	/**
	 * Returns the first contact of type "A", unlike the loop in setPaymentRequest, which keeps the
	 * last match.
	 */
	private PrommtContact getAccountPrommtContact() {
		PrommtContact selected = null;
		for (PrommtContact each : prommtContacts) {
			if (each.getContactId().getTyp().equals("A")) {
				selected = each;
				break;
			}
		}
		return selected;
	}

	private PrommtContact getPrommtContactWithChargePlan() {
		PrommtContact selected = null;
		for (PrommtContact each : prommtContacts) {
			if (each.getAutoChargePaymentPlan() != null) {
				selected = each;
				break;
			}
		}
		return selected;
	}

	/**
	 * Returns the customer contact wrapped by the selected combo entry.
	 */
	public CustomerContact getSelectedContact() {
		PrommtContact selectedContact = (PrommtContact) cboBeanPrommtContact.getSelectedItem();
		return selectedContact.getContactId();
	}

	public boolean isResendMode() {
		return resendMode;
	}

	public void setResendMode(boolean value) {
		this.resendMode = value;
		// Reruns the priority selection, so switching into resend mode brings back the stored
		// customer contact.
		cboBeanPrommtContact.setSelectedItem(initializeBeanPrommtContactsCombo());
	}

	public boolean isCashInvoice() {
		return cashInvoice;
	}

	public void setCashInvoice(boolean cashInvoice) {
		this.cashInvoice = cashInvoice;
		// Reruns contact handling so the auto-charge default reflects the new cash-invoice flag
		// straight away.
		handleContactChanged();
	}

	private BeanPrommtContactCombo cboBeanPrommtContact;
	private javax.swing.JComboBox<String> cboChannel;
    private javax.swing.JSpinner jSpinner1;
    private javax.swing.JLabel lblContact;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblFirstName;
    private javax.swing.JLabel lblLastName;
    private javax.swing.JLabel lblPhone;
	private javax.swing.JLabel lblPrommtContact;
    private javax.swing.JTextField txtAmount;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtFirstName;
    private javax.swing.JTextField txtLastName;
    private javax.swing.JTextField txtSms;
}
