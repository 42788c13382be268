/*
 * Receives stock-take data as JSON and hands it to StockTakeManager. postStockTake parses the
 * request body into a DocumentBean, tolerating unknown properties, and only then calls
 * processStockTake. Any read or mapping problem is reported as a FAILURE status in the returned
 * ReturnDTO rather than as an HTTP error. registerzone passes the zone path segment straight to
 * the manager and returns its ReturnDTO unchanged. The bean declares bean-managed transactions, so
 * the container starts no transaction around these methods.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.stocktake.StockTakeManager;

import java.io.IOException;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.UserTransaction;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Stateless
@LocalBean
@Path("stocktake")
@TransactionManagement(TransactionManagementType.BEAN)
public class StockTakeResource {
    
    protected ObjectMapper mapper = new ObjectMapper();
    @EJB
    private StockTakeManager stockTakeManager;
    @Resource
    UserTransaction userTransaction;
    
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("stockcount/sync")
    public ReturnDTO postStockTake(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        // Status starts as SUCCESS and is changed only by the catch blocks below. Exceptions that
        // are not IOException, such as unchecked ones thrown from processStockTake, are not caught
        // here and leave the method.
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // JsonParseException and JsonMappingException are both subclasses of IOException, so
            // they are caught ahead of it; all three handlers set the same FAILURE status.
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            // Reached only when parsing succeeded, so the manager never receives the
            // default-constructed DocumentBean.
            stockTakeManager.processStockTake( documentBean);
            
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        }
        return returnDTO;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("registerzone/{zone}")
    public ReturnDTO registerZone(@PathParam("zone") String zone) {
        return stockTakeManager.registerZone(zone);
    }
    
    /**
     *
     * @return an instance of java.lang.String
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }
    
    /**
     * PUT method for updating or creating an instance of StockTakeResource
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }
    
}
