/*
 * Receives payment-request event notifications as JSON at POST prommt/paymentrequestevent and
 * records each one against a stored PrommtPaymentRequestStatus row found by the event's resource
 * id. The handler parses the body into a PrommtPaymentEventDTO and sets up the JData session
 * through initializeDBConnection. It then either updates the existing status row or creates a new
 * one. On PAID_SUCCESS it may also fetch autocharge details and rewrite the linked sales ledger
 * entry. Parse and read errors are logged, and the method returns nothing in every case.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.www.businesslogic.database.entities.PrommtPaymentRequestStatus;
import ie.torletec.www.businesslogic.database.facade.PrommtPaymentRequestStatusFacade;
import ie.torletec.www.businesslogic.json.PrommtPaymentEventDTO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

@Path("prommt")
@Stateless
@LocalBean
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PrommtResource {
    
    /**
     * One mapper per bean instance, reconfigured at the start of every event before it parses.
     */
    protected ObjectMapper mapper = new ObjectMapper();

    @EJB
    PrommtPaymentRequestStatusFacade prommtPaymentRequestFacade;
    private String secretKey = "YOUR_PROMMT_SECRET_KEY";
    
    @Context
    private UriInfo context;

    public PrommtResource() {
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("paymentrequestevent")
    public void handlePrommtPaymentEvent(@Context HttpHeaders httpheaders, String json) {
        // The X-Signature header and the raw body are only written to standard output here.
        String xSignature = httpheaders.getHeaderString("X-Signature");
        System.out.println("X-Signature : " + xSignature);
        try {
            System.out.println("json = " + json);

            // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets JSON fields that PrommtPaymentEventDTO
            // lacks be skipped instead of raising an exception.
            this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            PrommtPaymentEventDTO prommtPaymentEvent = this.mapper.readValue(json, PrommtPaymentEventDTO.class);
            System.out.println(this.mapper.writeValueAsString(prommtPaymentEvent));
            // Opens the JData connection and session settings before the status lookup and the
            // Sledger work below.
            initializeDBConnection();
            PrommtPaymentRequestStatus status = prommtPaymentRequestFacade.getPrommtPaymentRequestStatusByResourceId(prommtPaymentEvent.getResourceId());
            if (status != null) {
                // A status that is already PAID is only replaced by another PAID event
                if (prommtPaymentEvent.getEvent().contains("PAID")) {
                    status.setStatus(prommtPaymentEvent.getEvent());
                } else {
                    // Here the incoming event has no PAID in it, so it replaces only a stored
                    // status without PAID: a stored PAID_SUCCESS stays put when EXPIRED arrives,
                    // but a stored SENT becomes EXPIRED.
                    if (!status.getStatus().contains("PAID")) {
                        status.setStatus(prommtPaymentEvent.getEvent());
                    }
                }

                // Only an activation of type AUTOCHARGE_ACTIVATION that succeeded fetches the full
                // request details, and a blank or missing autocharge id leaves the plan id
                // unchanged.
                if ((prommtPaymentEvent.getType().equals("AUTOCHARGE_ACTIVATION")) && (prommtPaymentEvent.getEvent().contains("PAID_SUCCESS"))) {

                    PaymentRequestDetails pmdEvent = PrommtManager.getPaymentRequestDetails(prommtPaymentEvent.getResourceId());

                    if ((pmdEvent.getAutoCharge() != null) && (pmdEvent.getAutoCharge().getId() != null) && !(pmdEvent.getAutoCharge().getId().trim().isEmpty())) {
                        status.setAutochargePlanId(pmdEvent.getAutoCharge().getId());
                    }
                }

                // The status row is saved before any ledger change, so a ledger failure below does
                // not stop the status update being written.
                prommtPaymentRequestFacade.editReturningObj(status);

                if (prommtPaymentEvent.getEvent().contains("PAID_SUCCESS")) {
                    status.setStatus(prommtPaymentEvent.getEvent());                    
                    // A null or zero ledger id means no ledger entry is linked, and the ledger
                    // step is skipped.
                    if (status.getSledgerId() != null && status.getSledgerId() != 0) {
                        Sledger sledger = Sledger.findbyPK(status.getSledgerId());
                        // Move the VAT value into amount and outstanding, then clear the VAT
                        if (sledger.getVat().compareTo(BigDecimal.ZERO) != 0) {
                            // Amount takes the VAT value as is, and outstanding takes its absolute
                            // value. For example, a VAT of -25.50 gives amount -25.5, outstanding
                            // 25.5 and VAT 0. A VAT already at zero skips this, so a second
                            // PAID_SUCCESS event for the same entry leaves it alone.
                            sledger.setAmount(new BigDecimal(sledger.getVat().doubleValue()));
                            sledger.setOs(new BigDecimal(sledger.getVat().doubleValue()).abs());
                            sledger.setVat(BigDecimal.ZERO);
                            try {
                                // A failed save is logged and not rethrown, so the event handling
                                // still completes.
                                sledger.save();
                            } catch (JDataUserException ex) {
                                Logger.getLogger(PrommtResource.class.getName()).log(Level.SEVERE, "Failed to update sledger after prommt payment confirmation", ex);
                            }
                        }
                    }
                }

            } else {
                // An unknown resource id creates a new row for any event except SMS_INBOUND,
                // holding only the resource id and event name, with no ledger id or autocharge
                // plan.
                if (!prommtPaymentEvent.getEvent().equals("SMS_INBOUND")) {
                    PrommtPaymentRequestStatus newStatus = new PrommtPaymentRequestStatus();
                    newStatus.setResourceId(prommtPaymentEvent.getResourceId());
                    newStatus.setStatus(prommtPaymentEvent.getEvent());
                    prommtPaymentRequestFacade.editReturningObj(newStatus);

                }

            }

        } catch (JsonProcessingException ex) {
            // JsonProcessingException is a subclass of IOException, so it must be caught first, or
            // the code will not compile.
            Logger.getLogger(PrommtResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PrommtResource.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts XML content and does nothing with it.
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }

    /**
     * Runs on every event. It loads the ini file, opens the connection named TEST, sets the base
     * currency from the home currency, reloads application properties, and makes operator 1 the
     * session operator.
     */
    private void initializeDBConnection() {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        Operator operator = Operator.findbyPK((short) 1);
        SystemInfo.setOperatorOnly(operator);
    }

}
