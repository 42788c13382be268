/*
 * Serves GET /serviceEnquiryType/getall, which is marked @Secured and returns every service
 * enquiry type as JSON. It reads every ServiceEnquiryType through the facade's findAllNonCached
 * and passes the list to ServiceEnquiryTypeBeanFactory.produceBeans to build the beans it returns.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.ServiceEnquiryTypeBean;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryType;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryTypeFacade;
import ie.torletec.www.businesslogic.factory.ServiceEnquiryTypeBeanFactory;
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
@Path("/serviceEnquiryType")
public class ServiceEnquiryTypeResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;

    @Context
    Request request;

    @EJB
    private ServiceEnquiryTypeFacade serviceEnquiryTypeFacade;

    public ServiceEnquiryTypeResource() {
    }

    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("getall")
    public List<ServiceEnquiryTypeBean> getServiceEnquiryTypeBeans() {

        // Every row is read on each request, and the entities are turned into beans before they
        // leave the service.
        List<ServiceEnquiryType> serviceEnquiryTypes = serviceEnquiryTypeFacade.findAllNonCached();

        List<ServiceEnquiryTypeBean> serviceEnquiryTypeBeans = ServiceEnquiryTypeBeanFactory.produceBeans(serviceEnquiryTypes);

        return serviceEnquiryTypeBeans;
    }
}
