/*
 * Exposes REST endpoints under the rascor path for syncing and reading projects. The sync endpoint
 * parses a JSON list of project items. It runs each item through the delete or create logic in its
 * own bean-managed user transaction and collects one result bean per item, so a failure rolls back
 * only that item. The read endpoints ask the project details factory for a bean or list. They map
 * a missing or empty result to 404 and any thrown error to 500, and the response manager builds
 * both.
 */
package ie.torletec.www.businesslogic.rascor.services.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.rascor.definitions.SQLExceptionErrorCodes;
import ie.torletec.www.businesslogic.rascor.definitions.SystemExceptionErrorCodes;
import ie.torletec.www.businesslogic.rascor.json.ProjectDocumentBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectExistsBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectListBean;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectBean;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDTO;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDetailsBean;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectResultBean;
import ie.torletec.www.businesslogic.rascor.json.RascorReturnDTO;
import ie.torletec.www.businesslogic.rascor.json.factory.RascorProjectDetailsBeanFactory;
import ie.torletec.www.businesslogic.rascor.project.CreateProject;
import ie.torletec.www.businesslogic.rascor.project.DeleteProject;
import ie.torletec.www.businesslogic.rascor.responsemanager.RascorProjectResultBeanBuilder;
import ie.torletec.www.businesslogic.rascor.responsemanager.ResponseManager;
import ie.torletec.www.businesslogic.security.Secured;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * REST Web Service for Rascor projects.
 */
@Stateless
@LocalBean
@Path("rascor")
@TransactionManagement(TransactionManagementType.BEAN)
public class RascorProjectResource {

    /**
     * Supplies every read here: details, project lists, existence checks and document lists.
     */
    @EJB
    private RascorProjectDetailsBeanFactory rascorProjectDetailsBeanFactory;

    /**
     * Handles every sync item whose action is not DELETE.
     */
    @EJB
    private CreateProject createProject;
    @EJB
    private DeleteProject deleteProject;
    
    
    /**
     * Shared by all requests to this bean instance; the sync endpoint reconfigures it on each call
     * before reading.
     */
    protected ObjectMapper mapper = new ObjectMapper();
    private DocumentBeanValidator documentBeanValidator;

    /**
     * Injected because the class manages its own transactions; the sync loop begins, commits or
     * rolls back one transaction per project item.
     */
    @Resource
    UserTransaction userTransaction;

    public RascorProjectResource() {
    }

