/*
 * A dialog that stacks a payment-request panel (payer, amount, channel) above the Prommt settings
 * panel in reminder mode, with OK and Cancel below. init builds a new request or reuses a given
 * one, fills in the payer's contact details and loads the stored settings. On OK, the email is
 * checked, the ok flag is set, the payer's email and phone are saved back to the selected contact,
 * and the dialog closes. The caller then reads isOk and getPaymentRequest, which merges the
 * reminder settings and adds the customer code to the payer's name.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.PrommtConfigDAO;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentReminder;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.util.mail.ValidateEmail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * Dialog for building a Prommt payment request and its reminder settings
 *
 */
public class PrommtPaymentRequestDialog extends DCSDialog {

    /**
     * Field initialisers run before any constructor body, so all three panels exist by the time
     * init adds them.
     */
    private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
    private PrommtConfigPanel configPanel = new PrommtConfigPanel();
    private PrommtPaymentRequestPanel paymentRequestPanel = new PrommtPaymentRequestPanel();
    private boolean save = true;
    private PrommtConfigDAO dao;
    /**
     * Becomes true only when the Ok action gets past the email check; Cancel leaves it false.
     */
    private boolean ok;
    private PaymentRequest paymentRequest;
    private BigDecimal amount;
    private Customer customer;
    private CustomerContact contact;
    private static final Logger LOG = Logger.getLogger(PrommtPaymentRequestDialog.class.getName());

    /**
     * Resend path: the given request's amount is overwritten, and because paymentRequest is
     * already set, buildPaymentRequest reuses it and hides the settings panel.
     */
    public PrommtPaymentRequestDialog(Customer customer, PaymentRequest paymentRequest, BigDecimal amount, CustomerContact contact) {
        setPreferredSize(340, 410);
        setResizable(false);
        this.paymentRequest = paymentRequest;
        this.paymentRequest.setAmount(amount);
        this.contact = contact;
        this.amount = amount;
        this.customer = customer;
        init();
        paymentRequestPanel.setResendMode(true);
    }

    /**
     * No contact is given, so assignContactRelatedInfomation always falls back to the customer's
     * account contact.
     */
    public PrommtPaymentRequestDialog(Customer customer, BigDecimal amount) {
        setPreferredSize(340, 410);
        setResizable(false);
        this.customer = customer;
        this.amount = amount;
        init();

    }

    public PrommtPaymentRequestDialog(Customer cust, BigDecimal invoiceAmountToPay, CustomerContact contact) {
        setPreferredSize(340, 410);
        setResizable(false);
        this.customer = cust;
        this.amount = invoiceAmountToPay;
        this.contact = contact;
        init();
    }

    /**
     * Re-reads the request from the panel and the settings from the config panel. A reminder is
     * attached only when the status is "ACTIVE", while the auto-charge flag is copied either way.
     */
    public PaymentRequest getPaymentRequest() {
        paymentRequest = paymentRequestPanel.getPaymentRequest();
        PrommtConfigDAO dao = configPanel.getPrommtConfigDAO();
        if (dao.getStatus().equals("ACTIVE")) {
            PaymentReminder reminder = new PaymentReminder();
            reminder.setStatus(dao.getStatus());
            reminder.setReminderOneChannel(dao.getReminderOneChannel());
            reminder.setReminderOneIntervalDays(dao.getReminderOneIntervalDays());
            reminder.setReminderOneIntervalHours(dao.getReminderOneIntervalHours());
            paymentRequest.setReminder(reminder);
        }
        paymentRequest.setAutoChargeRequested(dao.isAutoChargeRequested());
        handleAppendCustomerCodeToFirstName(paymentRequest);
        return paymentRequest;
    }

    public CustomerContact getSelectedCustomerContact() {
        return paymentRequestPanel.getSelectedContact();

    }

