/*
 * Serves secured read-only JSON endpoints under /businessentity for business entities, the people
 * linked to them and their site addresses. The entity lists and site addresses come ready-made as
 * beans from BusinessEntityFacade. For the person lists the entity is loaded through the facade
 * first, and PersonBeanFactory then builds the beans from that entity. Numeric ids arrive as path
 * strings and are converted with new Integer.
 */
package ie.torletec.www.jemser.services.rest;

import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;
import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.facade.BusinessEntityFacade;
import ie.torletec.www.jemser.factory.PersonBeanFactory;
import ie.torletec.www.jemser.json.BusinessEntityBean;
import ie.torletec.www.jemser.json.PersonBean;
import ie.torletec.www.jemser.json.SiteAddressBean;

import java.util.ArrayList;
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
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

/**
 * REST Web Service
 *
 */
@Stateless
@LocalBean
@Path("/businessentity/")
public class BusinessEntityResource {

            @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

      @Context
    UriInfo uriInfo;
      @Context
    Request request;
      
    @EJB
    private BusinessEntityFacade businessEntityFacade;
    @EJB
    private PersonBeanFactory personBeanFactory;
      
    private DateFormatUtility date = new DateFormatUtility();
  
    /**
     * Returns the facade's bean list, which replaces the empty list created first.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("getall")
    public List<BusinessEntityBean> getBusinessEntityBeans(){
                List<BusinessEntityBean> beans = new ArrayList<BusinessEntityBean>();
                beans  = businessEntityFacade.getBusinessEntityBeans();
                return beans;
    }
    
    /**
     * Returns only the beans the facade treats as primaries.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("getPrimaries")
    public List<BusinessEntityBean> getPrimaryBusinessEntityBeans(){
                List<BusinessEntityBean> beans = new ArrayList<BusinessEntityBean>();
                beans  = businessEntityFacade.getPrimaryBusinessEntityBeans();
                return beans;
    }

        /**
         * An id with no matching entity gives an empty list rather than an error, but a
         * non-numeric id throws NumberFormatException before the lookup.
         */
        @GET
    @Secured
    @Produces("application/json")
    @Path("personsforbusinessentity/{id}")
    public List<PersonBean> getBusinessEntityPersonBeans(@PathParam("id") String id){
                List<PersonBean> beans = new ArrayList<PersonBean>();
                BusinessEntity businessEntity = businessEntityFacade.find(new Integer(id));
                if (businessEntity == null)
                    return beans;
                beans  = personBeanFactory.getPersonBeansForBusinessEntity(businessEntity);
                return beans;

    }
    
            /**
             * Only the first company business entity is used. Its bean is turned back into an
             * entity by id because the factory takes an entity, and an empty company list gives an
             * empty result.
             */
            @GET
        @Secured
    @Produces("application/json")
    @Path("personsforcompanybusinessentity/")
    public List<PersonBean> getCompanyBusinessEntityPersonBeans(){
                List<PersonBean> beans = new ArrayList<PersonBean>();
                List<BusinessEntityBean> businessEntityBeans  = businessEntityFacade.getCompanyBusinessEntityBeans();
                if (businessEntityBeans.isEmpty())
                    return beans;
                BusinessEntity businessEntity = businessEntityFacade.find(businessEntityBeans.get(0).getId());
                beans  = personBeanFactory.getPersonBeansForBusinessEntity(businessEntity);
                return beans;

    }

    /**
     * Unlike the person lookup, there is no empty-list guard here, so the result is whatever the
     * facade returns for the converted id.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("getsiteaddressfor/{id}")
        public List<SiteAddressBean> getBusinessEntitySiteAddressBeans(@PathParam("id") String id){
                List<SiteAddressBean> beans = new ArrayList<SiteAddressBean>();
                beans  = businessEntityFacade.getSiteAddressBeans(new Integer(id));
                return beans;

    }
    /**
     * Creates a new instance of BusinessEntityResource
     */
    public BusinessEntityResource() {
    }

    /**
     * Retrieves representation of an instance of ie.torletec.www.jemser.services.rest.BusinessEntityResource
     * @return an instance of java.lang.String
     */
    @GET
    @Produces("application/xml")
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of BusinessEntityResource
     * @param content representation for the resource
     */
    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }
}
