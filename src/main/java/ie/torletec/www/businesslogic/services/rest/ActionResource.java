/*
 * Serves the REST paths under jpointaction for actions, their priorities and their types. The
 * priority list is read through ActionPriorityFacade and turned into beans by
 * ActionPriorityFactory. Action types are read straight from the persistence unit by a named query
 * and returned as entities, and the type frequency comes from ActionTypeFacade. Operations marked
 * @Secured run only after AuthenticationFilter has accepted a Bearer token; a missing or rejected
 * token is answered 401 before the method is reached.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.bean.ActionBeanSearchFilterBean;
import ie.torletec.www.businesslogic.bean.ActionPriorityBean;
import ie.torletec.www.businesslogic.bean.ServiceJobEventSearchFilterBean;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.businesslogic.database.facade.ActionFacade;
import ie.torletec.www.businesslogic.database.facade.ActionPriorityFacade;
import ie.torletec.www.businesslogic.database.facade.ActionTypeFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.factory.ActionPriorityFactory;
import ie.torletec.www.businesslogic.json.ActionTypeFrequencyDTO;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.actionbeanmanager.ActionBeanManager;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

@Path("jpointaction")
public class ActionResource {

    /**
     * Injected by the container for the BusinessLogicServicesPU unit; used here only for the
     * action type query.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;   
    @Context
    private UriInfo context;
    @EJB    
    private WsJobFacade wsJobFacade;
    @EJB    
    private ActionFacade actionFacade;
    
    protected ObjectMapper mapper = new ObjectMapper();

    private ActionBeanManager actionBeanManager = new ActionBeanManager();
    
    /**
     * Supplies the counts returned by actiontype/getfrequency.
     */
    @EJB
    private ActionTypeFacade actionTypeFacade;
    
    /**
     * Source of the priority records that actionPriorityFactory converts.
     */
    @EJB
    private ActionPriorityFacade actionPriorityFacade;

    /**
     * Converts the priority records into the beans sent to the client.
     */
    @EJB
    private ActionPriorityFactory actionPriorityFactory;
    
    /**
     * Creates a new instance of ActionResource
     */
    public ActionResource() {
    }
    
    @POST    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("getactionsforcalendarformonthbydate")
    public List<ActionBean> getActionBeansForCalendarForMonth(ServiceJobEventSearchFilterBean filter){
        return new ArrayList<ActionBean>();
    }
    
    @POST    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("getactionsforphoneforoperator")
    public List<ActionBean> getActionBeansForPhoneForOperator(ActionBeanSearchFilterBean filter){
        List<ActionBean> actionBeans = new ArrayList<ActionBean>();
        
        return actionBeans;
    }
    
        @POST    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("getallactionsforperiod")
    public List<ActionBean> getActionBeansForPhoneForAllOperator(ActionBeanSearchFilterBean filter){
        return new ArrayList<ActionBean>();
    }
    
     @POST    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/create")
    public ReturnDTO postCreateAction(ActionBean bean){
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        return returnDTO;
    }
    
         
    @DELETE    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/delete/{id}")
    public ReturnDTO postDeleteAction(@PathParam("id") Integer id){
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        return returnDTO;
    }
    
             
    @GET    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/checkchildren/{id}")
    public boolean getCheckIncompletedChildrenActions(@PathParam("id") Integer id){
        return true;
    }
    
         
    @GET    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/getchildren/{id}")
    public List<ActionBean> getChildrenActionsForActionId(@PathParam("id") Integer id){
        return new ArrayList<ActionBean>();
    }
    
    @GET    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("priority/getall")
    public List<ActionPriorityBean> getActionPriorityBeans() {
        List<ActionPriorityBean> beans = new ArrayList<ActionPriorityBean>();
        // The bean list comes whole from the factory, in the order it produces from the facade's
        // priority list.
        beans = this.actionPriorityFactory.produceBeans( this.actionPriorityFacade.getPriorityList());
        return beans;        
    }
    
    /**
     * Returns the ActionType entities themselves, so the JSON carries whatever fields those
     * entities expose.
     */
    @GET    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("actiontype/getall")
    public List<ActionType> getWebDiaryActionTypeBeans() {
        Query query;
        // Looks the query up by name in the persistence unit. If no query named ActionType.findAll
        // is defined, JPA throws IllegalArgumentException here and the request fails.
        query = em.createNamedQuery("ActionType.findAll");
        // Runs as an untyped query, so the list is returned unchecked as List<ActionType>.
        return query.getResultList();        
    }
    
    @GET    
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("actiontype/getfrequency")
    public List<ActionTypeFrequencyDTO> getActionTypeFrequency() {
        // Passes the facade's list through unchanged.
        return this.actionTypeFacade.getActionTypeFrequency();        
    }

    @GET
    @Produces({"application/xml"})
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of ActionResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes({"application/xml"})
    public void putXml(String content) {
    }
}
