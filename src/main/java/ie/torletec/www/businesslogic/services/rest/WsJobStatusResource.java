/*
 * Returns all job status records as JSON from the getall endpoint. The work is left entirely to
 * WsJobStatusFactory.getWsJobStatus, which supplies the ready-made bean list. Nothing is read or
 * converted in this class.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.WsJobStatusBean;
import ie.torletec.www.businesslogic.factory.WsJobStatusFactory;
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

/**
 * REST Web Service
 */
@Stateless
@LocalBean
@Path("/wsjobstatus")
public class WsJobStatusResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    @EJB
    private WsJobStatusFactory wsJobStatusFactory;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    @SuppressWarnings("unchecked")
    public List<WsJobStatusBean> getSimpleTenderBeans() {
        //ask the job status factory for all the job status beans
        
        List<WsJobStatusBean> beans = wsJobStatusFactory.getWsJobStatus();

        // The factory's list is returned as it is, with no filtering, sorting or wrapping added
        // here.
        return beans;
    }
}
