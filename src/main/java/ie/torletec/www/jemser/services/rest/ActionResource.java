/*
 * Serves the secured JSON endpoints under /action for priorities, action types and web-diary
 * actions. Priorities come from the facade and go through the factory to become beans, and the two
 * action-type lists come straight from named JPA queries on the injected EntityManager. Create and
 * delete are passed to WebDiaryManager, and search is passed to JemserActionManager. Request
 * bodies arrive as raw strings and are parsed here with the Jackson mapper. Create and delete
 * report their outcome in a ReturnDTO whose status is SUCCESS or FAILURE, rather than as an HTTP
 * error.
 */
package ie.torletec.www.jemser.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.ActionPriorityBean;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.businesslogic.database.facade.ActionPriorityFacade;
import ie.torletec.www.businesslogic.factory.ActionPriorityFactory;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.services.rest.DocumentResource;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;
import ie.torletec.www.jemser.utilities.webdiarymanager.JemserActionManager;
import ie.torletec.www.jemser.utilities.webdiarymanager.WebDiaryManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.ws.rs.core.UriInfo;

/**
 * REST Web Service
 *
 */

@Stateless
@LocalBean
@Path("/action")
public class ActionResource {
    
        /**
         * Container-injected EntityManager for the BusinessLogicServicesPU unit, which this class
         * uses to run the named ActionType queries.
         */
        @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Context
    private UriInfo context;
    
    /**
     * Unknown-property handling is set on this mapper just before each read, not here, so every
     * parse below ignores JSON fields that the target class does not declare.
     */
    protected ObjectMapper mapper = new ObjectMapper();

    @EJB 
    private ActionPriorityFacade actionPriorityFacade;
    @EJB
    private ActionPriorityFactory actionPriorityFactory;
    @EJB
    private WebDiaryManager webDiaryManager;
    
    @EJB
    private JemserActionManager jemserActionManager;
    
     /**
      * Returns the factory's result, built from the facade's priority list, so the empty list made
      * first is always replaced.
      */
     @GET
    @Secured
    @Produces("application/json")
    @Path("priority/getall")
    public List<ActionPriorityBean> getActionPriorityBeans(){
                List<ActionPriorityBean> beans = new ArrayList<ActionPriorityBean>();
                beans  = actionPriorityFactory.produceBeans( actionPriorityFacade.getPriorityList() );
                return beans;
            
    }
    
     @GET
    @Secured
    @Produces("application/json")
    @Path("actiontype/servicecrm/getall")
    public List<ActionType> getServiceCRMActionTypeBeans(){
        // The named query is defined on the ActionType entity, and its untyped result list is
        // returned and serialized as entities, not beans.
        Query query = em.createNamedQuery( "ActionType.findServiceCRMActionTypes" );
        return query.getResultList();
    }
    
    @GET
    @Secured
    @Produces("application/json")
    @Path("actiontype/webdiary/getall")
    public List<ActionType> getWebDiaryActionTypeBeans(){
        Query query = em.createNamedQuery( "ActionType.findWebDiaryActionTypes" );
        return query.getResultList();
    }
    
    /**
     * Reports the outcome in the body instead of failing the request: any exception, including the
     * NumberFormatException that an id such as "abc" raises, sets status FAILURE with that
     * exception's message.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("delete/{id}")
    public ReturnDTO deleteAction(@PathParam("id") String id){
                ReturnDTO returnDTO = new ReturnDTO();
                returnDTO.setStatus( "SUCCESS" );
             try{
                  webDiaryManager.deleteAction(new Integer(id));
             }catch (Exception ex){
                 returnDTO.setStatus( "FAILURE" );
                 returnDTO.setErrorMessage( ex.getLocalizedMessage() );
             }
           return returnDTO;
    }
    
    /**
     * Takes the body as plain text and parses it here, so a malformed or mismatched JSON payload
     * becomes a FAILURE ReturnDTO instead of a provider error.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/create")
    public ReturnDTO postCreateAction( String dtoJson ) {
        // Status starts as SUCCESS and is overwritten only by the catches below.
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        
        try {
            // Without this setting, a JSON field missing from JemserActionBean would raise
            // JsonMappingException and the create would be reported as FAILURE.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JemserActionBean jemserActionBean = mapper.readValue(dtoJson,
                    JemserActionBean.class);
            
            webDiaryManager.createOrUpdateAction(jemserActionBean);
        } catch (com.fasterxml.jackson.core.JsonParseException e) {
            returnDTO.setStatus("FAILURE");
            returnDTO.setErrorMessage(e.getLocalizedMessage());

        } catch (com.fasterxml.jackson.databind.JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            returnDTO.setErrorMessage(e.getLocalizedMessage());
        } catch (java.io.IOException e) {
            returnDTO.setStatus("FAILURE");
            returnDTO.setErrorMessage(e.getLocalizedMessage());
        } catch (SecurityException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
            returnDTO.setStatus("FAILURE");
            returnDTO.setErrorMessage(ex.getLocalizedMessage());
        } catch (IllegalStateException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
            returnDTO.setStatus("FAILURE");
            returnDTO.setErrorMessage(ex.getLocalizedMessage());
        }

        return returnDTO;
    }

     /**
     * Creates a new instance of ActionResource
     */
    public ActionResource() {
    }

    /**
     * Retrieves representation of an instance of ie.torletec.www.jemser.services.rest.ActionResource
     * @return an instance of java.lang.String
     */
    @GET
    @Produces("application/xml")
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of ActionResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }
    
    
    /**
     * Parses the body into WebDiaryRequestSearchBean and returns JemserActionManager's matches.
     * JSON errors are rethrown wrapped in RuntimeException, and the two unchecked exceptions below
     * are logged and give an empty list.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("getall/search")
    public List<JemserActionBean> getWebDiaryActionTypeBeansForSearchCriteria(String dtoJson) {
        System.out.println( dtoJson );
        try {
           mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
          WebDiaryRequestSearchBean webDiaryRequestSearchBean = mapper.readValue(dtoJson,
                  WebDiaryRequestSearchBean.class);
          return jemserActionManager.getJemserActionBeans(webDiaryRequestSearchBean);
        } catch (JsonParseException e) {
            throw new RuntimeException(e);
        } catch (JsonMappingException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SecurityException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalStateException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }       
        // Reached only after the SecurityException or IllegalStateException catch has logged.
        return new ArrayList<JemserActionBean>();
    }
}
