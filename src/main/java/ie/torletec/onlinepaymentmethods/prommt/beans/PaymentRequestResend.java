/*
 * Holds the body of a resend: the channel to send by and the payer's e-mail and mobile. With
 * NON_NULL, a contact left null is not sent, so an EMAIL resend for a payer with no mobile carries
 * only channel and payerEmail.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of POST /paymentrequests/{id}/resend: the channel and the payer contact to send to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequestResend {

    private String channel;
    private String payerEmail;
    private String payerMobile;

    public PaymentRequestResend() {
    }

    /**
     * Takes only channel, payerEmail and payerMobile from the request; the amount, names, location
     * and reminder are not part of a resend.
     */
    public PaymentRequestResend(PaymentRequest request) {
        channel = request.getChannel();
        payerEmail = request.getPayerEmail();
        payerMobile = request.getPayerMobile();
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
}
