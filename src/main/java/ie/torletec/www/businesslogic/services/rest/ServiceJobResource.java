/*
 * Exposes service-job data over REST under the serviceJob path. Read endpoints turn rows from the
 * injected facades and factories into JSON beans. Update endpoints parse a small key/value JSON
 * body, hand it to the job manager, and report SUCCESS or FAILURE in a ReturnDTO. The report and
 * certificate endpoints first call initializeJdbcConnection, set the depot and, when a contract is
 * linked, the operator in SystemInfo from the job, then build a DocumentBean and pass it to a new
 * ServiceJobManager. Most endpoints carry @Secured; the report, PDF-check and email endpoints do
 * not.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.JobCertificateTextBean;
import ie.torletec.www.businesslogic.bean.ServiceJobBean;
import ie.torletec.www.businesslogic.bean.ServiceJobEventBean;
import ie.torletec.www.businesslogic.bean.ServiceJobEventSearchFilterBean;
import ie.torletec.www.businesslogic.bean.SimpleMeterTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.bean.SimpleWorkerBean;
import ie.torletec.www.businesslogic.bean.SimpleWsJobProjectBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.JobCertificateTextFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;
import ie.torletec.www.businesslogic.database.facade.WorkerFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.documentmanager.strategy.ServiceJobManager;
import ie.torletec.www.businesslogic.factory.CombinedCustomerBeanFactory;
import ie.torletec.www.businesslogic.factory.MeterTypeFactory;
import ie.torletec.www.businesslogic.factory.ServiceJobBeanFactory;
import ie.torletec.www.businesslogic.factory.ServiceJobDTO;
import ie.torletec.www.businesslogic.factory.SimpleWSJobProjectFactory;
import ie.torletec.www.businesslogic.factory.SimpleWorkerBeanFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.GenericKeyValueDTO;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;
import ie.torletec.www.businesslogic.utilities.email.ServiceJobCompleteEmailNotificationManager;
import ie.torletec.www.businesslogic.utilities.servicejob.WsJobManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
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
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * Service Job Rest Resource
 *
 */
@Stateless
@LocalBean
@Path("/serviceJob")
public class ServiceJobResource {

  /**
   * Shared by the four key/value update endpoints; each of them reconfigures it to ignore unknown
   * JSON properties before reading.
   */
  protected ObjectMapper mapper = new ObjectMapper();

  /**
   * Used directly only by getWSJobs for a named query; the other database reads go through the
   * facades.
   */
  @PersistenceContext(unitName = "BusinessLogicServicesPU")
  private EntityManager em;

  @EJB
  private WsJobFacade wsJobFacade;

  @EJB
  private ServiceJobBeanFactory serviceJobBeanFactory;

  @EJB
  private MeterTypeFactory meterTypeFactory;

  @EJB
  private WorkerFacade workerFacade;

  @EJB
  private SimpleWSJobProjectFactory simpleWsJobProjectFactory;

  @EJB
  private CheadFacade cheadFacade;

  @EJB
  private WsJobManager wsJobManager;

  @EJB
  private SingleFacade singleFacade;

  @EJB
  private JobCertificateTextFacade jobCertificateTextFacade;

  /**
   * Only the GET getallbydate endpoint uses it, to parse its fixed midpoint.
   */
  private DateFormatUtility date = new DateFormatUtility();

  @EJB
  private ServiceJobCompleteEmailNotificationManager serviceJobCompleteEmailNotificationManager;

  @Context
  UriInfo uriInfo;

  @Context
  Request request;

