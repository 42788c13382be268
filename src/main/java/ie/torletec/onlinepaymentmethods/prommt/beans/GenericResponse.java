/*
 * Holds the status and message of the answer; Jackson fills it through the no-argument constructor
 * and the setters, ignoring any other properties, and either field stays null when the answer
 * leaves it out.
 */
package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Prommt's answer to an action on a request (resend, abandon, cancel plan).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GenericResponse {

    private String status;
    private String message;

    public GenericResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
