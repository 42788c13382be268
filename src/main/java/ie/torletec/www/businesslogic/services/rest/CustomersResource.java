/*
 * Serves customer data as JSON under /customer, with every endpoint marked @Secured. Reads go
 * either straight to JPA named queries on the injected EntityManager or through CustFacade, and
 * the results are then turned into beans by the factories or wrapped into document elements.
 * Customers are created in one of two ways: "create" persists a Cust entity through JPA, while
 * "createcustomerfrombean" uses the accounting library's Customer. That second path first sets up
 * the library's static configuration, database connection, operator and depot, and it must do so
 * before any lookup.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.CustAgedDebtBean;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.factory.CombinedCustomerBeanFactory;
import ie.torletec.www.businesslogic.factory.CustAgedDebtBeanFactory;
import ie.torletec.www.businesslogic.factory.DocWrapperFactory;
import ie.torletec.www.businesslogic.json.CustomerActionFrequencyDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.customer.GenerateCustomerCode;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.JAXBElement;

/**
 * REST Web Service
 *
 */
@Stateless
@LocalBean
@Path("/customer")
public class CustomersResource
{
    /**
     * Turns the timestamp path segment into the value that the facade's timestamp query expects.
     */
    private DateFormatUtility date = new DateFormatUtility();
    
    /**
     * Used for the named-query reads, the count and persist, all within the container's
     * transaction for this stateless bean.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @EJB
    private CustFacade custfacade;
    
    @EJB
    private CustAgedDebtBeanFactory custAgedDebtBeanFactory; 
    
    @EJB
    private DocWrapperFactory docWrapperFactory;
    
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    public List<Cust> getCustomers()
    {
        // The entities from "Cust.findAll" are returned as they are, so the JSON shape is whatever
        // the Cust mapping serializes.
        List<Cust> customers = em.createNamedQuery("Cust.findAll").getResultList();
         
        return customers;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("combinedcustomers/{id}")
    public List<CombinedCustomerBean> getCombinedCustomerBeans(@PathParam("id") String id)
    {
        Query query = em.createNamedQuery("Cust.findGreaterThanId");
        // A non-numeric id makes the Integer constructor throw NumberFormatException before the
        // query runs.
        query.setParameter("id", new Integer(id));
        List<Cust> customers = query.getResultList();
        // The static factory maps each Cust entity to a CombinedCustomerBean, so the client never
        // receives raw entities on this path.
        List<CombinedCustomerBean> combinedCustomerBeans = CombinedCustomerBeanFactory.produceBeans(customers);
        
        return combinedCustomerBeans;
    }
    
    /**
     * Customers for live, each wrapped in a document element.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("combinedcustomerswrapped")
    public List<Object> getCombinedWrappedCustomerBeans(@PathParam("id") String id)
    {
        List<Object> customers = new ArrayList<>();
                      
        // The facade's list replaces the empty list created above, and the docWrapperFactory then
        // wraps each element into a document element.
        customers = custfacade.findAllCustForLive();
          
        List<Object> docs = docWrapperFactory.wrapListWithDocElement(customers);
                                
        return docs;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("combinedcustomers/timestamp/{date}")
    public List<CombinedCustomerBean> getCombinedCustomerBeansByTimestamp(@PathParam("date") String tStamp)
    {         
        // The facade runs its query with the converted timestamp and already returns
        // CombinedCustomerBeans, so no factory step follows.
        List<CombinedCustomerBean> customers = custfacade.findAllCustByTimeStamp(date.convertDate(tStamp));
        
        return customers;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("count")
    public String getCount()
    {
        // The count comes from loading every Cust row and taking the list size; it is sent back as
        // a plain digit string such as "42".
        int count = em.createNamedQuery("Cust.findAll").getResultList().size();        
 
        return String.valueOf(count);
    }
    
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("create")
    public Response putCustomer(JAXBElement<Cust> cust)
    { 
        // The JAXBElement only carries the posted JSON, so the Cust is taken out before any
        // defaulting happens.
        Cust entityCust = cust.getValue();
        // A customer sent without a depot (the JSON carries none) takes the server's own, the
        // "location" property, as CreateCustomer does.
        if (entityCust.getDepot() == null)
        {
            // Integer.valueOf throws NumberFormatException if the "location" property is missing
            // or not numeric.
            FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
            entityCust.setDepot(facadeManager.getDepotFacade().find(
                    Integer.valueOf(facadeManager.getConfiguration().getProperties().getProperty("location"))));
            // A locationPrimitive supplied by the client is kept; only an absent one is filled
            // from the chosen depot's code.
            if (entityCust.getLocationPrimitive() == null)
                entityCust.setLocationPrimitive(entityCust.getDepot().getCod());
        }
        
        try
        {
            // Any failure during persist or flush, such as a constraint violation, is caught below
            // and rethrown as a 500 with the original exception as its cause.
            long custId = persist(entityCust);
            
            // Both path segments hold the same generated id, because persist returns that id; for
            // id 57 the Location is "/57/57".
            return Response.created(URI.create("/" + custId + "/" + entityCust.getId())).build();
        }
        catch(Exception e)
        {
            throw new WebApplicationException(e,Response.Status.INTERNAL_SERVER_ERROR);
        }
    }
    
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("createcustomerfrombean")
    public String putCustomer(CombinedCustomerBean cust)
    { 
        
        // The library keeps its configuration and connection in static state, so these three calls
        // must come before findbyPK and before the save.
        Configuration.create("BusinessLogicServices.ini");
        String schema = "TEST";
        DBConnection.newConnection(schema);
        ApplicationProperties.reload();
        
        // Operator 1 and depot 1 become the library's global operator and depot; the depot set
        // here is read again when the customer's depot is defaulted.
        Operator operator = Operator.findbyPK((short) 1);
        SystemInfo.setOperatorOnly(operator);
        Depot depot = Depot.findbyPK((short) 1);
        SystemInfo.setDepotOnly(depot);
        
        ie.galrirel.accounts.sales.Customer customer = null;
        customer = new ie.galrirel.accounts.sales.Customer();
        
        
        try
        {
            // The code seed is the first three characters of the name, for example "Acme Hire"
            // gives "Acm". A shorter name throws StringIndexOutOfBoundsException and a null name
            // throws NullPointerException, and neither is caught by the JDataUserException
            // handler.
            GenerateCustomerCode generateCustomerCode = new GenerateCustomerCode(
                    cust.getName().substring(0, 3));

            customer.setCod(generateCustomerCode.getAutoGeneratedCode());
            customer.setNam(cust.getName());
            customer.setAdd1(cust.getAdd1());
            customer.setAdd2(cust.getAdd2());
            customer.setAdd3(cust.getAdd3());
            customer.setAdd4(cust.getAdd4());
            customer.setSalesDisc(new BigDecimal("0.00"));
            customer.setUpdateSearch(true);

            // A depot of 0 counts as unset, and it is replaced by the acdepot of the global depot
            // set above.
            if (customer.getDepot() == 0)
            {
                customer.setDepot(SystemInfo.getDepot().getAcdepot());
            }

            // If the library rejects the save with JDataUserException, the method returns null and
            // JAX-RS sends a response with no body.
            customer.saveAllDetails();
            

        }
        catch(JDataUserException ex)
        {
            return null;
        }
        
        // The result is the saved id, the generated code and the account type, each separated by
        // one space.
        return customer.getId() + " " + customer.getCod() + " " + customer.getAccountType();
    }
    
    /**
     * Flushing forces the insert inside the current transaction, so an id generated by the
     * database is set before getId is read.
     */
    private long persist(Cust cust)
    {
        em.persist(cust);
        em.flush();
        System.out.println("The cust id is: " + cust.getId());
        
        // The id is narrowed to int and then widened back to long for the caller.
        return cust.getId().intValue();
    } 
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcustageddebt/{cust}")
    public List<CustAgedDebtBean> getCustomerAgedDebt(@PathParam("cust") String cust)
    {
        List<CustAgedDebtBean> beans = new ArrayList<>();
        
        // parseInt throws NumberFormatException for a non-numeric customer id. The facade's
        // aged-debt rows are converted to beans by the injected factory, and the result replaces
        // the empty list created above.
        beans = custAgedDebtBeanFactory.produceBeans(custfacade.getCustomerAgedDebt(Integer.parseInt(cust)));
        
        return beans;
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcustbyactionfrequency")
    public List<CustomerActionFrequencyDTO> getCustomerByActionFrequency()   
    {       
        // The facade's DTO list is returned unchanged.
        List<CustomerActionFrequencyDTO> custListByActionFrequency = custfacade.getCustomerByActionFrequency();        
                
        return custListByActionFrequency;
    }
}
