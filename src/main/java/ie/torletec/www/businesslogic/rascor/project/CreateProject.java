/*
 * Takes a project sent as a RascorProjectDTO and either hands it to UpdateProject, when a project
 * with its id already exists, or builds a customer, contact and site from it and records them with
 * a service enquiry. The create path runs in a fixed order. The DTO is stored in a field and the
 * result bean is reset. Then fresh Cust, Custsite with CustsiteExt, and Contact objects are filled
 * from the DTO, CreateCustomer persists them, and the project types are saved. Last, the service
 * enquiry is written against the persisted entities. Each step reads instance fields set by the
 * step before it instead of taking parameters.
 */
package ie.torletec.www.businesslogic.rascor.project;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.CustsiteExt;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiry;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryStatus;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryType;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteExtFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryTypeFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.json.utils.FuzzyDateFormatter;
import ie.torletec.www.businesslogic.rascor.json.ProjectSiteBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectTypeBean;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDTO;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectResultBean;
import ie.torletec.www.businesslogic.rascor.json.factory.RascorProjectDetailsBeanFactory;
import ie.torletec.www.businesslogic.utilities.customer.CreateCustomer;
import ie.torletec.www.businesslogic.utilities.definitions.ServiceEnquiryStatusDefinitions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class CreateProject {

    /**
     * Assigned at the start of every createProject call; each private step reads the request from
     * here, so none of them may run before that assignment.
     */
    private RascorProjectDTO rascorProjectDTO;

    /**
     * Built by createNewCustObject, then replaced by the instance CreateCustomer hands back, which
     * is the one linked to the service enquiry.
     */
    private Cust cust;

    private Custsite custsite;

    /**
     * Holds the extension made for the latest site; createNewSiteObject also links it into that
     * Custsite, which is how it travels on to persistence.
     */
    private CustsiteExt custsiteExt;

    /**
     * Built from the DTO, then replaced by CreateCustomer's returned contact before the enquiry is
     * linked to it.
     */
    private Contact contact;

    private Contact signatureContact;

    /**
     * Holds the one site built from the DTO before persisting and CreateCustomer's persisted sites
     * afterwards; createServiceEnquiry reads element 0, so the list must not be empty by then.
     */
    List<Custsite> custsites = new ArrayList<>();

    List<Contact> contacts = new ArrayList<>();

    private RascorProjectResultBean rascorProjectResultBean = new RascorProjectResultBean();

    @EJB
    private ServiceEnquiryFacade serviceEnquiryFacade;

    @EJB
    private CustsiteFacade custsiteFacade;

    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;

    @EJB
    private CustFacade custFacade;

    @EJB
    private ContactFacade contactFacade;

    @EJB
    private RascorProjectDetailsBeanFactory rascorProjectDetailsBeanFactory;

    @EJB
    private UpdateProject updateProject;

    @EJB
    private ServiceEnquiryTypeFacade serviceEnquiryTypeFacade;

    @EJB
    private CustsiteExtFacade custsiteExtFacade;

    /**
     * Checks by project id whether the project exists. If it does, the whole request goes through
     * UpdateProject, and its result bean (action UPDATE) is returned instead of a CREATE one. For
     * example, an id already on file yields UpdateProject's result. A new id yields a bean with
     * action CREATE, success true and error code 0, unless a step throws.
     */
    public RascorProjectResultBean createProject(RascorProjectDTO rascorProjectDTO) throws Exception{
        this.rascorProjectDTO = rascorProjectDTO;
        
        if (rascorProjectDetailsBeanFactory.isProjectExists(rascorProjectDTO.getProjectId()).isExists()){
            rascorProjectResultBean = updateProject.updateProject(rascorProjectDTO);
        }else{
            // The bean is rebuilt before the create steps so that a bean left in the field by an
            // earlier call on this instance is not returned.
            initializeResultBean();
            getPersistedDocumentBean();
        }
        
        return rascorProjectResultBean;
    }

    /**
     * Marks every create as a success with error code 0; nothing in this class changes these
     * values later, so a failure reaches the caller only as an exception from createProject.
     */
    private void initializeResultBean() {
        rascorProjectResultBean = new RascorProjectResultBean();
        rascorProjectResultBean.setProjectId(rascorProjectDTO.getProjectId());
        rascorProjectResultBean.setAction("CREATE");
        rascorProjectResultBean.setSuccess(true);
        rascorProjectResultBean.setDetails("Action Successful");
        rascorProjectResultBean.setErrorCode(0);
    }

    /**
     * The order matters. Objects are built before CreateCustomer persists them. The enquiry is
     * written last because it refers to the persisted customer, contact and first site, and its
     * invoice type lookup can then find a type sent in this same request's project types.
     */
    public void getPersistedDocumentBean() {
        findExistingElements();
        handlePersistingDocumentBeanElements();
        handlePersistingProjectTypes();
        createServiceEnquiry();
    }

    private void handlePersistingProjectTypes() {
        for (ProjectTypeBean bean : rascorProjectDTO.getProjectTypes()) {
            handleCreateOrUpdateOfServiceEnquiryType(bean);
        }
    }

    /**
     * Upserts one project type. A stored ServiceEnquiryType keeps its id and takes the new
     * description, while a missing one is created with the bean's id. Both go through
     * editReturningObj, so sending the same type id twice only rewrites its description.
     */
    private void handleCreateOrUpdateOfServiceEnquiryType(ProjectTypeBean bean){
        ServiceEnquiryType type = serviceEnquiryTypeFacade.find(bean.getProjectTypeId());
        if (type == null){
            type = new ServiceEnquiryType();
            type.setId(bean.getProjectTypeId());
        }
        type.setDescription(bean.getProjectTypeDescription());
        serviceEnquiryTypeFacade.editReturningObj(type);    
    }
    
    private void findExistingElements() {
        getCustObject();
        getSiteObject();
        getContactObject();
    }

    /**
     * A new customer is built every time; no lookup of an existing customer happens on this path.
     */
    private void getCustObject() {
        createNewCustObject();
    }

    private void createNewCustObject() {
        cust = new Cust();
        cust.setNam(rascorProjectDTO.getCustomerName());
        cust.setAdd1(rascorProjectDTO.getCustomerAddress());
    }

    /**
     * The list is replaced, not appended to, so it holds exactly one site per call, taken from the
     * DTO's single project site.
     */
    private void getSiteObject() {
        custsites = new ArrayList<>();
        Custsite site = createNewSiteObject(rascorProjectDTO.getProjectSite());
        custsites.add(site);
    }

    /**
     * Fills the site and a new CustsiteExt with the site's name, address and coordinates, and sets
     * the link in both directions so the extension belongs to this site when it is saved.
     */
    private Custsite createNewSiteObject(ProjectSiteBean bean) {
        Custsite custsite = handleInitializingSite(bean);
        custsite.setDescription(bean.getSiteName());
        custsite.setAdd1(bean.getSiteAddress());
        custsiteExt = new CustsiteExt();
        custsiteExt.setLat(bean.getSiteLatitude());
        custsiteExt.setLng(bean.getSiteLongitude());
        custsiteExt.setCustsiteId(custsite);
        custsite.setCustsiteExt(custsiteExt);
        return custsite;
    }

    /**
     * With a non-empty newProjectId the site is looked up by name instead of created.
     * createNewSiteObject uses that result at once, so the lookup has to find a site. A null or
     * empty newProjectId gives a new Custsite.
     */
    private Custsite handleInitializingSite(ProjectSiteBean bean) {
        if (rascorProjectDTO.getNewProjectId() != null && ! rascorProjectDTO.getNewProjectId().isEmpty()){
            return custsiteFacade.findBySitename(bean.getSiteName());
        }else{
            return new Custsite();
        }
    }

    private void getContactObject() {
        createNewContactObject();
    }

    /**
     * Always a new contact filled from the DTO's name, email, phone and fax.
     */
    private void createNewContactObject() {
        contact = new Contact();
        contact.setNam(rascorProjectDTO.getContactName());
        contact.setEmail(rascorProjectDTO.getContactEmail());
        contact.setPhone(rascorProjectDTO.getContactPhone());
        contact.setFax(rascorProjectDTO.getContactFax()); 
    }

    /**
     * Passes the unsaved customer, contact and sites to CreateCustomer and takes back the objects
     * it returns, so later steps work with the persisted instances rather than the ones built from
     * the DTO.
     */
    private void handlePersistingDocumentBeanElements() {
        CreateCustomer createCustomerDetails = new CreateCustomer();
        createCustomerDetails.setCust(cust);
        createCustomerDetails.setContact(contact);
        createCustomerDetails.setCustsites(custsites);
        createCustomerDetails.generateCustomerDetails();
        cust = createCustomerDetails.getCust();
        contact = createCustomerDetails.getContact();
        custsites = createCustomerDetails.getPersistedCustsites();
    }
    
    /**
     * Loads the stored enquiry by newProjectId when one is given, otherwise by projectId, and then
     * stamps it with projectId. For example, projectId P2 with newProjectId P1 reads the enquiry
     * stored under P1 and sets its project id to P2. The lookup result is used straight away, so
     * it must not be null.
     */
    private void createServiceEnquiry() {
        String projectId = rascorProjectDTO.getProjectId();
        if (rascorProjectDTO.getNewProjectId() != null && ! rascorProjectDTO.getNewProjectId().isEmpty()){
            projectId = rascorProjectDTO.getNewProjectId();
        }
        
        ServiceEnquiry serviceEnquiry = serviceEnquiryFacade.findByProjectId(projectId); /* find the service enquiry with current projectId*/
        serviceEnquiry.setProjectId(rascorProjectDTO.getProjectId());
        serviceEnquiry.setDateOfEnquiry(rascorProjectDTO.getProjectDate());
        // The invoice type is parsed with new Integer, so a non-numeric value throws
        // NumberFormatException. A number with no stored type stops the create with a
        // RuntimeException naming it.
        ServiceEnquiryType type = serviceEnquiryTypeFacade.find(new Integer(rascorProjectDTO.getInvoiceType()));
        if (type == null){
            throw new RuntimeException("InvoiceType ( " + rascorProjectDTO.getInvoiceType() + " ) not present in database");
        }
        // The enquiry is linked through a new ServiceEnquiryType carrying only the checked id, not
        // through the instance just found.
        ServiceEnquiryType serviceEnquiryType = new ServiceEnquiryType(new Integer(rascorProjectDTO.getInvoiceType()));
        serviceEnquiry.setServiceEnquiryTypeId(serviceEnquiryType);
        serviceEnquiry.setEnquiryDetails(rascorProjectDTO.getDescription());
        // Each enquiry written here starts in the ENQUIRY status with an empty comment.
        ServiceEnquiryStatus status = new ServiceEnquiryStatus(ServiceEnquiryStatusDefinitions.ENQUIRY);
        serviceEnquiry.setServiceEnquiryStatusId(status);
        serviceEnquiry.setEnquiryComment("");
        serviceEnquiry.setCustId(cust);
        serviceEnquiry.setContactId(contact);
        // Only the first persisted site is attached to the enquiry.
        serviceEnquiry.setCustsiteId(custsites.get(0));
        Operator operator = new Operator(1);    
        serviceEnquiry.setCreatedBy(operator);    
        serviceEnquiryFacade.create(serviceEnquiry);
    }
    
    private Date getDate(String textDate) {
        FuzzyDateFormatter format = new FuzzyDateFormatter();
        try {
            return format.format(textDate);
        } catch (ParseException pe) {
            return new Date();
        }
    }
}
