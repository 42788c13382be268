/*
 * Carries the JSON body of a payment request charged to an autocharge plan; Jackson leaves out
 * null fields when writing and ignores unknown properties when reading. The copy constructor takes
 * every field of a PaymentRequest except autoChargeRequested, so a request built for one-off use
 * can be sent as a plan charge.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A payment request charged to an autocharge plan (POST /autochargeplans/{id}/paymentrequests).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutochargePaymentRequest {

    /**
     * Left null, the amount is dropped from the JSON by the NON_NULL rule rather than sent as
     * null.
     */
    private BigDecimal amount;
    private String channel;
    private String payerEmail;
    private String payerMobile;
    private String payerFirstName;
    private String payerLastName;
    private String locationId;
    private PaymentReminder reminder;

    public AutochargePaymentRequest() {
    }

    /**
     * Copies the fields one by one from the source request.
     */
    public AutochargePaymentRequest(PaymentRequest request) {
        amount = request.getAmount();
        channel = request.getChannel();
        payerEmail = request.getPayerEmail();
        payerMobile = request.getPayerMobile();
        payerFirstName = request.getPayerFirstName();
        payerLastName = request.getPayerLastName();
        locationId = request.getLocationId();
        // The reminder is assigned by reference, so this request and the source hold the same
        // PaymentReminder and a later change to it shows in both.
        reminder = request.getReminder();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayerEmail() {
        return payerEmail;
    }

    public void setPayerEmail(String payerEmail) {
        this.payerEmail = payerEmail;
    }

    public String getPayerMobile() {
        return payerMobile;
    }

    public void setPayerMobile(String payerMobile) {
        this.payerMobile = payerMobile;
    }

    public String getPayerFirstName() {
        return payerFirstName;
    }

    public void setPayerFirstName(String payerFirstName) {
        this.payerFirstName = payerFirstName;
    }

    public String getPayerLastName() {
        return payerLastName;
    }

    public void setPayerLastName(String payerLastName) {
        this.payerLastName = payerLastName;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public PaymentReminder getReminder() {
        return reminder;
    }

    public void setReminder(PaymentReminder reminder) {
        this.reminder = reminder;
    }
}
