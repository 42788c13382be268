package ie.torletec.onlinepaymentmethods.prommt.beans;

import ie.galrirel.accounts.sales.CustomerContact;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A customer contact as offered for a payment request, with the autocharge plan already set up
 * for it (null when none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrommtContact {

    private CustomerContact contactId;
    private String autoChargePaymentPlan;

    public PrommtContact() {
    }

    /**
     * The contact's name, shown in the contact combo.
     */
    public String getName() {
        return contactId == null ? "" : contactId.getNam();
    }

    public CustomerContact getContactId() {
        return contactId;
    }

    public void setContactId(CustomerContact contactId) {
        this.contactId = contactId;
    }

    public String getAutoChargePaymentPlan() {
        return autoChargePaymentPlan;
    }

    public void setAutoChargePaymentPlan(String autoChargePaymentPlan) {
        this.autoChargePaymentPlan = autoChargePaymentPlan;
    }
}
