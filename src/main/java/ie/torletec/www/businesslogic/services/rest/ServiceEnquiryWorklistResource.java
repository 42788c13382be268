/*
 * Serves GET /serviceEnquiryWorklist/getall, which is marked @Secured and returns every service
 * enquiry worklist entry as JSON. It reads the entities through the facade's findAllNonCached and
 * converts them with ServiceEnquiryWorklistBeanFactory.getServiceEnquiryWorklistBeans, which is
 * the list it returns.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.rascor.json.ServiceEnquiryWorklistBean;
import ie.torletec.www.businesslogic.rascor.json.factory.ServiceEnquiryWorklistBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/serviceEnquiryWorklist")
public class ServiceEnquiryWorklistResource {
    
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;
    
    @Context
    UriInfo uriInfo;

    @Context
    Request request;
    
    public ServiceEnquiryWorklistResource() {
    }
    
    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("getall")
    public List<ServiceEnquiryWorklistBean> getServiceEnquiryWorklistBeans(){
                
        // The whole worklist is fetched each time, with no filter or paging applied here.
        List<ServiceEnquiryWorklist> serviceEnquiryWorklists = serviceEnquiryWorklistFacade.findAllNonCached();
        
        List<ServiceEnquiryWorklistBean> serviceEnquiryWorklistBeans = ServiceEnquiryWorklistBeanFactory.getServiceEnquiryWorklistBeans(serviceEnquiryWorklists);
        
        return serviceEnquiryWorklistBeans;               
    }
    
    
}
