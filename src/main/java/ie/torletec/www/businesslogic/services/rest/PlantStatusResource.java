/*
 * Serves /plantstatus endpoints that return all plant statuses from the facade and run an
 * availability search. The search turns a posted search bean into table rows through
 * PlantAvailabilityTableRowsFactory. Both endpoints carry @Secured and exchange JSON.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.PlantAvailabilitySearchBean;
import ie.torletec.www.businesslogic.bean.PlantAvailabilityTableRowBean;
import ie.torletec.www.businesslogic.bean.PlantStatusBean;
import ie.torletec.www.businesslogic.database.facade.PlantStatusFacade;
import ie.torletec.www.businesslogic.factory.PlantAvailabilityTableRowsFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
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
@Path("/plantstatus")
public class PlantStatusResource {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
 
    @EJB
    private PlantStatusFacade plantStatusFacade;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<PlantStatusBean> getAllPlantStatus() {
        // The facade returns beans directly, so no conversion happens in this method.
        return plantStatusFacade.findAllPlantStatus();
    }
    
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("availability/search")
    public List<PlantAvailabilityTableRowBean> getPlantAvailabilityRows(PlantAvailabilitySearchBean searchBean) {
        // Both dates must be present, because toString is called on them and a missing date throws
        // before any rows are built.
        System.out.print("search words " + searchBean.getSearchWords());
        System.out.println("from " + searchBean.getFromDate().toString());
        System.out.println("to " + searchBean.getToDate().toString());

        // A new factory is created for each request rather than injected.
        PlantAvailabilityTableRowsFactory factory = new PlantAvailabilityTableRowsFactory();
        // The converted dates and the list from buildQueryDateList are only printed to the
        // console.
        Date fromDate = factory.buildUtilDate(searchBean.getFromDate());
        System.out.println("fromDate " + fromDate);
        Date toDate = factory.buildUtilDate(searchBean.getToDate());
        System.out.println("toDate " + toDate);
        List<Date> dateList = factory.buildQueryDateList(fromDate, toDate);

        for (Date each : dateList) {
            System.out.println("Date List Item " + each);
        }

        // The rows come from the search bean passed to the factory, not from the dates built
        // above.
        return factory.buildPlantAvailabilityTableRowBeanList(searchBean);
    }

}
