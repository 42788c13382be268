/*
 * Serves service-job, meter-type, engineer and project lists as JSON under the /project path. Each
 * list endpoint loads entities through an injected facade and passes them to a factory that
 * converts them into simple beans. Meter types come straight from their factory. The worker
 * endpoint first parses its path id, so only numeric ids reach the facade query.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.ServiceJobBean;
import ie.torletec.www.businesslogic.bean.SimpleMeterTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleWorkerBean;
import ie.torletec.www.businesslogic.bean.SimpleWsJobProjectBean;
import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.facade.ProjectFacade;
import ie.torletec.www.businesslogic.database.facade.WorkerFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.factory.MeterTypeFactory;
import ie.torletec.www.businesslogic.factory.ServiceJobBeanFactory;
import ie.torletec.www.businesslogic.factory.SimpleWSJobProjectFactory;
import ie.torletec.www.businesslogic.factory.SimpleWorkerBeanFactory;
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
@Path("/project")
public class ProjectResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @EJB
    private WsJobFacade wsJobFacade;

    @EJB
    private ProjectFacade projectFacade;

    @EJB
    private ServiceJobBeanFactory serviceJobBeanFactory;

    @EJB
    private MeterTypeFactory meterTypeFactory;

    @EJB
    private WorkerFacade workerFacade;

    @EJB
    private SimpleWSJobProjectFactory simpleWsJobProjectFactory;

    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("worker/{id}")
    public List<ServiceJobBean> getServiceEnquiryWorklistBeans(@PathParam("id") String id) {
        Integer engineer = 1;
        try {
            // A non-numeric id such as "x" fails here, and the cause is rethrown as a plain
            // RuntimeException. It is not a WebApplicationException, so no specific HTTP status is
            // chosen in this method.
            engineer = Integer.valueOf(id);
        } catch (NumberFormatException ex) {
            throw new RuntimeException("Failed to parse engineer id", ex);
        }
        // Only jobs the facade associates with this engineer number are converted.
        List<WsJob> wsJobs = wsJobFacade.findByEngineer(engineer);
        return serviceJobBeanFactory.getServiceJobBeans(wsJobs);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<ServiceJobBean> getServiceEnquiryBeans() {
        // Loads every WsJob with no filter, so the response covers the whole job table.
        List<WsJob> wsJobs = wsJobFacade.findAll();
        return serviceJobBeanFactory.getServiceJobBeans(wsJobs);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("meterTypes/getall")
    public List<SimpleMeterTypeBean> getSimpleMeterTypeBeans() {
        // The factory supplies the meter types itself; no entity list is loaded in this class.
        return meterTypeFactory.getMeterTypes();
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("engineer/getall")
    public List<SimpleWorkerBean> getEngineers() {
        List<Worker> workers = new ArrayList<Worker>();
        workers = workerFacade.findAll();
        // The worker conversion uses a static factory method, unlike the injected job factories.
        return SimpleWorkerBeanFactory.produceBeans(workers);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallprojects")
    public List<SimpleWsJobProjectBean> getWSJobs() {
        // The project facade yields WsJob entities, which the injected project factory maps to
        // SimpleWsJobProjectBean objects.
        List<WsJob> wsJobs = projectFacade.findAll();
        return simpleWsJobProjectFactory.produceBeans(wsJobs);
    }
}
