/*
 * Serves customer site records as JSON under the /site path. Each endpoint reads Custsite rows,
 * either through a named JPA query on the injected EntityManager or through CustsiteFacade. The
 * rows are then turned into SimpleSiteBean objects, by SimpleSiteBeanFactory or by the facade
 * itself. Numeric path segments that arrive as strings are parsed to Integer before being bound,
 * so bad input fails before the query runs. Only sitesforcustomer passes its beans through
 * DocWrapperFactory; the other lookups return the bean list unwrapped.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.factory.DocWrapperFactory;
import ie.torletec.www.businesslogic.factory.SimpleSiteBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.util.List;
import java.util.Vector;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/site")
public class SiteResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    @EJB
    private CustsiteFacade custsiteFacade;
    @EJB
    private CustFacade custFacade;
    @EJB
    private DocWrapperFactory docWrapperFactory;
    private DateFormatUtility date = new DateFormatUtility();

    /**
     * Returns a list of sites which have identities greater than that provided
     *
     * @param id
     * @return
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("sitesgreaterthan/{id}")
    public List<SimpleSiteBean> getSimpleEquipmentBeans(@PathParam("id") String id) {

        Query query = em.createNamedQuery("Custsite.findGreaterThanId");
        // The path segment is parsed here, so "42" binds the Integer 42 while "4x" throws
        // NumberFormatException before the query is executed.
        query.setParameter("id", new Integer(id));
        List<Custsite> sites = (List<Custsite>) query.getResultList();
        // Entities are not returned directly; the factory maps them to SimpleSiteBean so only the
        // bean's fields reach the JSON output.
        return SimpleSiteBeanFactory.produceBeans(sites);
    }

    /**
     * get list of sites by customer cod and depot
     *
     * @param cust
     * @param depot
     * @return
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("sitesforcustomer/{cust}/{depot}")
    @SuppressWarnings("unchecked")
    public List<Object> getSitesForCustomer(@PathParam("cust") String cust, @PathParam("depot") String depot) {

        //perhaps not exactly 'restfull', and accessing db directly here may not be good practice
        Query query = em.createNamedQuery("Custsite.findByCustomerCodeAndDepot");
        query.setParameter("cod", cust);
        query.setParameter("depot", new Integer(depot));
        List<Custsite> sites = (List<Custsite>) query.getResultList();
        // A List<SimpleSiteBean> is not a List<Object> under Java generics, so the beans are
        // copied into an Object list to match what wrapListWithDocElement accepts.
        List<Object> addList = new Vector<>();
        addList.addAll(SimpleSiteBeanFactory.produceBeans(sites));

        //wrap in doc object
        List<Object> beans = docWrapperFactory.wrapListWithDocElement(addList);
        //return a list of site bean objects.

        return beans;
    }

    /**
     * Runs the same named query as sitesforcustomer but takes depot first in the path and returns
     * the plain bean list. Here JAX-RS converts depot to Integer itself, so a non-numeric depot is
     * rejected by the runtime with a 404 before the method is entered.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcustomersites/{depot}/{cod}")
    @SuppressWarnings("unchecked")
    public List<SimpleSiteBean> getCustomerSimpleSiteBeans(
            @PathParam("depot") Integer depot,
            @PathParam("cod") String cod) {
        Query query = em.createNamedQuery("Custsite.findByCustomerCodeAndDepot");
        query.setParameter("depot", depot);
        query.setParameter("cod", cod);

        List<Custsite> sites = (List<Custsite>) query.getResultList();

        List<SimpleSiteBean> beans = SimpleSiteBeanFactory.produceBeans(sites);

        return beans;
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsites/timestamp/{date}")
    public List<SimpleSiteBean> getSiteByTimestampBeans(@PathParam("date") String tstamp) {
// The raw path text is converted by DateFormatUtility, and the facade returns ready-made beans, so
// no factory step is needed here.
List<SimpleSiteBean> beans = custsiteFacade.findByTimestamp(date.convertDate(tstamp));

        return beans;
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
     * PUT method for updating or creating an instance of SiteResource
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }

}
