/*
 * Serves hire rates as JSON under /hrates, either the full list or the rates selected by a
 * timestamp given in the path. Both endpoints delegate to HratesFacade, which already returns
 * SimpleHRatesBeans; the timestamp route first runs the path string through DateFormatUtility.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.SimpleHRatesBean;
import ie.torletec.www.businesslogic.database.facade.HratesFacade;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/hrates")
public class HRatesResource
{
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @Context
    UriInfo uriInfo;
    
    @Context
    Request request;
    
    /**
     * All rate lookups go through this facade; the EntityManager is not used by the shown
     * endpoints.
     */
    @EJB
    private HratesFacade hratesFacade;
    
    /**
     * Converts the {date} path segment before it reaches the facade's timestamp query.
     */
    private DateFormatUtility date = new DateFormatUtility();
        
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<SimpleHRatesBean> getHRates()
    {
        // The facade returns finished beans, so this method adds no mapping.
        List<SimpleHRatesBean> rates = hratesFacade.findAllHrates();

        return rates;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall/timestamp/{date}")
    public List<SimpleHRatesBean> getHRatesByTstamp(@PathParam("date") String tStamp)
    {      
        // The raw path string is converted first, and the facade then filters rates on the
        // converted timestamp.
        List<SimpleHRatesBean> rates = hratesFacade.findAllHratesByTStamp(date.convertDate(tStamp));
        
        return rates;
    }

    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml()
    {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content)
    {
    }
}