  /**
   * Returns Jobs for Engineer
   *
   * @param id //engineerId
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("worker/{id}")
  public List<ServiceJobBean> getServiceEnquiryWorklistBeans(@PathParam("id") String id) {
    // The default 1 is overwritten on a good parse; a non-numeric id throws instead, so the query
    // never runs with the default.
    Integer engineer = 1;
    try {
      engineer = Integer.valueOf(id);
    } catch (NumberFormatException ex) {
      // A bad id ends the request with an exception instead of returning an empty list.
      throw new RuntimeException("Failed to parse engineer id", ex);
    }
    List<WsJob> wsJobs = wsJobFacade.findByEngineer(engineer);
    return serviceJobBeanFactory.getServiceJobBeans(wsJobs);
  }

  /**
   * Returns recent Jobs for a specific serviced item
   *
   * @param id //servicedItem
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("recentjobsforserviceditem/{item}")
  public List<ServiceJobBean> getRecentJobsForServicedItem(@PathParam("item") String id) {
    Integer servicedItem = 1;
    try {
      servicedItem = Integer.valueOf(id);
    } catch (NumberFormatException ex) {
      throw new RuntimeException("Failed to parse engineer id", ex);
    }
    // The serviced item is found by its numeric code, and the job search then matches on its
    // pdescCode and cod pair.
    Single singleItem = singleFacade.find(servicedItem);
    List<WsJob> wsJobs = wsJobFacade.findByServicedItem(singleItem.getPdescCode(), singleItem.getCod());
    return serviceJobBeanFactory.getServiceJobBeans(wsJobs);
  }

  /**
   * Returns Jobs (everyone)
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("getall")
  public List<ServiceJobBean> getServiceEnquiryBeans() {
    // No filter is applied; every job the facade returns is converted.
    List<WsJob> wsJobs = wsJobFacade.findAllJobs();
    return serviceJobBeanFactory.getServiceJobBeans(wsJobs);
  }

  /**
   * Returns Jobs for the filtered engineers between a date range around the selected date
   *
   *
   * @return
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("getallbydate")
  public List<ServiceJobEventBean> getServiceEnquiryBeansForMonth(ServiceJobEventSearchFilterBean filter) {

    Date midPointDate = filter.getSelectedDate();

    // The window is not centred on the selection: its start is one month before the date two weeks
    // after the selection, and its end is one month after the selection. Selecting the 10th gives
    // the 24th of the previous month to the 10th of the next, about six and a half weeks.
    // GregorianCalendar.add on MONTH clamps the day, so a 31st moved into a 30-day month lands on
    // the 30th.
    GregorianCalendar midmonth = new GregorianCalendar();
    midmonth.setTime(midPointDate);
    midmonth.add(Calendar.WEEK_OF_MONTH, 2);

    // Starts from midmonth, not the selected date, which moves the start two weeks later than a
    // plain month back would.
    GregorianCalendar gcalprevMonth = new GregorianCalendar();
    gcalprevMonth.setTime(midmonth.getTime());
    gcalprevMonth.add(Calendar.MONTH, -1);

    GregorianCalendar gcalpostMonth = new GregorianCalendar();
    gcalpostMonth.setTime(midPointDate);
    gcalpostMonth.add(Calendar.MONTH, 1);

    // The filter's engineer list narrows the results; start and end reach the facade as Dates.
    List<ServiceJobEventBean> serviceJobBeans = wsJobFacade.findAllServiceJobEventBeansBetweenDateRangeForEngineerList(gcalprevMonth.getTime(), gcalpostMonth.getTime(), filter.getEngineers());

    return serviceJobBeans;
  }

  /**
   * Returns Jobs for engineer 1 within a month either side of a fixed test date
   *
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("getallbydate")
  public List<ServiceJobEventBean> getServiceEnquiryBeansTest() {

    // This GET shares its path with the POST above; JAX-RS picks between them by HTTP method.
    Date midPointDate = date.convertDate("2019-05-01-00-00-00-000");
    GregorianCalendar gcalprevMonth = new GregorianCalendar();
    gcalprevMonth.setTime(midPointDate);
    gcalprevMonth.add(Calendar.MONTH, -1);

    GregorianCalendar gcalpostMonth = new GregorianCalendar();
    gcalpostMonth.setTime(midPointDate);
    gcalpostMonth.add(Calendar.MONTH, 1);

    // Engineer 1 is the only one searched.
    List<Integer> engineers = new ArrayList<>();
    engineers.add(Integer.valueOf("1"));

    List<ServiceJobEventBean> serviceJobBeans = wsJobFacade.findAllServiceJobEventBeansBetweenDateRangeForEngineerList(gcalprevMonth.getTime(), gcalpostMonth.getTime(), engineers);

    return serviceJobBeans;
  }

  /**
   * Returns MeterType
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("meterTypes/getall")
  public List<SimpleMeterTypeBean> getSimpleMeterTypeBeans() {
    // find all meterTypes
    return meterTypeFactory.getMeterTypes();
  }

  /**
   * Returns Engineers
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("engineer/getall")
  public List<SimpleWorkerBean> getEngineers() {
    // The empty list is replaced at once by the facade's result.
    List<Worker> workers = new ArrayList<Worker>();
    workers = workerFacade.getAllLiveEngineers();
    // A static factory call, unlike the injected factories used elsewhere.
    return SimpleWorkerBeanFactory.produceBeans(workers);
  }

  /**
   * Returns JobCertificateText
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("jobcertificatetext/getall")
  public List<JobCertificateTextBean> getJobCertificateTextBeans() {
    return jobCertificateTextFacade.getJobCertificateTextBeans();
  }

  /**
   * Returns WSJobs
   *
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("getallprojects")
  public List<SimpleWsJobProjectBean> getWSJobs() {

    // The BYPASS retrieve mode makes the query read rows from the database rather than from the
    // shared cache, so cached stale values are not returned.
    Query query = em.createNamedQuery("WsJob.findAll")
            .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
    List<SimpleWsJobProjectBean> wsJobs = simpleWsJobProjectFactory.produceBeans(query.getResultList());

    return wsJobs;
  }

  /**
   * Update the status of a job
   *
   * @param dtoJson = { key:"jobId", value:"jobStatus" }
   * @return ReturnDTO
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("jobstatusupdate")
  public ReturnDTO updateJobStatus(String dtoJson) {

    // Status starts as SUCCESS and only a parse or IO failure changes it; exceptions from the
    // manager that are not IOExceptions escape instead of producing FAILURE.
    ReturnDTO returnDTO = new ReturnDTO();
    returnDTO.setStatus("SUCCESS");

    // The raw request body goes to standard output before parsing.
    System.out.println("dtoJson = " + dtoJson);
    GenericKeyValueDTO genericKeyValueDTO = new GenericKeyValueDTO();
    try {
      // With this off, extra properties in the body do not cause a mapping failure.
      mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      genericKeyValueDTO
              = mapper.readValue(dtoJson
                      , GenericKeyValueDTO.class);

      // Runs only if parsing succeeded; the key is the job and the value the new status, as in the
      // javadoc format.
      wsJobManager.updateJobStatus(genericKeyValueDTO.getKey(), genericKeyValueDTO.getValue());

    } catch (JsonParseException e) {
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

  /**
   * Update the singled status of a job
   *
   * @param dtoJson = { key:"jobId", value:"singleStatus" }
   * @return ReturnDTO
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("singlestatusupdate")
  public ReturnDTO updateSingletatus(String dtoJson) {

    // Same parse-then-delegate flow as updateJobStatus, but the value is the singled status passed
    // to updateJobSingleStatus.
    ReturnDTO returnDTO = new ReturnDTO();
    returnDTO.setStatus("SUCCESS");

    System.out.println("dtoJson = " + dtoJson);
    GenericKeyValueDTO genericKeyValueDTO = new GenericKeyValueDTO();
    try {
      mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      genericKeyValueDTO
              = mapper.readValue(dtoJson
                      , GenericKeyValueDTO.class);

      wsJobManager.updateJobSingleStatus(genericKeyValueDTO.getKey(), genericKeyValueDTO.getValue());

    } catch (JsonParseException e) {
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

  /**
   * Update the engineer of a job
   *
   * @param dtoJson = { key:"jobId", value:"workerCode" }
   * @return ReturnDTO
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("jobengineerupdate")
  public ReturnDTO updateJobEngineer(String dtoJson) {

    // Same flow again; the value is a worker code handed to updateJobEngineer.
    ReturnDTO returnDTO = new ReturnDTO();
    returnDTO.setStatus("SUCCESS");

    System.out.println("dtoJson = " + dtoJson);
    GenericKeyValueDTO genericKeyValueDTO = new GenericKeyValueDTO();
    try {
      mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      genericKeyValueDTO
              = mapper.readValue(dtoJson
                      , GenericKeyValueDTO.class);

      wsJobManager.updateJobEngineer(genericKeyValueDTO.getKey(), genericKeyValueDTO.getValue());

    } catch (JsonParseException e) {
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

  /**
   * Update the type of a job
   *
   * @param dtoJson key/value pair of job id and job type
   * @return ReturnDTO
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("jobtypeupdate")
  public ReturnDTO updateJobType(String dtoJson) {

    // Same flow again, with the value passed to updateJobType.
    ReturnDTO returnDTO = new ReturnDTO();
    returnDTO.setStatus("SUCCESS");

    System.out.println("dtoJson = " + dtoJson);
    GenericKeyValueDTO genericKeyValueDTO = new GenericKeyValueDTO();
    try {
      mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      genericKeyValueDTO
              = mapper.readValue(dtoJson
                      , GenericKeyValueDTO.class);

      wsJobManager.updateJobType(genericKeyValueDTO.getKey(), genericKeyValueDTO.getValue());

    } catch (JsonParseException e) {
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

  /**
   * Returns Customer Site for current plant details
   *
   * @param pdesc
   * @param reg
   * @return
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("getcustomersiteforplant/{pdesc}/{reg}")
  public CombinedCustomerBean getCustomerSiteForPlant(
          @PathParam("pdesc") String pdesc
          , @PathParam("reg") String reg) {

    // Returned as is, with no customer or sites, when no contract matches the plant.
    CombinedCustomerBean bean = new CombinedCustomerBean();

    // The facade signals no matching contract with a Chead whose key is null, which is what the
    // check below tests.
    Chead chead = cheadFacade.getAllContractsForPlant(pdesc, reg);
    if (chead.getCheadPK() == null) {
      return bean;
    }

    // The bean is replaced by one built from the contract's customer, so the empty bean above is
    // only ever returned on no match.
    bean = CombinedCustomerBeanFactory.produceBean(chead.getCust());
    List<SimpleSiteBean> sites = new ArrayList<>();
    SimpleSiteBean site = new SimpleSiteBean();
    // Also replaced at once by the factory's result from the contract's customer site.
    site = CombinedCustomerBeanFactory.createSimpleSiteBean(chead.getCustsite());
    // Depot and customer name are copied from the customer bean onto the site; the result always
    // holds exactly one site.
    site.setDepot(bean.getDepot());
    site.setCust(bean.getName());

    sites.add(site);

    bean.setSites(sites);

    return bean;
  }

  /**
   * Regenerate Job Report
   *
   * @param jobId int
   * @return "1"
   */
  @GET
  @Produces(MediaType.TEXT_PLAIN)
  @Path("regeneratejobreport/{jobId}")
  public String regenerateJobReport(@PathParam("jobId") Integer jobId) {

      // Sets up the configuration, database connection, base currency and properties before the
      // static lookups and the PDF manager run.
      initializeJdbcConnection();

    DocumentBean bean = new DocumentBean();
    // The fully qualified name is the same ServiceJobDTO class that is imported.
    ie.torletec.www.businesslogic.factory.ServiceJobDTO serviceJobDTO = new ie.torletec.www.businesslogic.factory.ServiceJobDTO();
    serviceJobDTO.setId(jobId);
    bean.setServiceJob(serviceJobDTO);
    // 0 means it is a regeneration of the existing document
    bean.getServiceJob().setJobCertificateTextId(0);

    // All document have a location to return to!
    // We expect to find a job and from this we will get the location to work against
    ie.torletec.hire.workshop.data.WsJob job = ie.torletec.hire.workshop.data.WsJob.findbyPK(jobId);
    // These static finders are separate from the injected facades; the job's location is the depot
    // key.
    Depot depot = Depot.findbyPK(job.getLocation());
    // The depot goes into SystemInfo's static state before the manager is built.
    SystemInfo.setDepotOnly(depot);
    WsJobChead wsJobChead = WsJobChead.findByJob(job);
    Operator operator = null;

    // The operator is set only when the job is linked to a contract. That contract is found by the
    // link's location and contract number, and its operator code is narrowed to short for the
    // lookup.
    if (wsJobChead != null) {
      ie.torletec.hire.Chead chead = ie.torletec.hire.Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract());
      operator = Operator.findbyPK(new Integer(chead.getOperator()).shortValue());
      SystemInfo.setOperatorOnly(operator);
    }

