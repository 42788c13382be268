/*
 * Shows a request panel above a configuration panel and an OK button so the user can prepare a
 * payment request for a customer and an outstanding amount. init lays out the panels and seeds
 * them with a request that is either passed in, with the config panel hidden, or built from the
 * customer's contact details. Pressing OK checks the email address when the channel is email,
 * marks the dialog ok, saves the edited email and phone back to the selected contact and closes
 * the dialog. Callers then check isOk and read getPaymentRequest, which adds reminder and
 * auto-charge settings from the config panel and appends the customer code to the payer's first
 * name.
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

public class PrommtPaymentRequestDialog extends DCSDialog {


    private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
    private PrommtConfigPanel configPanel = new PrommtConfigPanel();
    private PrommtPaymentRequestPanel paymentRequestPanel = new PrommtPaymentRequestPanel();
    private boolean save = true;
    private PrommtConfigDAO dao;
    private boolean ok;
    private PaymentRequest paymentRequest;
    private BigDecimal amount;
    private Customer customer;
    private CustomerContact contact;
    private static final Logger LOG = Logger.getLogger(PrommtPaymentRequestDialog.class.getName());
    private boolean cashInvoice;


    /**
     * Resend constructor: the given request gets the outstanding amount before init, so
     * buildPaymentRequest reuses it and hides the config panel; resend mode is switched on after
     * the panel has been filled.
     */
    public PrommtPaymentRequestDialog(Customer customer, PaymentRequest paymentRequest, BigDecimal outstandng, CustomerContact contact) {
        setPreferredSize(340, 410);
        setResizable(false);
        this.paymentRequest = paymentRequest;
        this.paymentRequest.setAmount(outstandng);
        this.contact = contact;
        this.amount = outstandng;
        this.customer = customer;
        init();
        paymentRequestPanel.setResendMode(true);

    }

    public PrommtPaymentRequestDialog(Customer customer, BigDecimal outstandng) {
        setPreferredSize(340, 410);
        setResizable(false);
        this.customer = customer;
        this.amount = outstandng;
        init();
    }

    public PrommtPaymentRequestDialog(Customer cust, BigDecimal outstandng, CustomerContact contact) {
        setPreferredSize(340, 410);
        setResizable(false);
        customer = cust;
        amount = outstandng;
        this.contact = contact;
        init();
    }


    /**
     * Reads the request back from the panel rather than returning the stored field, so edits made
     * in the dialog are included. A reminder is attached only when the config status is exactly
     * ACTIVE; the auto-charge flag is copied in every case.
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


    private void init() {
        setTitle("Prommt Configuration");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paymentRequestPanel, BorderLayout.NORTH);
        getContentPane().add(configPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The request is built before the panel receives it, because building may hide the config
        // panel and pick the contact that the panel is then given.
        paymentRequest = buildPaymentRequest();
        paymentRequestPanel.setConfigPanel(configPanel);
        paymentRequestPanel.setPaymentRequest(paymentRequest, customer,contact);
        PrommtConfigDAO dao = PrommtConfigDAO.getPrommtConfigDAO();
        configPanel.setPrommtConfigDAO(dao);
        configPanel.setPaymentRequestMode();

        // Customers are matched by code, not by object identity; a match with the depot's default
        // cash customer turns auto-charge off and locks it.
        if (customer != null) {
            Customer defaultCustomer = SystemInfo.getDepot().getDefaultCashCust();
            if (defaultCustomer != null && defaultCustomer.getCod().equals(customer.getCod())) {
                configPanel.setAutoChargeOffAndDisabled();
            }
        }


    }

    private PaymentRequest buildPaymentRequest() {
        if (paymentRequest != null) {
            configPanel.setVisible(false);
            return paymentRequest;
        } else {

            paymentRequest = new PaymentRequest();
            paymentRequest.setAmount(amount);
            paymentRequest.setChannel("EMAIL");
            assignContactRelatedInfomation(paymentRequest);
        }
        return paymentRequest;
    }

    private void assignContactRelatedInfomation(PaymentRequest paymentRequest) {

        // The account contact replaces the given one only when neither an email nor a phone is
        // available; a contact with just a phone, for example, is kept as it is.
        if ((contact == null || contact.getEmail() == null || contact.getEmail().isEmpty()) && (contact == null || contact.getPhone() == null || contact.getPhone().isEmpty()))
            contact = getCustomersAccountContact();

        paymentRequest.setPayerEmail
                (contact.getEmail());
        paymentRequest.setPayerMobile
                (contact.getPhone());
        paymentRequest.setPayerFirstName
                (contact.getNam());
        // The channel starts as EMAIL and falls back to SMS when the chosen contact has no email.
        if (paymentRequest.getPayerEmail() == null || paymentRequest.getPayerEmail().isEmpty()) {
            paymentRequest.setChannel("SMS");
        }
    }


    /**
     * Scans every contact and keeps the last one of type A; if none matches, a new empty contact
     * is returned and the payer fields are taken from it.
     */
    public CustomerContact getCustomersAccountContact() {

        CustomerContact accountContact = new CustomerContact();
        for (Object item :customer.getContacts()) {

            if(((CustomerContact)item).getTyp().equals("A")) {
                accountContact =((CustomerContact)item);
            }
        }
        return accountContact;
    }

    /**
     * Skips appending when the name already contains the code, so reading the request twice does
     * not add it twice. Example: name Mary with code C100 becomes "Mary - (C100)".
     */
    private void handleAppendCustomerCodeToFirstName(PaymentRequest paymentRequest) {

        String name = paymentRequest.getPayerFirstName();
       if(name.contains(customer.getCod())){
           return;
       }
        StringBuilder namePlusCode = new StringBuilder(name);
        namePlusCode.append(" - ").append("(").append(customer.getCod()).append(")");
        paymentRequest.setPayerFirstName(namePlusCode.toString());
    }

    public class Ok extends AbstractAction {


        @Override
        public void actionPerformed(ActionEvent evt) {
            // Validation applies only when an email is present and the channel is email, ignoring
            // case; an invalid address shows an error and leaves the dialog open with ok
            // unchanged.
            paymentRequest = paymentRequestPanel.getPaymentRequest();

            if (paymentRequest.getPayerEmail() != null && !paymentRequest.getPayerEmail().isEmpty()) {
                if (paymentRequest.getChannel().toLowerCase().equals("email")) {
                    if (!ValidateEmail.isValidEmailAddress(paymentRequest.getPayerEmail())) {
                        Helper.msgBoxE(Helper.getMasterFrame(), "Invalid email", "Failed to send");
                        return;
                    }
                }
            }
            ok = true;
            handleUpdateContact();
            dispose();
        }
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Copies the request's email and phone onto the contact selected in the panel and saves it; a
     * save failure is only logged, and OK still completes.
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

    public boolean isCashInvoice() {
        return cashInvoice;
    }

    /**
     * Kept here for isCashInvoice and forwarded to the request panel so both agree.
     */
    public void setCashInvoice(boolean cashInvoice) {
        this.cashInvoice = cashInvoice;
        paymentRequestPanel.setCashInvoice(cashInvoice);
    }

}