    /**
     *
     * When called it accepts a json String representing a list of projects to
     * be synced.
     *
     * The passed project list is captured into the RascorProjectBean object
     * then processed.
     *
     * A Rascor return object is returned as a json object.
     *
     * @throws javax.transaction.NotSupportedException
     * @throws javax.transaction.SystemException
     * @throws javax.transaction.RollbackException
     * @throws javax.transaction.HeuristicMixedException
     * @throws javax.transaction.HeuristicRollbackException
     * @throws java.io.IOException
     */
    @POST
    @Secured
    @Produces({"application/json"})
    @Consumes({"application/json"})
    @Path("project/sync")
    public Response postEditProject(String dtoJson) throws NotSupportedException,
            SystemException, RollbackException,
            HeuristicMixedException, HeuristicRollbackException,
            IOException {

        // Set up return object.
        RascorReturnDTO returnDTO = new RascorReturnDTO();
        // Once parsing succeeds, the top-level status stays SUCCESS with code 0 even if some items
        // fail; each item's outcome is in its own result bean.
        returnDTO.setStatus("SUCCESS");
        returnDTO.setErrorCode(0);
        List<RascorProjectResultBean> rascorProjectResultBeans
                                       = new ArrayList<>();

        // Placeholder only; it is replaced by the parsed bean, or the method returns before it is
        // used.
        RascorProjectBean projectBean = new RascorProjectBean();

        // Lets clients send fields the bean does not declare without failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                         false);

        try {
            projectBean = mapper.readValue(
                    dtoJson, RascorProjectBean.class);


        } catch (Exception je) {

            // Any parse failure, not only malformed JSON, ends the request with 500, the JSON
            // parse error code and a stack trace excerpt as the message, before any transaction
            // starts.
            Response response = ResponseManager.buildResponse(
                    Response.Status.INTERNAL_SERVER_ERROR,
                    SystemExceptionErrorCodes.JSONPARSEEXCEPTION, je);

            return response;
        }

        // Process Each Bean
        for (RascorProjectDTO dto : projectBean.getProjects()) {


            // The match is exact and case-sensitive, so "delete" or "UPDATE", for example, both go
            // to the create branch below.
            if (dto.getAction().equals("DELETE")) {

                try {
                    // Each item gets a fresh transaction, so a failure in one item leaves the
                    // commits of earlier items in place.
                    userTransaction.begin();

                    RascorProjectResultBean result
                                            =
                                            deleteProject.deleteProject(
                                                    dto);
                    rascorProjectResultBeans.add(result);
                    userTransaction.commit();
                } catch (Throwable t) {

                    // A failed item is reported in the list rather than aborting the loop; its
                    // error result carries the item's id and action.
                    rascorProjectResultBeans.add(RascorProjectResultBeanBuilder.
                            buildErrorResult(dto, t));

                    // Undoes whatever the delete logic changed for this item before the next item
                    // starts its own transaction.
                    userTransaction.rollback();
                }
            } else {

                // Try creating a edited project.
                try {
                    // Follows the same begin, call and commit pattern as the delete branch, with
                    // createProject producing the result bean.
                    userTransaction.begin();
                    RascorProjectResultBean result
                                            =
                                            createProject.createProject(
                                                    dto);

                    rascorProjectResultBeans.add(result);
                    userTransaction.commit();

                } catch (Throwable t) {

                    rascorProjectResultBeans.add(RascorProjectResultBeanBuilder.
                            buildErrorResult(dto, t));

                    // As above, rolling back keeps this item's partial changes from being
                    // committed while the loop moves on.
                    userTransaction.rollback();
                }
            }
        }

        // Results keep the order of the items in the request.
        returnDTO.setRascorProjectResultBeans(rascorProjectResultBeans);

        // Returned with 200 whatever the per-item outcomes are.
        Response response = Response.status(Response.Status.OK)
                .entity(returnDTO)
                .build();

        return response;

    }

    /**
     *
     * Responds to a rest call
     *
     * Gets a project details bean
     *
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("project/details/{id}")
    public Response getProjectDetailsBean(@PathParam("id") String id) {
        Response response;

        try {
            RascorProjectDetailsBean rascorProjectDetailsBean
                                     = rascorProjectDetailsBeanFactory.
                    getProjectDetailsBean(
                            id);
            // A bean whose project id is null is treated as not found. That gives 404 with the
            // no-results code, and the message is that code's details because no throwable is
            // passed.
            if (rascorProjectDetailsBean.getProjectId() == null) {

                response = ResponseManager.
                        buildResponse(Response.Status.NOT_FOUND,
                                      SQLExceptionErrorCodes.NORESULTS);
            } else {

                response = Response.status(Response.Status.OK).entity(
                        rascorProjectDetailsBean).build();

            }

        } catch (Throwable t) {
            // Catching Throwable means any failure, a null bean included, ends as 500 with the
            // generic code and five root-cause frames as the message.
            response = ResponseManager.
                    buildResponse(Response.Status.INTERNAL_SERVER_ERROR,
                                  SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION,
                                  t);
        }
        return response;
    }

    /**
     * Creates a list without any restraints.
     */
    @GET
    @Secured
    @Produces({"application/json"})
    @Path("project/projectlist")
    public Response getProjectListBeans() {

        Response response;

        try {

            // Passes null where the overload below passes the year from the path.
            List<ProjectListBean> projectListBeans
                                  = rascorProjectDetailsBeanFactory.getProjectListBeans(
                            null);

            // An empty list is reported as 404 rather than as an empty 200 array.
            if (projectListBeans.isEmpty()) {
                response = ResponseManager.
                        buildResponse(Response.Status.NOT_FOUND,
                                      SQLExceptionErrorCodes.NORESULTS);
            } else {
                response = Response.status(Response.Status.OK).entity(
                        projectListBeans).build();

            }
        } catch (Throwable t) {
            response = ResponseManager.
                    buildResponse(Response.Status.INTERNAL_SERVER_ERROR,
                                  SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION,
                                  t);
        }

        return response;
    }

