/*
 * Maps one entry of the list answer to the request's transaction id and status; any other
 * properties in the entry are ignored, and each field stays null when the JSON leaves it out.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One row of Prommt's list of payment requests (GET /paymentrequests).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequestList {

    private String transactionId;
    private String status;

    public PaymentRequestList() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
