/*
 * Maps a refusal body to its error text and the id of the resource it concerns; either field is
 * null when the body leaves it out, and other properties are ignored.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The error body Prommt returns for a refused request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentResponseError {

    private String error;
    private String resourceId;

    public PaymentResponseError() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
