/*
 * Lists hire department groups as JSON under /hiredeptgroup/getall. A JPA named query that skips
 * the shared cache supplies the rows, and SimpleHireDeptGroupBeanFactory converts them into simple
 * beans before they are returned.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.SimpleHireDeptGroupBean;
import ie.torletec.www.businesslogic.factory.SimpleHireDeptGroupBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

/**
 * REST Web Service
 *
 */
@Stateless
@LocalBean
@Path("/hiredeptgroup")
public class HireDeptGroupResource
{
    /**
     * Injected by the container for the BusinessLogicServicesPU persistence unit and used only by
     * the getall query.
     */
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
    public List<SimpleHireDeptGroupBean> getDepts()
    {       
        // The BYPASS retrieve-mode hint makes JPA read current rows from the database, and the
        // named query sets the order of the results.
        Query query = em.createNamedQuery("HireDeptGroup.findAllOrderByDescrAsc").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        // The static factory maps each entity in the result to a SimpleHireDeptGroupBean.
        List<SimpleHireDeptGroupBean> depts = SimpleHireDeptGroupBeanFactory.produceBeans(query.getResultList());

        return depts;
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
