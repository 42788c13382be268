/*
 * Serves three read-only JSON lists under /wstasktemplate: task templates, tasks, and
 * job-template-to-named-meter mappings. Task templates and meter mappings come as finished beans
 * from their facades. Tasks are loaded as entities through WsTaskFacade.findAll and then converted
 * by WsTaskFactory.getWsTasks. None of the endpoints take parameters.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.WsJobTemplateToWsNamedMeterBean;
import ie.torletec.www.businesslogic.bean.WsTaskBean;
import ie.torletec.www.businesslogic.bean.WsTaskTemplateBean;
import ie.torletec.www.businesslogic.database.facade.WsJobTemplateToWsNamedMeterMapFacade;
import ie.torletec.www.businesslogic.database.facade.WsTaskFacade;
import ie.torletec.www.businesslogic.database.facade.WsTaskTemplateFacade;
import ie.torletec.www.businesslogic.factory.WsTaskFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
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
@Path("/wstasktemplate")
public class WsTaskTemplate {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    @EJB
    private WsTaskTemplateFacade wsTaskTemplateFacade;
    @EJB
    private WsJobTemplateToWsNamedMeterMapFacade wsJobTemplateToWsNamedMeterMapFacade;
    @EJB
    private WsTaskFactory wsTaskFactory;
    @EJB
    private WsTaskFacade wsTaskFacade;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    @SuppressWarnings("unchecked")
    public List<WsTaskTemplateBean> getSimpleTenderBeans() {

        List<WsTaskTemplateBean> wsTaskTemplateBeans = new ArrayList<>();
        // The list built on the line above is replaced by the facade's result, so the response is
        // exactly what findAllTaskTemplates returns.
        wsTaskTemplateBeans = wsTaskTemplateFacade.findAllTaskTemplates();

        return wsTaskTemplateBeans;
       
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("gettasks")
    @SuppressWarnings("unchecked")
    public List<WsTaskBean> getTasksBeans() {

        List<WsTaskBean> wsTaskBeans = new ArrayList<>();
        // This takes two steps: the facade loads every task, then the factory turns that
        // collection into WsTaskBean objects, replacing the list created above.
        wsTaskBeans = wsTaskFactory.getWsTasks(wsTaskFacade.findAll());

        return wsTaskBeans;
       
    }
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallnamedmeters")
    public List<WsJobTemplateToWsNamedMeterBean> getWsJobTemplateToWsNamedMeterBeans() {
       
        List<WsJobTemplateToWsNamedMeterBean> wsJobTemplateToWsNamedMeterBeans = new ArrayList<>();
        // As with the templates, the facade supplies the beans directly and its list is returned
        // unchanged.
        wsJobTemplateToWsNamedMeterBeans = wsJobTemplateToWsNamedMeterMapFacade.findAllWsJobTemplateToWsNamedMeterBeans();

        return wsJobTemplateToWsNamedMeterBeans;
    }
}
