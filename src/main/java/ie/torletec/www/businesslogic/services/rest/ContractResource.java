/*
 * Serves contract (Chead) data as JSON under /contract, looked up by depot, plant search,
 * customer, customer site, location and contract number, or change timestamp. Most endpoints fetch
 * Chead entities through CheadFacade and convert them into DocumentBean objects with the injected
 * ContractBeanFactory. The detail-line endpoints instead return DetailLineDTO lists straight from
 * the facade. Three endpoints call Configuration.create with BusinessLogicServices.ini and then
 * DBConnection.newConnection with TEST before querying. A final GET runs the outstanding-contract
 * email notification process on demand and answers with the text Success.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.www.businesslogic.bean.PlantSearchBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.factory.ContractBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.outstandingcontracts.OutstandingContractEmailNotificationManager;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.util.ArrayList;
import java.util.Date;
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
@Path("/contract")
public class ContractResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    @EJB
    private CheadFacade cheadFacade;
    @EJB
    private ContractBeanFactory contractBeanFactory;
    @EJB
    private CustFacade custFacade;
    @EJB
    private OutstandingContractEmailNotificationManager manager;


    /**
     * Creates a new instance of ContractResource
     */
    public ContractResource() {
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallfordepot/{id}")
    public List<DocumentBean> getContractsForDepot(@PathParam("id") String id){
        // The Depot is constructed here from its numeric code alone rather than loaded. new
        // Integer throws NumberFormatException on non-numeric text, while "7" yields a Depot with
        // code 7 for the facade.
        Depot depot = new Depot(new Integer(id));
        List<Chead> contracts = cheadFacade.getContractsForDepot(depot);
        return contractBeanFactory.produceBeans(contracts);
    }

    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)    
    @Path("getallforplant")
    public List<DocumentBean> getContractsForPlant(PlantSearchBean plantSearchBean){
        // The search criteria arrive as a JSON request body bound to PlantSearchBean, so this
        // lookup is a POST that consumes JSON.
        List<Chead> contracts = cheadFacade.getContractsForPlant(plantSearchBean);
        return contractBeanFactory.produceBeans(contracts);
    }
     
        
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getlivecontractsforcustomer/{id}")
    public List<DocumentBean> getContractsForDepot(@PathParam("id") Integer id){
        // The customer entity is loaded first because the facade selects live contracts from a
        // Cust object, not from a bare id.
        Cust cust = custFacade.find(id);
        List<Chead> contracts = cheadFacade.getLiveContractsForCustomer(cust);
        return contractBeanFactory.produceBeans(contracts);
    }
    
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getcontractforlocationandcontract/{location}/{contract}")
    public DocumentBean getContractForLocationAndContract(@PathParam("location") Integer location, @PathParam("contract") Integer contract){
        // Configuration and the TEST connection are set up on every request to this endpoint,
        // always ahead of the facade lookup.
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Chead chead = cheadFacade.findContractByLocationContractNumber(location, contract);
        // The single Chead found for the location and contract numbers becomes one DocumentBean,
        // not a list.
        return contractBeanFactory.createDocumentBeanFromChead(chead);
    }
 
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getlivecontractsforcustomerAndSite/{id}/{siteId}")
    public List<DocumentBean> getContractsForDepotCustomerAndSite(@PathParam("id") Integer id, @PathParam("siteId") Integer siteId){        
        Cust cust = custFacade.find(id);
        // Contracts are selected by the customer's depot code and customer code, then narrowed to
        // the requested site in memory.
        Query query = em.createNamedQuery("Chead.findByDepotAndCustomer");        
        query.setParameter("depot", cust.getDepot().getCod());
        query.setParameter("cod", cust.getCod()); 
        
        List<Chead> contracts = query.getResultList();
        List<Chead> siteContracts = new ArrayList<Chead>();
        for (Chead chead:contracts){
            // Contracts with no site are skipped before the comparison. With siteId 5, a contract
            // whose site id is 5 is kept, and one with site 6 or no site is dropped.
            if (chead.getCustsite() != null && siteId.equals(chead.getCustsite().getId())) {
                siteContracts.add(chead);
            }
        }
        // siteContracts is empty when no contract matches the site and is passed to the factory
        // all the same.
        return contractBeanFactory.produceBeans(siteContracts);
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallfordepotgreaterthan/timestamp/{location}/{date}")
    public List<DocumentBean> getContractsForDepotGreatherThanTimestamp(@PathParam("location") Integer location, @PathParam("date") String tStamp){
        // A local DateFormatUtility parses the timestamp text, and the facade then searches by the
        // location and that Date.
        DateFormatUtility date = new DateFormatUtility();
        Date formatDate = date.convertDate(tStamp);        
        List<Chead> contracts = cheadFacade.findAllCheadByTimeStamp(location, formatDate);
        return contractBeanFactory.produceBeans(contracts);
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getalllivedetaillinedtosgreaterthan/timestamp/{location}/{date}")
    public List<DetailLineDTO> getAllLiveDetailLineDTOsGreatherThanTimestamp(@PathParam("location") Integer location, @PathParam("date") String tStamp){  
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        DateFormatUtility date = new DateFormatUtility();
        Date formatDate = date.convertDate(tStamp);        
        // The facade's DetailLineDTO list is returned directly, without conversion through
        // ContractBeanFactory, after the same setup calls as above.
        return cheadFacade.findAllLiveDetailLineDTOByTimestamp(location, formatDate);
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getalllivedetaillinedtosbycustomer/{location}/{custid}")
    public List<DetailLineDTO> getLiveDetailLinesForDepotAndCustomer(@PathParam("location") Integer location, @PathParam("custid") Integer custId){  
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        // Uses the same configuration and connection setup as above, then returns the facade's
        // live detail lines for the location and customer id unchanged.
        return cheadFacade.findAllLiveDetailLineDTOByCustomer(location, custId);
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallforcustomer/{customer}")
    public List<DocumentBean> getLiveContractsForDepotAndCustomer(@PathParam("customer") String customer){
        
   
        // The customer is passed as raw path text, unlike the Integer ids that the other customer
        // endpoints take.
        List<Chead> contracts = cheadFacade.findAllCheadByCustomer(customer);
        return contractBeanFactory.produceBeans(contracts);
    }


    @GET
    @Produces({"application/xml"})
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of ContractResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes({"application/xml"})
    public void putXml(String content) {
    }



    
    
    @GET
    @Produces({"application/text"})    
    @Path("runoutstandingcontractemailnotification")
    public String testOutstandingContractEmailNotifications() {
        // The notification run happens synchronously inside this GET, so Success is returned only
        // when processing finishes without throwing.
        this.manager.processOutstandingContractEmailNotifications();      
        return "Success";
    }    
}
