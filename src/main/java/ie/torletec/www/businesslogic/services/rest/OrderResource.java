/*
 * Exposes /order endpoints that fetch customer orders for a depot, optionally narrowed to one
 * customer code, through the order facade. The injected OrderBeanFactory converts the orders into
 * DocumentBean lists, which are returned as JSON. Both lookups carry @Secured.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.database.entities.CustOrder;
import ie.torletec.www.businesslogic.database.facade.CustOrderFacade;
import ie.torletec.www.businesslogic.factory.OrderBeanFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.security.Secured;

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
import javax.ws.rs.PathParam;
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
@Path("/order")
public class OrderResource {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    /**
     * Both injected beans are container-managed: the facade runs the order queries and the factory
     * maps each CustOrder to a DocumentBean.
     */
    @EJB
    private CustOrderFacade custOrderFacade;
    @EJB
    private OrderBeanFactory orderBeanFactory;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallfordepot/{id}")
    public List<DocumentBean> getContractsForDepot(@PathParam("id") Integer id) {
        // The path id is used as the depot number; JAX-RS rejects a non-numeric segment before
        // this method runs.
        Integer depot = id;
        List<CustOrder> orders = custOrderFacade.getOrdersForDepot(depot);
        // The factory receives whatever list the facade returns and decides how each order is
        // represented.
        return orderBeanFactory.produceBeans(orders);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallforcustomer/{depot}/{customercode}")
    public List<DocumentBean> getContractsForDepotCustomerCode(@PathParam("depot") Integer depot, @PathParam("customercode") String customerCode) {

        // The customer code is passed as the string that appears in the path, alongside the depot.
        List<CustOrder> orders = custOrderFacade.getOrdersForDepotCustomerCode(depot, customerCode);
        return orderBeanFactory.produceBeans(orders);
    }

    /**
     * Retrieves representation of an instance of ie.torletec.www.businesslogic.services.rest.OrderResource
     * @return an instance of java.lang.String
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of OrderResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }
}
