/*
 * Serves /pdesc endpoints that read Pdesc equipment records as SimpleEquipmentBean lists, filtered
 * by id or by timestamp. Other endpoints count the records, create one, return access beans for a
 * timestamp and apply a single status change. Timestamp strings from the path are turned into
 * dates by the shared DateFormatUtility before they reach the facades and factories. Status
 * updates parse a key-value JSON body and hand it to EquipmentManager.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.HaccessBean;
import ie.torletec.www.businesslogic.bean.SaccessBean;
import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.factory.DocWrapperFactory;
import ie.torletec.www.businesslogic.factory.HaccessBeanFactory;
import ie.torletec.www.businesslogic.factory.SaccessBeanFactory;
import ie.torletec.www.businesslogic.factory.SimpleEquipmentBeanFactory;
import ie.torletec.www.businesslogic.json.GenericKeyValueDTO;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;
import ie.torletec.www.businesslogic.utilities.equipment.EquipmentManager;

import java.io.IOException;
import java.net.URI;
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
@Path("/pdesc")
public class PdescsResource {

    /**
     * Shared per bean instance; singlestatusupdate reconfigures it on each call before reading.
     */
    protected ObjectMapper mapper = new ObjectMapper();
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    /**
     * Converts the timestamp strings taken from the path into dates for the facade and factory
     * calls.
     */
    private DateFormatUtility date = new DateFormatUtility();
    @EJB
    private PdescFacade pdescFacade;
    @EJB
    private HaccessBeanFactory haccessBeanFactory;
    @EJB
    private SaccessBeanFactory saccessBeanFactory;
    @EJB
    private DocWrapperFactory docWrapperFactory;
    @EJB
    private EquipmentManager equipmentManager;

     
     
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<SimpleEquipmentBean> getPdescs() {
        // Loads every Pdesc; getall and getallPdesc pass the same list to different factory
        // methods.
        List<Pdesc> pdescs = em.createNamedQuery("Pdesc.findAll")
                .getResultList();
        List<SimpleEquipmentBean> beans = SimpleEquipmentBeanFactory.produceBeans(pdescs);

        return beans;
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallPdesc")
    public List<SimpleEquipmentBean> getOnlyPdescs() {
        List<Pdesc> pdescs = em.createNamedQuery("Pdesc.findAll")
                .getResultList();
        List<SimpleEquipmentBean> beans = SimpleEquipmentBeanFactory.producePdescBeans(pdescs);

        return beans;
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("simpleequipmentbean/{id}")
    public List<SimpleEquipmentBean> getSimpleEquipmentBeans(@PathParam("id") String id) {


        Query query= em.createNamedQuery("Pdesc.findGreaterThanId");
        // The id must parse as an integer, otherwise new Integer throws NumberFormatException and
        // the request fails before the query runs.
        query.setParameter("id",new Integer(id));

        List<Pdesc> pdescs = query.getResultList();
        List<SimpleEquipmentBean> beans = SimpleEquipmentBeanFactory.produceBeans(pdescs);

        return beans;
    }


    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("simpleequipmentbean/timestamp/{tstamp}")
    public List<SimpleEquipmentBean> getSimpleEquipmentBeansByTimeStamp(@PathParam("tstamp") String tstamp) {
        // The facade builds the beans itself from the converted date, so no entity mapping happens
        // in this method.
        return pdescFacade.findSimpleEquipmentBeanByTimeStamp(date.convertDate(tstamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("livesimpleequipmentbean")
    public List<Object> getLiveSimpleEquipmentBeansByTimeStamp(@PathParam("tstamp") String tstamp) {
        // The facade's live beans are wrapped by DocWrapperFactory before being returned.
        return docWrapperFactory.wrapListWithDocElement(pdescFacade.findLiveSimpleEquipmentBean());
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("count")
    public String getCount() {
        // Counts by loading the full result list and taking its size, returned as plain digits
        // such as "250".
        int count = em.createNamedQuery("Pdesc.findAll")
                .getResultList()
                .size();
        return String.valueOf(count);
    }

    @POST
    @Secured
    @Consumes({"application/json"})
    @Path("create")
    public Response putPdesc(JAXBElement<Pdesc> pdesc) {

        Pdesc entityPdesc = pdesc.getValue();
        try {
            long pdescId = persist(entityPdesc);
            // The Location is "/" plus the generated id plus "/" plus the code, so id 42 gives a
            // URI starting "/42/".
            return Response.created(URI.create("/" + pdescId + "/" + entityPdesc.getCod())).build();
        } catch (Exception e) {
            // Any persistence failure is rethrown as a WebApplicationException with status 500 and
            // the cause attached.
            throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        }

    }

    private long persist(Pdesc pdesc) {
        em.persist(pdesc);
        // Flushing forces the insert now, so the generated id is set before it is read below.
        em.flush();
        System.out.println("The pdesc id is: " + pdesc.getId());
        // The id is narrowed to int and then widened to long for the caller.
        return pdesc.getId().intValue();
    }

     
   
    
    @GET
    @Secured 
    @Produces(MediaType.APPLICATION_JSON)
    @Path("gethaccessbean/timestamp/{date}")
    public List<HaccessBean> getHaccessBeanByTimestamp(@PathParam("date") String tStamp) {
        // Both access-bean endpoints convert the path date the same way and leave the selection of
        // records to their factory.
        return haccessBeanFactory.getBeans(date.convertDate(tStamp));
    }
    
    
    
    @GET
    @Secured 
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsaccessbean/timestamp/{date}")
    
    public List<SaccessBean> getSaccessBeanByTimestamp(@PathParam("date") String tStamp) {
        List<SaccessBean> beans = saccessBeanFactory.getBeans(date.convertDate(tStamp));
        
        return beans;
    }

    @POST
    @Secured 
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("singlestatusupdate")
    public ReturnDTO updateSingletatus(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();

        // The status starts as SUCCESS and only the catches below change it; an exception of
        // another type from the manager propagates instead of being reported here.
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);

        GenericKeyValueDTO genericKeyValueDTO = new GenericKeyValueDTO();

        try {
            // Unknown fields in the body are ignored rather than failing the read.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            genericKeyValueDTO = mapper.readValue(dtoJson, GenericKeyValueDTO.class);

            // Key and value go straight to the manager, which decides what they mean.
            equipmentManager.updateSingleStatus(genericKeyValueDTO.getKey(), genericKeyValueDTO.getValue());

        } catch (JsonParseException e) {
            // JsonParseException and JsonMappingException are subclasses of IOException, so they
            // have to be caught first; all three paths give the same FAILURE result.
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        }

        return returnDTO;

    }
}
