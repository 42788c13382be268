/*
 * Carries the body of a new payment request, written and read by Jackson with null fields left out
 * and unknown properties ignored. PaymentRequestDetails extends it with the status that Prommt
 * reports. AutochargePaymentRequest and PaymentRequestResend each build themselves from one
 * through their constructors, taking all of its fields or only the channel and contact fields.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A Prommt payment request (POST /paymentrequests): the amount and the payer, reached by e-mail
 * or SMS (channel EMAIL or SMS), with an optional reminder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequest {

    /**
     * A null amount is dropped from the JSON by NON_NULL rather than sent as null.
     */
    private BigDecimal amount;
    private String channel;
    private String payerEmail;
    private String payerMobile;
    private String payerFirstName;
    private String payerLastName;
    private String locationId;
    private PaymentReminder reminder;
    /**
     * A primitive, so it is false unless set and is always present in the JSON, unlike the object
     * fields that NON_NULL drops when null.
     */
    private boolean autoChargeRequested;

    public PaymentRequest() {
    }

    /**
     * A new request to the same payer for the same amount, as when an earlier one is resent.
     */
    public PaymentRequest(PaymentRequest other) {
        // Each field is copied directly, without checks, so the copy keeps any nulls the original
        // had.
        amount = other.getAmount();
        channel = other.getChannel();
        payerEmail = other.getPayerEmail();
        payerMobile = other.getPayerMobile();
        payerFirstName = other.getPayerFirstName();
        payerLastName = other.getPayerLastName();
        locationId = other.getLocationId();
        // The reminder is shared by reference, so both requests hold the same PaymentReminder
        // object.
        reminder = other.getReminder();
        // Copied as well, so the copy asks for an autocharge plan exactly when the original did.
        autoChargeRequested = other.isAutoChargeRequested();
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

    public boolean isAutoChargeRequested() {
        return autoChargeRequested;
    }

    public void setAutoChargeRequested(boolean autoChargeRequested) {
        this.autoChargeRequested = autoChargeRequested;
    }
}
