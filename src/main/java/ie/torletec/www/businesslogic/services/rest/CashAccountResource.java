/*
 * Exposes two secured JSON GET endpoints under /cashaccount. One returns the Nominal list supplied
 * by the injected CashAccountFacade. The other returns the payment types built by a new
 * PaymentMethodDefinitions. Neither endpoint uses request data, and no state is kept between calls
 * beyond the container-injected and field-initialised helpers.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.PaymentTypeBean;
import ie.torletec.www.businesslogic.database.entities.Nominal;
import ie.torletec.www.businesslogic.database.facade.CashAccountFacade;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;
import ie.torletec.www.businesslogic.utilities.definitions.PaymentMethodDefinitions;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/cashaccount")
public class CashAccountResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;    
    private DateFormatUtility date = new DateFormatUtility();
    
    @EJB
    private CashAccountFacade cashAccountFacade;

    private ObjectMapper objectMapper = new ObjectMapper();    
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcashaccounts/")
    public List<Nominal> getSimpleContactBeans(@PathParam("id") String id){
        // The facade's list is returned as is, so its entries and order come entirely from
        // getCashAccounts, and the JAX-RS runtime serialises it to JSON.
        List<Nominal> nominals = cashAccountFacade.getCashAccounts();
        
        return nominals;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getpaymentmethods/")
    public List<PaymentTypeBean> getPaymentTypeBeans(){

        // A fresh definitions object is built on every request, and its getPaymentMethods list is
        // exactly what the client receives.
        PaymentMethodDefinitions definitions = new PaymentMethodDefinitions();
        return definitions.getPaymentMethods();
    }    
    
}
