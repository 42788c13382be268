/*
 * Lists every depot as JSON under /depot/getall and sends back the Depot entities directly from a
 * JPA named query.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.Depot;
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

/**
 * REST Web Service
 */
@Stateless
@LocalBean
@Path("/depot")
public class DepotResource
{
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @Context
    UriInfo uriInfo;
    
    @Context
    Request request;
    
    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("getall")
    public List<Depot> getSimpleDepotBeans()
    {
        // With the standard JPA retrieveMode hint set to BYPASS, the rows are read from the
        // database rather than the shared cache, so recent changes show up.
        Query query = em.createNamedQuery("Depot.findAll").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        List<Depot> depots = query.getResultList();

        return depots;
    }
}
