/*
 * Serves secured JSON endpoints under webdiary for diary requests, request types, run categories
 * and a person's depot. Search, listing, create and delete go through WebDiaryManager. Request
 * types come from RequestTypeFacade and person data from PersonFacade. JSON bodies for search and
 * create are raw strings parsed with the Jackson mapper. Create returns a ResponseDTO that carries
 * the stored request as a WebDiaryBean, and delete returns a ReturnDTO status.
 */
package ie.torletec.www.jemser.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.services.rest.DocumentResource;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RunCategory;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.database.facade.RequestTypeFacade;
import ie.torletec.www.jemser.json.PersonBean;
import ie.torletec.www.jemser.json.RequestTypeBean;
import ie.torletec.www.jemser.json.ResponseDTO;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;
import ie.torletec.www.jemser.utilities.webdiarymanager.WebDiaryManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * REST Web Service
 *
 */
@Path("webdiary")
@Stateless
@LocalBean
public class WebDiaryResource {

    @Context
    private UriInfo context;
    
    /**
     * Reconfigured before every read so that JSON fields the target bean lacks are skipped instead
     * of failing the parse.
     */
    protected ObjectMapper mapper = new ObjectMapper();

    @EJB
    private WebDiaryManager webDiaryManager;
    @EJB
    private RequestTypeFacade requestTypeFacade;
    @EJB
    private PersonFacade personFacade;
    
    /**
     * Parses the criteria into WebDiaryRequestSearchBean and returns WebDiaryManager's matches.
     * Parse errors are rethrown wrapped in RuntimeException, while SecurityException or
     * IllegalStateException is logged and an empty list is returned.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("request/search")
    public List<WebDiaryBean> getWebDiaryActionTypeBeansForSearchCriteria(String dtoJson) {
        System.out.println( dtoJson );
        try {
           mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
          WebDiaryRequestSearchBean webDiaryRequestSearchBean = mapper.readValue(dtoJson,
                  WebDiaryRequestSearchBean.class);
          return webDiaryManager.getWebDiaryBeans(webDiaryRequestSearchBean);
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
        return new ArrayList<WebDiaryBean>();
    }
    
         /**
          * Returns the facade's request-type beans, which replace the empty list created first.
          */
         @GET
    @Secured
    @Produces("application/json")
    @Path("requesttype/getall")
    public List<RequestTypeBean> getRequestTypeBean(){
                List<RequestTypeBean> beans = new ArrayList<RequestTypeBean>();
                beans  = requestTypeFacade.getRequestTypeBeans();
                return beans;
    }
    
     /**
      * Returns every diary request as a bean, with no filtering.
      */
     @GET
    @Secured
    @Produces("application/json")
    @Path("request/getall")
    public List<WebDiaryBean> getWebDiaryActionTypeBeans(){
        return webDiaryManager.getAllWebDiaryBeans();
    }
    
         /**
          * Run categories are returned as entities and serialized directly.
          */
         @GET
    @Secured
    @Produces("application/json")
    @Path("runcategory/getall")
    public List<RunCategory> getRunCategoryBeans(){
                return webDiaryManager.getAllRunCategorys();
            
    }
    
            /**
             * Any exception, including NumberFormatException for a non-numeric id, is turned into
             * status FAILURE with its message instead of an HTTP error.
             */
            @GET
    @Secured
    @Produces("application/json")
    @Path("request/delete/{id}")
        public ReturnDTO deleteRequest(@PathParam("id") String id){
                ReturnDTO returnDTO = new ReturnDTO();
                returnDTO.setStatus( "SUCCESS" );
             try{
                  webDiaryManager.deleteRequest(new Integer(id));
             }catch (Exception ex){
                 returnDTO.setStatus( "FAILURE" );
                 returnDTO.setErrorMessage( ex.getLocalizedMessage() );
             }
           return returnDTO;
    }

    /**
     * The manager returns the stored Request, which is turned back into a WebDiaryBean and placed
     * in data, so the caller receives the request as persisted rather than as sent.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/request/create")
    public ResponseDTO postCreateWebDiaryRequest( String dtoJson ) {
        // Status starts as SUCCESS and is changed to FAILURE only by the JSON and IO catches
        // below.
        ResponseDTO returnDTO = new ResponseDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            WebDiaryBean webDiaryBean = mapper.readValue(dtoJson, WebDiaryBean.class);
            Request request = webDiaryManager.createOrUpdateRequest(webDiaryBean);
            
            returnDTO.setData(webDiaryManager.getWebDiaryBean(request));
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
        } catch (IllegalStateException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }

        return returnDTO;
    }
    
        /**
         * The JSON body is bound to PersonBean by the JAX-RS provider, and only its depot is
         * copied onto the stored Person. The person is refreshed through the facade before the
         * change, saved with editReturningObj, and the reply is an empty 200 OK.
         */
        @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("person/setdepot")
    public Response setPersonDepotAssociation( PersonBean bean ) {
        Person person = personFacade.find(bean.getId());
        personFacade.refresh(person);
        person.setDepot(bean.getDepot());
        personFacade.editReturningObj(person);
        return Response.ok().build();
    }
    
    /**
     * JAX-RS converts the path id to Integer, and the returned bean is filled with only the
     * person's id and depot.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("person/getpersonbean/{id}")
    public Response getPersonBean(@PathParam("id") Integer id) {
        Person person = personFacade.find(id);
        personFacade.refresh(person);
        PersonBean personBean  = new PersonBean();
        personBean.setId(person.getId());
        personBean.setDepot(person.getDepot());
        return Response.ok(personBean).build();
    }
}
