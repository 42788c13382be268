/*
 * Exposes the whole system configuration table as JSON through the getconfig endpoint. The list
 * comes straight from the SystemConfig.findAll named query on the injected entity manager. The
 * entities themselves are serialized, with no bean conversion or filtering.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.SystemConfig;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("systemconfiguration")
public class SystemConfigurationResource {

    
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @Context
    private UriInfo context;
    @Context
    Request request;
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getconfig")
    public List<SystemConfig> getSystemConfiguration() {
        // The raw List from getResultList is returned through an unchecked conversion; an empty
        // table gives an empty list.
        return em.createNamedQuery("SystemConfig.findAll").getResultList();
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
     * PUT method for updating or creating an instance of
     * SystemConfigurationResource
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }
}
