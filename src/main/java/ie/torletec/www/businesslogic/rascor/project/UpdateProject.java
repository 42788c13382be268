/*
 * Rewrites an existing project from a RascorProjectDTO. It loads the service enquiry stored under
 * the project id and upserts the project types. It then copies the DTO's customer, first-site and
 * contact values onto the entities already linked to that enquiry, passes them through
 * CreateCustomer, and saves the enquiry back. The enquiry loaded first is shared through an
 * instance field, and each later step reaches the customer, contact and sites through it, so the
 * steps only work after that lookup and in the order updateProject calls them. The result bean
 * always reports action UPDATE with success true; failures surface as exceptions.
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
import ie.torletec.www.businesslogic.utilities.customer.CreateCustomer;
import ie.torletec.www.businesslogic.utilities.definitions.ServiceEnquiryStatusDefinitions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class UpdateProject {

    private RascorProjectDTO rascorProjectDTO;

    private Cust cust;

    private Custsite custsite;

    private CustsiteExt custsiteExt;
    
    private Contact contact;

    private Contact signatureContact;
    
    /**
     * Loaded once per updateProject call by project id; every later step reads through it, so the
     * project must already have a stored enquiry.
     */
    private ServiceEnquiry serviceEnquiry;

    /**
     * Holds the customer's site collection before persisting and CreateCustomer's persisted sites
     * afterwards; createServiceEnquiry links element 0.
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
    private CustsiteExtFacade custsiteExtFacade;

    @EJB
    private ServiceEnquiryTypeFacade serviceEnquiryTypeFacade;
    
    /**
     * The enquiry is looked up before anything else because the customer, site and contact steps
     * all read from it. Project types are saved before the document bean, so the invoice type
     * checked in createServiceEnquiry can be one sent in this same request.
     */
    public RascorProjectResultBean updateProject(RascorProjectDTO rascorProjectDTO) {
        this.rascorProjectDTO = rascorProjectDTO;
        serviceEnquiry = serviceEnquiryFacade.findByProjectId(rascorProjectDTO.getProjectId());
        initializeResultBean();
        handlePersistingProjectTypes();
        getPersistedDocumentBean();
        return rascorProjectResultBean;
    }

    private void handlePersistingProjectTypes() {
        for (ProjectTypeBean bean : rascorProjectDTO.getProjectTypes()) {
            handleCreateOrUpdateOfServiceEnquiryType(bean);
        }
    }

    /**
     * Upserts one project type: a stored type keeps its id and gets the new description, a missing
     * one is created with the bean's id, and each case is printed to standard output before
     * editReturningObj saves it.
     */
    private void handleCreateOrUpdateOfServiceEnquiryType(ProjectTypeBean bean){
        ServiceEnquiryType type = serviceEnquiryTypeFacade.find(bean.getProjectTypeId());
        if (type == null){
            System.out.println("Creating new service enquiry type = " + bean.getProjectTypeId());
            type = new ServiceEnquiryType();
            type.setId(bean.getProjectTypeId());
        }
        type.setDescription(bean.getProjectTypeDescription());
        System.out.println("id = " + type.getId());
        serviceEnquiryTypeFacade.editReturningObj(type);    
    }

    private void initializeResultBean() {
        rascorProjectResultBean = new RascorProjectResultBean();
        rascorProjectResultBean.setProjectId(rascorProjectDTO.getProjectId());
        rascorProjectResultBean.setAction("UPDATE");
        rascorProjectResultBean.setSuccess(true);
        rascorProjectResultBean.setDetails("Action Successful");
        rascorProjectResultBean.setErrorCode(0);
    }

    /**
     * Edits the linked entities first, then persists them through CreateCustomer, and writes the
     * enquiry last, because the enquiry is pointed at the instances CreateCustomer returns.
     */
    public void getPersistedDocumentBean() {
        findExistingElements();
        handlePersistingDocumentBeanElements();
        createServiceEnquiry();
    }

    private void findExistingElements() {
        updateCustObject();
        getSiteObject();
        updateContactObject();
    }

    /**
     * Refreshing first reloads the customer from the database and drops any unsaved in-memory
     * changes, so only the DTO's name and address are applied on top of the stored state.
     */
    private void updateCustObject() {
        cust = serviceEnquiry.getCustId();
        custFacade.refresh(cust);
        cust.setNam(rascorProjectDTO.getCustomerName());
        cust.setAdd1(rascorProjectDTO.getCustomerAddress());
    }

    /**
     * The custsite collection is cast to List, so it must be a List at runtime and hold at least
     * one site. Only element 0 is updated and any other sites keep their stored values.
     */
    private void getSiteObject() {
        custsites = (List<Custsite>) cust.getCustsiteCollection(); 

        /* we'll update just the first one */
        Custsite custsite = custsites.get(0);
        updateSiteObject(custsite, rascorProjectDTO.getProjectSite());
    }

    /**
     * Reuses the site's existing extension or creates one when it has none, and sets both sides of
     * the link so a newly created extension is attached to its site.
     */
    private void updateSiteObject(Custsite custsite, ProjectSiteBean bean) {
        custsite.setDescription(bean.getSiteName());
        custsite.setAdd1(bean.getSiteAddress());
        custsiteExt = custsite.getCustsiteExt();
        if (custsiteExt == null){
            custsiteExt = new CustsiteExt();
        }
        custsiteExt.setLat(bean.getSiteLatitude());
        custsiteExt.setLng(bean.getSiteLongitude());
        custsiteExt.setCustsiteId(custsite);
        custsite.setCustsiteExt(custsiteExt);
    }

    /**
     * Edits the contact already linked to the enquiry in place instead of making a new one, so the
     * enquiry keeps the same contact record.
     */
    private void updateContactObject() {
        contact = serviceEnquiry.getContactId();
        contact.setNam(rascorProjectDTO.getContactName());
        contact.setEmail(rascorProjectDTO.getContactEmail());
        contact.setPhone(rascorProjectDTO.getContactPhone());
        contact.setFax(rascorProjectDTO.getContactFax()); 
    }

    /**
     * Takes back CreateCustomer's returned customer, contact and sites so createServiceEnquiry
     * links the persisted instances.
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
     * A non-empty newProjectId renames the enquiry. For example, projectId P1 with newProjectId P2
     * leaves the enquiry stored under P2, and a null or empty value keeps P1. The date,
     * description, ENQUIRY status, empty comment, customer, contact and first site are overwritten
     * on every update.
     */
    private void createServiceEnquiry() {
        if (rascorProjectDTO.getNewProjectId() != null && ! rascorProjectDTO.getNewProjectId().isEmpty()){
            serviceEnquiry.setProjectId(rascorProjectDTO.getNewProjectId()); /* set the project id to the new one if present */
        }
        serviceEnquiry.setDateOfEnquiry(rascorProjectDTO.getProjectDate());
        // The invoice type is parsed with new Integer, so a non-numeric value throws
        // NumberFormatException, and a number with no stored type aborts the update with a
        // RuntimeException naming it.
        ServiceEnquiryType type = serviceEnquiryTypeFacade.find(new Integer(rascorProjectDTO.getInvoiceType()));
        if (type == null){
            throw new RuntimeException("InvoiceType ( " + rascorProjectDTO.getInvoiceType() + " ) not present in database");
        }
        // The enquiry is linked through a new ServiceEnquiryType carrying only the checked id, not
        // the instance just found.
        ServiceEnquiryType serviceEnquiryType = new ServiceEnquiryType(new Integer(rascorProjectDTO.getInvoiceType()));
        serviceEnquiry.setServiceEnquiryTypeId(serviceEnquiryType);
        serviceEnquiry.setEnquiryDetails(rascorProjectDTO.getDescription());
        ServiceEnquiryStatus status = new ServiceEnquiryStatus(ServiceEnquiryStatusDefinitions.ENQUIRY);
        serviceEnquiry.setServiceEnquiryStatusId(status);
        serviceEnquiry.setEnquiryComment("");
        serviceEnquiry.setCustId(cust);
        serviceEnquiry.setContactId(contact);
        serviceEnquiry.setCustsiteId(custsites.get(0));
        Operator operator = new Operator(1);    
        serviceEnquiry.setCreatedBy(operator);    
        // Saved through editReturningObj rather than create, since the enquiry loaded in
        // updateProject already exists.
        serviceEnquiryFacade.editReturningObj(serviceEnquiry);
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
