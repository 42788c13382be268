/*
 * Serves print service data as JSON under the /printservice path. The getall endpoint does no
 * database work in this class. It returns whatever list SimplePrintServiceBeanFactory builds when
 * called with no arguments, so nothing from the request or the injected persistence objects
 * affects the result.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.SimplePrintServiceBean;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.factory.SimplePrintServiceBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.util.List;

import javax.ejb.EJB;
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

/**
 * REST Web Service
 */
@Stateless
@LocalBean
@Path("/printservice")
public class PrintServiceResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    @EJB
    private CustsiteFacade custsiteFacade;

    private DateFormatUtility date = new DateFormatUtility();

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<SimplePrintServiceBean> getSimpleEquipmentBeans() {
        // No input is passed, so every caller gets the same factory-built content for as long as
        // the factory's own data is unchanged.
        return SimplePrintServiceBeanFactory.produceBeans();
    }

    /**
     * XML representation of this resource; not implemented.
     * @throws UnsupportedOperationException always
     */
    @GET
    @Produces("application/xml")
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for this resource; the content is currently ignored.
     * @param content representation for the resource
     */
    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }
}