    /**
     * The request must exist before the panel is filled with it, and the stored settings are
     * loaded before the panel switches to reminder mode, which hides rows but keeps their values.
     */
    private void init() {
        setTitle("Prommt Configuration");
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(paymentRequestPanel, BorderLayout.NORTH);
        getContentPane().add(configPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        paymentRequest = buildPaymentRequest();
        paymentRequestPanel.setPaymentRequest(paymentRequest, customer, contact);
        PrommtConfigDAO dao = PrommtConfigDAO.getPrommtConfigDAO();
        configPanel.setPrommtConfigDAO(dao);
        configPanel.setPaymentRequestMode();
        // When the customer's code matches the depot's default cash customer, auto-charge is
        // forced off and hidden.
        if (customer != null) {
            Customer defaultCustomer = SystemInfo.getDepot().getDefaultCashCust();
            if (defaultCustomer != null && defaultCustomer.getCod().equals(customer.getCod())) {
                configPanel.setAutoChargeOffAndDisabled();
            }
        }

    }

    /**
     * A new request defaults to the EMAIL channel; assignContactRelatedInfomation may switch it to
     * SMS.
     */
    private PaymentRequest buildPaymentRequest() {
        if (paymentRequest != null) {
            configPanel.setVisible(false);
            return paymentRequest;
        }
        paymentRequest = new PaymentRequest();
        paymentRequest.setAmount(amount);
        paymentRequest.setChannel("EMAIL");
        assignContactRelatedInfomation(paymentRequest);
        return paymentRequest;

    }

    // fall back to the customer's account contact when the given contact has no email or phone
    private void assignContactRelatedInfomation(PaymentRequest paymentRequest) {
        // The given contact is kept if it has a non-empty email or a non-empty phone; for example,
        // an email of "" with a phone number still keeps it.
        if ((contact != null && contact.getEmail() != null && !contact.getEmail().isEmpty() || (contact != null && contact.getPhone() != null && !contact.getPhone().isEmpty()))) {
        } else {
            // This replaces the field itself, so later calls such as setPaymentRequest see the
            // account contact.
            contact = getCustomersAccountContact();
        }
        paymentRequest.setPayerEmail(contact.getEmail());
        paymentRequest.setPayerMobile(contact.getPhone());
        paymentRequest.setPayerFirstName(contact.getNam());
        // With no payer email the request can only go by text message, so the channel becomes SMS.
        if (paymentRequest.getPayerEmail() == null || paymentRequest.getPayerEmail().isEmpty()) {
            paymentRequest.setChannel("SMS");
        }
    }

    /**
     * Scans every contact and keeps the last one whose type is "A". If there is none, a blank new
     * contact is returned, so the payer fields may come out null.
     */
    public CustomerContact getCustomersAccountContact() {
        CustomerContact contact = new CustomerContact();
        for (Object item : customer.getContacts()) {
            if (((CustomerContact) item).getTyp().equals("A")) {
                contact = (CustomerContact) item;
            }
        }
        return contact;
    }

    /**
     * Appends the code in the form " - (code)"; for example, "Accounts" with code C100 becomes
     * "Accounts - (C100)".
     */
    private void handleAppendCustomerCodeToFirstName(PaymentRequest paymentRequest) {
        String name = paymentRequest.getPayerFirstName();
        // If the name already contains the code anywhere, it is not appended again, so repeated
        // calls to getPaymentRequest do not stack it.
        if (name.contains(customer.getCod())) {
            return;
        }
        StringBuilder namePlusCode = new StringBuilder(name);
        namePlusCode.append(" - ").append("(").append(customer.getCod()).append(")");
        paymentRequest.setPayerFirstName(namePlusCode.toString());
    }

    /*
     * Inner class Ok button listener
     */
    public class Ok extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            paymentRequest = paymentRequestPanel.getPaymentRequest();
            // The address is checked only when it is non-empty and the channel, ignoring case, is
            // email; SMS requests skip the check.
            if ((paymentRequest.getPayerEmail() != null
                    && !paymentRequest.getPayerEmail().isEmpty()
                    && paymentRequest.getChannel().toLowerCase().equals("email")
                    && !ValidateEmail.isValidEmailAddress(paymentRequest.getPayerEmail()))) {
                Helper.msgBoxE(Helper.getMasterFrame(), "Invalid email", "Failed to send");
                return;
            }
            ok = true;
            // The contact is updated before dispose, while the panel's selection is still
            // available.
            handleUpdateContact();
            dispose();
        }
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Copies the request's email and phone onto the contact selected in the panel and saves it. A
     * save failure is only logged, so the dialog still closes with ok set.
     */
    private void handleUpdateContact() {
        CustomerContact selectedCustomerContact = paymentRequestPanel.getSelectedContact();
        selectedCustomerContact.setEmail(paymentRequest.getPayerEmail());
        selectedCustomerContact.setPhone(paymentRequest.getPayerMobile());
        try {
            selectedCustomerContact.save();
        } catch (JDataUserException ue) {
            LOG.log(Level.SEVERE, "Failed to update contact details ");
        }
    }
}
