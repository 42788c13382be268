/*
 * Serves every Policy entity as JSON from one secured GET endpoint, /policy/getall, by running a
 * named query through the container-injected entity manager. Each call is stateless and shares
 * nothing between requests.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.Policy;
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
@Path("/policy")
public class PolicyResource {
    
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    /**
     * The relative path joins the class path, so the full route is /policy/getall.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
			@Path("getall")
    public List<Policy> getSimplePolicyBeans() {
        // The BYPASS retrieve-mode hint makes JPA read the rows from the database and skip the
        // shared cache, so each call returns current data.
        Query query = em.createNamedQuery("Policy.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        // The raw result list is cast to List<Policy> unchecked. An empty table gives an empty
        // JSON array.
        return query.getResultList();
    }
}
