/*
 * Serves price list data as JSON under the /pricelist path. One endpoint returns every Pricelist
 * entity read straight from the database through a named query. The other turns its {date} path
 * segment into a date with the shared DateFormatUtility and returns the detail beans that
 * PricelistDetFacade finds for that timestamp.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.PriceListDetailBean;
import ie.torletec.www.businesslogic.database.entities.Pricelist;
import ie.torletec.www.businesslogic.database.facade.PricelistDetFacade;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/pricelist")
public class PricelistResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    @EJB
    PricelistDetFacade pricelistDetFacade;

    /**
     * Created once per bean instance and reused by every request that instance handles.
     */
    private DateFormatUtility date = new DateFormatUtility();

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<Pricelist> getSimplePolicyBeans() {
        // The BYPASS retrieve-mode hint is standard JPA: results are read from the database rather
        // than the shared cache, so rows changed outside this persistence unit show up. The method
        // returns these raw entities, not beans.
        Query query = em.createNamedQuery("Pricelist.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        List<Pricelist> pricelists = query.getResultList();

        return pricelists;
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/details/getall/timestamp/{date}")
    public List<PriceListDetailBean> getPriceListDetailsByTstamp(@PathParam("date") String tStamp) {
        // The path text is parsed only by convertDate, so the accepted format and the handling of
        // an unparseable value are decided there.
        return pricelistDetFacade.findAllPriceListDetailsByTStamp(date.convertDate(tStamp));
    }
}
