/*
 * Looks up customer transactions from search criteria posted as JSON. The request body is
 * deserialized into a CustomerTransactionSearchBean, with unknown properties ignored. That bean is
 * passed to the injected TransactionBeanFactory, which produces the TransactionBean list. The
 * result goes back in a JAX-RS Response: 200 with the list on success, or 500 with no body when
 * the JSON cannot be read.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.TransactionBean;
import ie.torletec.www.businesslogic.factory.TransactionBeanFactory;
import ie.torletec.www.businesslogic.json.search.CustomerTransactionSearchBean;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * REST Web Service
 */
@Stateless
@LocalBean
@Path("/transactionview")
public class TransactionViewResource {
    
    protected ObjectMapper mapper = new ObjectMapper();
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    private DateFormatUtility date = new DateFormatUtility();
    
    /*
     *  Factories...
     */
    @EJB
    TransactionBeanFactory transactionBeanFactory;

    /**
     * returns customer transaction beans
     *
     * @param dtoJson
     * @return
     */
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcustomertransactions")
    public Response getCustomerTransactionBeans(String dtoJson) {
        
        // This default instance is replaced by the parsed one; if parsing fails, the method
        // returns before the default is used.
        CustomerTransactionSearchBean searchBean = new CustomerTransactionSearchBean();
        
        try {
            // Ignoring unknown properties lets clients send extra fields without the read failing.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            searchBean = mapper.readValue(dtoJson, CustomerTransactionSearchBean.class);
            
            
        } catch ( IOException ex) {
            // Any IOException, malformed JSON included, ends the request here, so the factory is
            // never called with unparsed criteria.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
        }
        
        List<TransactionBean> transactionBeans = transactionBeanFactory.produceBeans(searchBean);
        
        
        return Response.ok(transactionBeans).build();
    }
}