    // The short location is widened to int for the bean, and the customer reference is the job id
    // as text.
    bean.setLocation(new Short(job.getLocation()).intValue());
    bean.setDocumentType(DocumentType.SERVICEJOB);
    bean.setCustomerRef(new Integer(jobId).toString());

    // The bean is given to the manager at construction and again in the call.
    ServiceJobManager manager = new ServiceJobManager(bean);
    try {
      manager.regenerateJobReportPDF(bean); // Send the document bean in to PDF maker
    } catch (JDataUserException ex) {
      Logger.getLogger(ServiceJobResource.class.getName()).log(Level.SEVERE, null, ex);
    }

    return "1";
  }

  /**
   * Regenerate Job Reports for a list of jobs
   *
   * @param jobIdList job ids
   * @return "1"
   */
  @POST
  @Produces(MediaType.TEXT_PLAIN)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("regeneratejobreportlist")
  public String regenerateJobReportList(List<Integer> jobIdList) {

      // Done once for the whole list, not per job.
      initializeJdbcConnection();

    // Each job repeats the single-job steps, including setting its own depot in SystemInfo before
    // its manager runs. An empty list does nothing and returns "1".
    for (Integer jobId : jobIdList) {

      DocumentBean bean = new DocumentBean();
      ie.torletec.www.businesslogic.factory.ServiceJobDTO serviceJobDTO = new ie.torletec.www.businesslogic.factory.ServiceJobDTO();
      serviceJobDTO.setId(jobId);
      bean.setServiceJob(serviceJobDTO);
      // 0 means it is a regeneration of the existing document
      bean.getServiceJob().setJobCertificateTextId(0);

      // All document have a location to return to!
      // We expect to find a job and from this we will get the location to work against
      ie.torletec.hire.workshop.data.WsJob job = ie.torletec.hire.workshop.data.WsJob.findbyPK(jobId);
      Depot depot = Depot.findbyPK(job.getLocation());
      SystemInfo.setDepotOnly(depot);
      WsJobChead wsJobChead = WsJobChead.findByJob(job);
      Operator operator = null;

      if (wsJobChead != null) {
        ie.torletec.hire.Chead chead = ie.torletec.hire.Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract());
        operator = Operator.findbyPK(new Integer(chead.getOperator()).shortValue());
        SystemInfo.setOperatorOnly(operator);
      }

      bean.setLocation(new Short(job.getLocation()).intValue());
      bean.setDocumentType(DocumentType.SERVICEJOB);
      bean.setCustomerRef(new Integer(jobId).toString());

      ServiceJobManager manager = new ServiceJobManager(bean);
      try {
        manager.regenerateJobReportPDF(bean); // Send the document bean in to PDF maker
      } catch (JDataUserException ex) {
        Logger.getLogger(ServiceJobResource.class.getName()).log(Level.SEVERE, null, ex);
      }

    }

    return "1";
  }

  /**
   * Called at the start of each report, certificate, PDF-check and email endpoint, so
   * configuration, the connection, base currency and properties are set up again on every such
   * request. It reads the ini file, opens the named connection, then takes the home currency from
   * system configuration.
   */
  private void initializeJdbcConnection() {
    Configuration.create("BusinessLogicServices.ini");
    DBConnection.newConnection("TEST");

    Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
    ApplicationProperties.reload();
  }

  /**
   * Returns one job as a ServiceJobBean. refresh reloads the entity from the database, so values
   * changed since it entered the persistence context are current.
   */
  @GET
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Path("getwsjobbyid/{jobId}")
  public Response getWsJobById(@PathParam("jobId") Integer jobId) {

    WsJob job = wsJobFacade.find(jobId);
    wsJobFacade.refresh(job);
    List<WsJob> wsJobs = new ArrayList<>();
    wsJobs.add(job);
    List<ServiceJobBean> serviceJobs = serviceJobBeanFactory.getServiceJobBeans(wsJobs);
    // If the factory produces no bean, the response is 200 with an empty body rather than 404.
    if (serviceJobs.isEmpty()) {
      return Response.ok().build();
    } else {
      return Response.ok(serviceJobs.get(0)).build();
    }
  }

  // GENERIC CERTIFICATE
  /**
   * Generate Job Report Certificate
   *
   * @param jobId int
   * @return "1"
   */
  @GET
  @Produces(MediaType.TEXT_PLAIN)
  @Path("generatejobreportcertificate/{jobId}/{certificateId}/{calibrationDate}")
  public String generateJobReportCertificate(@PathParam("jobId") Integer jobId
          , @PathParam("certificateId") Integer certificateId
          , @PathParam("calibrationDate") Long calibrationLong) {

      initializeJdbcConnection();

    DocumentBean bean = new DocumentBean();
    ServiceJobDTO serviceJobDTO = new ServiceJobDTO();
    serviceJobDTO.setId(jobId);
    bean.setServiceJob(serviceJobDTO);
    // Unlike the regenerate endpoints, the chosen certificate text id is stored instead of 0.
    bean.getServiceJob().setJobCertificateTextId(certificateId);

    // All document have a location to return to!
    // We expect to find a job and from this we will get the location to work against
    ie.torletec.hire.workshop.data.WsJob job = ie.torletec.hire.workshop.data.WsJob.findbyPK(jobId);
    Depot depot = Depot.findbyPK(job.getLocation());
    SystemInfo.setDepotOnly(depot);
    WsJobChead wsJobChead = WsJobChead.findByJob(job);
    Operator operator = null;

    if (wsJobChead != null) {
      ie.torletec.hire.Chead chead = ie.torletec.hire.Chead.findbyLocationContract(wsJobChead.getLocation(), wsJobChead.getContract());
      operator = Operator.findbyPK(new Integer(chead.getOperator()).shortValue());
      SystemInfo.setOperatorOnly(operator);
    }

    bean.setLocation(new Short(job.getLocation()).intValue());
    bean.setDocumentType(DocumentType.SERVICEJOB);
    bean.setCustomerRef(new Integer(jobId).toString());

    ServiceJobManager manager = new ServiceJobManager(bean);
    try {
      // The calibrationDate path segment is read as milliseconds since the epoch; 0 would be the
      // epoch start.
      Date calibrationDate = new Date(calibrationLong);
      manager.generateJobReportCertificatePDF(bean, calibrationDate); // Send the document bean in to PDF maker
    } catch (JDataUserException ex) {
      Logger.getLogger(ServiceJobResource.class.getName()).log(Level.SEVERE, null, ex);
    }
    return "1";
  }

  /**
   * Is Job Report Certificate PDF Exists
   *
   * @param jobId int
   * @return whether the PDF exists
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("isjobreportcertificatepdfexists/{jobId}")
  public boolean isJobReportCertificatePdfExists(@PathParam("jobId") Integer jobId) {

      initializeJdbcConnection();

    WsJob wsJob = wsJobFacade.find(jobId);
    // A missing job, or one with no nsuk value, counts as no PDF without asking the manager.
    if (wsJob == null || wsJob.getNsuk() == null) {
      return false;
    } else {
      // Built like the regenerate bean but without location, depot or operator.
      DocumentBean bean = new DocumentBean();
      ServiceJobDTO serviceJobDTO = new ServiceJobDTO();
      serviceJobDTO.setId(jobId);
      bean.setServiceJob(serviceJobDTO);
      bean.getServiceJob().setJobCertificateTextId(0); // 0 means it is a regeneration of the existing document
      bean.setDocumentType(DocumentType.SERVICEJOB);
      bean.setCustomerRef(new Integer(jobId).toString());

      ServiceJobManager manager = new ServiceJobManager(bean);
      try {
        return manager.isJobReportCertificatePdfExist(bean); // return existence of pdf
      } catch (JDataUserException ex) {
        Logger.getLogger(ServiceJobResource.class.getName()).log(Level.SEVERE, null, ex);
        // A JDataUserException is reported as false, the same as a missing PDF.
        return false;
      }
    }
  }

  /**
   * Service Job Complete Notification Email
   * Creates relevant emails for Service Job Completion
   *
   * @param jobId int
   */
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("serviceJobCompleteNotificationEmail/{jobId}")
  public void serviceJobCompleteNotificationEmail(@PathParam("jobId") Integer jobId) {
    // As a void method it answers with 204 No Content. The manager receives only the job id; any
    // email work happens inside setWsJob.
    initializeJdbcConnection();
    serviceJobCompleteEmailNotificationManager.setWsJob(jobId);
  }

  /**
   * Update Engineer Signature
   *
   * @param bean
   * @return ReturnDTO
   */
  @POST
  @Secured
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_JSON)
  @Path("engineersignatureupdate")
  public ReturnDTO updateEngineerSignature(SimpleWorkerBean bean) {

    // Always SUCCESS; a failure in the manager surfaces as an exception, not as a FAILURE status.
    ReturnDTO returnDTO = new ReturnDTO();
    returnDTO.setStatus("SUCCESS");

    wsJobManager.updateEngineerSignature(bean);

    return returnDTO;
  }
}