    /**
     * Serves the list filtered by the year path segment, using the same factory call as the
     * unfiltered endpoint.
     */
    @GET
    @Secured
    @Produces({"application/json"})
    @Path("project/projectlist/{year}")
    public Response getProjectListBeans(@PathParam("year") String year) throws NotSupportedException,
            SystemException, RollbackException,
            HeuristicMixedException,
            HeuristicRollbackException {

        Response response;

        try {

            // The year arrives as the raw path string and is handed on unchecked; a path ending in
            // /abc, for example, passes "abc" unchanged.
            List<ProjectListBean> projectListBeans
                                  = rascorProjectDetailsBeanFactory.getProjectListBeans(
                            year);

            // Same mapping as the unfiltered list: an empty list gives 404 with the no-results
            // code, otherwise 200 with the list.
            if (projectListBeans.isEmpty()) {
                response = ResponseManager.
                        buildResponse(Response.Status.NOT_FOUND,
                                      SQLExceptionErrorCodes.NORESULTS);
            } else {
                response = Response.status(Response.Status.OK).entity(
                        projectListBeans).build();

            }
        } catch (Throwable t) {
            response = ResponseManager.
                    buildResponse(Response.Status.INTERNAL_SERVER_ERROR,
                                  SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION,
                                  t);

        }

        return response;
    }

    private String getFullStackTrace(String[] stackTrace) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            builder.append(stackTrace[i]).append("\\n|");
        }
        return builder.toString();
    }

    @GET
    @Secured
    @Produces("application/json")
    @Path("project/projectexists/{id}")
    public Response isProjectExists(@PathParam("id") String id) {
        Response response;

        try {
            ProjectExistsBean projectExistsBean
                              = rascorProjectDetailsBeanFactory.isProjectExists(
                            id);
            // There is no empty or not-found case here; whatever bean the factory returns is sent
            // with 200, and only a thrown error gives 500.
            response = Response.status(Response.Status.OK).entity(
                    projectExistsBean).build();

        } catch (Throwable t) {
            response = ResponseManager.
                    buildResponse(Response.Status.INTERNAL_SERVER_ERROR,
                                  SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION,
                                  t);
        }
        return response;
    }
    
    @GET
    @Secured
    @Produces({"application/json"})
    @Path("project/documentlist/{id}")
    public Response getDocumentList(@PathParam("id") String id) {
        Response response;

        try {
            // Looks up the documents for the project id taken from the path.
            List<ProjectDocumentBean> projectDocumentBeans = rascorProjectDetailsBeanFactory.getProjectDocuments(id);

            // An empty document list gives 404 with the no-results code; a non-empty list is sent
            // with 200.
            if (projectDocumentBeans.isEmpty()) {
                response = ResponseManager.
                        buildResponse(Response.Status.NOT_FOUND,
                                      SQLExceptionErrorCodes.NORESULTS);
            } else {
                response = Response.status(Response.Status.OK).entity(
                        projectDocumentBeans).build();

            }

        } catch (Throwable t) {
            response = ResponseManager.
                    buildResponse(Response.Status.INTERNAL_SERVER_ERROR,
                                  SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION,
                                  t);
        }
        return response;
    }

    /**
     * PUT method; the content is ignored.
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes({"application/xml"})
    public void putXml(String content) {
    }

    /**
     * Unlike the endpoints above, this one is not marked secured; any XML GET on the bare resource
     * path throws, leaving the outcome to the container's exception handling.
     */
    @GET
    @Produces({"application/xml"})
    public String getXml() {
        throw new UnsupportedOperationException();
    }
}
