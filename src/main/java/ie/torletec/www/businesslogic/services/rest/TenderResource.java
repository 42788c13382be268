/*
 * Returns every Tender entity as JSON from the getall endpoint. The Tender.findAll named query
 * runs with the standard JPA retrieve-mode hint set to BYPASS. The entities are serialized as they
 * are, without conversion to beans.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.Tender;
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
@Path("/tender")
public class TenderResource {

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
    @SuppressWarnings("unchecked")
    public List<Tender> getSimpleTenderBeans() {
        //bypass the cache so the latest tenders are read
        Query query = em.createNamedQuery("Tender.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        // With BYPASS, JPA reads the rows from the database rather than the shared cache, though
        // entities already managed in this persistence context are still reused.
        List<Tender> tenders = (List<Tender>) query.getResultList();

        return tenders;
    }
}
