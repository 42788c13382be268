/*
 * Maps the answer to a new request or refund to the id of the created resource and its status;
 * other properties are ignored.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Prommt's answer to a new request or refund: the resource id and its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequestResponse {

    private String resourceId;
    private String status;

    public PaymentRequestResponse() {
    }

    /**
     * Builds a response directly from an id and status, without going through Jackson.
     */
    public PaymentRequestResponse(String resourceId, String status) {
        this.resourceId = resourceId;
        this.status = status;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
