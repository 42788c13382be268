/*
 * Serves contact data as JSON under /contact from @Secured endpoints that select contacts by a
 * numeric key threshold, by customer or by a change timestamp. The key and customer lookups run
 * named JPA queries on the injected EntityManager and turn the Contact entities into
 * SimpleContactBean objects through SimpleContactBeanFactory. The timestamp lookups parse the path
 * text with the shared DateFormatUtility and delegate to ContactFacade. One timestamp variant
 * serialises its result with its own Jackson ObjectMapper and returns JSON text rather than a bean
 * list.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.factory.DocWrapperFactory;
import ie.torletec.www.businesslogic.factory.SimpleContactBeanFactory;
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
@Path("/contact")
public class ContactResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    private DateFormatUtility date = new DateFormatUtility();

    @EJB
    private ContactFacade contactfacade;
    @EJB
    private DocWrapperFactory docWrapperFactory;

    private ObjectMapper objectMapper = new ObjectMapper();

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("contactsgreaterthan/{id}")
    public List<SimpleContactBean> getSimpleContactBeans(@PathParam("id") String id){
        Query query;
        query = em.createNamedQuery("Contact.findGreaterThanNsuk");
        // new Integer(id) throws NumberFormatException for text such as "abc", so a non-numeric
        // segment fails before the query runs, while "120" binds 120 to nsuk.
        query.setParameter("nsuk", new Integer(id));
        List<Contact> contacts = query.getResultList();
        return SimpleContactBeanFactory.produceBeans(contacts);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("contactsforcustomer/{cust}")
    public List<Object> getSimpleContactBeansForCustomer(@PathParam("cust") String customer){
        Query query;
        query = em.createNamedQuery("Contact.findByCustomer");
        query.setParameter("cust", customer);
        List<Contact> contacts = query.getResultList();
        // The beans are copied into a List<Object> because wrapListWithDocElement takes Object
        // entries, and the list it returns, not addList, is the response.
        List<Object> addList = new Vector<Object>();
        addList.addAll(SimpleContactBeanFactory.produceBeans(contacts));
        return docWrapperFactory.wrapListWithDocElement(addList);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("contactsgreaterthan/timestamp/{date}")
    public List<SimpleContactBean> getSimpleContactBeansByTimeStamp(@PathParam("date") String tStamp){
        // The path text becomes a Date through the shared DateFormatUtility field before the
        // facade searches with it.
        return contactfacade.findSimpleContactBeanByTimeStamp(this.date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("jacksoncontactsgreaterthan/timestamp/{date}")
    public String getSimpleContactBeansByTimeStampJackson(@PathParam("date") String tStamp) throws JsonProcessingException{
        List<SimpleContactBean> beans = contactfacade.findSimpleContactBeanByTimeStamp(this.date.convertDate(tStamp));
        // Jackson writes the beans to a string here, so the response body is text produced by this
        // class's ObjectMapper rather than by the container's JSON provider, and a serialisation
        // failure surfaces as JsonProcessingException.
        return this.objectMapper.writeValueAsString(beans);
    }

    @GET
    @Produces({"application/xml"})
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of ContactResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes({"application/xml"})
    public void putXml(String content) {
    }





}
