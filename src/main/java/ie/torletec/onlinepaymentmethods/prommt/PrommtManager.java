/*
 * Static wrappers around the Prommt API. Each call builds a new PrommtAPIBuilder and forwards to
 * its API object. Outgoing sends first clear the contact field the chosen channel does not use.
 * The autocharge path attaches the first location returned by the API, and abandoning also marks
 * the local status record.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.onlinepaymentmethods.prommt.beans.AutochargePaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.GenericResponse;
import ie.torletec.onlinepaymentmethods.prommt.beans.LocationDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.Page;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRefundApiDto;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestList;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResend;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PrommtManager {
    
 
    
    /**
     * A null plan id sends a plain request. Otherwise the request is wrapped for the given
     * autocharge plan.
     */
    public static PaymentRequestResponse sendPaymentRequest(PaymentRequest paymentRequest, String autochargePlanId) {
        // This mutates the caller's request, which keeps the cleared field afterwards.
        sanitizePaymentRequest(paymentRequest);
        if (autochargePlanId == null) {
            return sendPaymentRequest(paymentRequest);
        }
        else {
            return sendAutochargePlanPaymentRequest(autochargePlanId, new AutochargePaymentRequest(paymentRequest));
        }
    }

    public static PaymentRequestResponse sendPaymentRequest(PaymentRequest paymentRequest) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().sendPaymentRequest(paymentRequest);
    }

    /**
     * Takes the first location on the returned page; an empty page makes get(0) throw
     * IndexOutOfBoundsException before anything is sent.
     */
    public static PaymentRequestResponse sendAutochargePlanPaymentRequest(String autochargePlanId, AutochargePaymentRequest paymentRequest) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        Page<LocationDetails> page = getLocations();
        LocationDetails locationDetails = page.getContent().get(0);
        paymentRequest.setLocationId(locationDetails.getId());
        // JSON is produced only for the console print; a serialisation error is logged and the
        // send still goes ahead.
        ObjectMapper mapper = new ObjectMapper();
        try {
            System.out.println("AutochargePaymentRequest : " + mapper.writeValueAsString(paymentRequest));
        } catch (JsonProcessingException ex) {
            Logger.getLogger(PrommtManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return builder.getApi().sendAutochargePlanPaymentRequest(autochargePlanId, paymentRequest);

    }

    public static GenericResponse resendPaymentRequest(String resourceId, PaymentRequestResend paymentRequestResend) {
        sanitizePaymentRequestResend(paymentRequestResend);
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().resendPaymentRequest(resourceId, paymentRequestResend);

    }

    /**
     * Abandons the request remotely first, then sets "ABANDONED" on the first local status row
     * with this resource id. If no row exists, only the remote call happens; a failed save is
     * logged and the response is still returned.
     */
    public static GenericResponse abandonPaymentRequest(String resourceId) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        GenericResponse response = builder.getApi().abandonPaymentRequest(resourceId);
        List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId(resourceId);
        if (!daos.isEmpty()) {
            daos.get(0).setStatus("ABANDONED");
            try {
                daos.get(0).save();
            } catch (JDataUserException ex) {
                Logger.getLogger(PrommtManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return response;

    }

    public static PaymentRequestResponse refundPayment(String resourceId, PaymentRefundApiDto paymentRefundApiDto) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().refundPayment(resourceId, paymentRefundApiDto);
    }

    public static GenericResponse cancelAutoChargePlan(String autochargePlanId) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().cancelAutoChargePlan(autochargePlanId);
    }

    public static PaymentRequestDetails getPaymentRequestDetails(String resourceId) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().getPaymentRequestDetails(resourceId);
    }

    public static Page<PaymentRequestList> getPaymentRequests(Map<String, String> parameters) {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().getPaymentRequests(parameters);

    }

    /**
     * Asks for one page of one result sorted by id descending, which gives the newest request for
     * this payer. It filters by email for channel "EMAIL" and by mobile for any other channel. If
     * nothing matches, the returned response has no resource id or status set.
     */
    public static PaymentRequestResponse getLastPaymentRequestResponseForPaymentRequest(PaymentRequest paymentRequest) {
        PaymentRequestResponse paymentRequestResponse = new PaymentRequestResponse();
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("sort", "id");
        parameters.put("direction", "DESC");
        parameters.put("page", "1");
        parameters.put("limit", "1");

        if (paymentRequest.getChannel().equals("EMAIL")) {
            parameters.put("payerEmail", paymentRequest.getPayerEmail());
        } else {
            parameters.put("payerMobile", paymentRequest.getPayerMobile());
        }
        Page<PaymentRequestList> requestList = getPaymentRequests(parameters);
        if (!requestList.getContent().isEmpty()) {
            PaymentRequestList paymentRequestList = requestList.getContent().get(0);
            paymentRequestResponse.setResourceId(paymentRequestList.getTransactionId());
            paymentRequestResponse.setStatus(paymentRequestList.getStatus());
        }
        return paymentRequestResponse;
    }

    public static Page<LocationDetails> getLocations() {
        PrommtAPIBuilder builder = new PrommtAPIBuilder();
        return builder.getApi().getLocations();
    }

    /**
     * The match is exact and case-sensitive: "EMAIL" clears the mobile number, and any other
     * value, such as "SMS", clears the email.
     */
    private static void sanitizePaymentRequest(PaymentRequest paymentRequest) {
        if (paymentRequest.getChannel().equals("EMAIL")) {
            paymentRequest.setPayerMobile("");
        } else {
            paymentRequest.setPayerEmail("");
        }
    }

    private static void sanitizePaymentRequestResend(PaymentRequestResend paymentRequest) {
        if (paymentRequest.getChannel().equals("EMAIL")) {
            paymentRequest.setPayerMobile("");
        } else {
            paymentRequest.setPayerEmail("");
        }
    }
 
}
