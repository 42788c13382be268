/*
 * Returns all job types as JSON from the getall endpoint. Entities are read with the
 * WsJobType.findAll named query and converted to WsJobTypeBean objects by WsJobTypeFactory, so
 * clients receive beans rather than entities.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.WsJobTypeBean;
import ie.torletec.www.businesslogic.factory.WsJobTypeFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.List;

import javax.ejb.EJB;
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
@Path("/wsjobtype")
public class WsJobTypeResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    @EJB
    private WsJobTypeFactory wsJobTypeFactory;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    @SuppressWarnings("unchecked")
    public List<WsJobTypeBean> getSimpleTenderBeans() {

        // The BYPASS retrieve-mode hint makes JPA read from the database instead of the shared
        // cache, so job types changed elsewhere show up on the next call.
        Query query = em.createNamedQuery("WsJobType.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        // getResultList gives a raw List that is handed to the factory unchecked; an empty result
        // gives the factory an empty list.
        List<WsJobTypeBean> beans = wsJobTypeFactory.produceBeans(query.getResultList());

        return beans;
    }
}
