/*
 * Returns every customer location as SimpleCustomerLocationBean JSON from one secured GET endpoint
 * under /customerlocation. It runs a named JPA query on the injected EntityManager and converts
 * the resulting entities through SimpleCustomerLocationBeanFactory.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.SimpleCustomerLocationBean;
import ie.torletec.www.businesslogic.factory.SimpleCustomerLocationBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/customerlocation")
public class CustomerLocationResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;    
        
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<SimpleCustomerLocationBean> getSimpleCustomerLocationBeans(){
        // The standard JPA retrieve-mode hint set to BYPASS makes the query read rows from the
        // database instead of the shared second-level cache, so changes made outside this
        // persistence unit appear on the next call.
        Query query = em.createNamedQuery("CustomerLocation.findAll").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        return SimpleCustomerLocationBeanFactory.produceBeans(query.getResultList());
    }
    
}
