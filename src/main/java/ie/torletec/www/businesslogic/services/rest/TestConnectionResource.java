/*
 * Lets a client check that the service is reachable: GET connection/test always answers true.
 * Unlike the other resources, it carries no @Secured annotation.
 */
package ie.torletec.www.businesslogic.services.rest;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

/**
 * REST Web Service
 */
@Stateless
@LocalBean
@Path("/connection")
public class TestConnectionResource {

    @Context
    UriInfo uriInfo;
    
    /**
     * Returns true if called
     * @return true
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("test")
    public boolean testConnection() {
        
        return true;
    }
}
