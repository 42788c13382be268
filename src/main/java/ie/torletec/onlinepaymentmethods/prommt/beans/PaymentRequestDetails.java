package ie.torletec.onlinepaymentmethods.prommt.beans;


import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A payment request as Prommt reports it (GET /paymentrequests/{id}): the request with its
 * status (e.g. PAID_SUCCESS) and the autocharge plan set up through it, if any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequestDetails extends PaymentRequest {

    private String status;
    private AutoCharge autoCharge;

    public PaymentRequestDetails() {
    }

    /**
     * The autocharge plan of a request (its id).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AutoCharge {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AutoCharge getAutoCharge() {
        return autoCharge;
    }

    public void setAutoCharge(AutoCharge autoCharge) {
        this.autoCharge = autoCharge;
    }
}
