/*
 * Deletes a project's service enquiry and its customer when the project id exists and no worklists
 * are recorded under it, and reports the outcome in a RascorProjectResultBean with action DELETE.
 * deleteProject stores the DTO in a field and resets the result bean. It then either sets success
 * false with one of two DeleteProjectErrorCodes or runs the removal. The helpers read the request
 * through that shared field.
 */
package ie.torletec.www.businesslogic.rascor.project;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiry;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteExtFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.rascor.definitions.DeleteProjectErrorCodes;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDTO;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectResultBean;
import ie.torletec.www.businesslogic.rascor.json.factory.RascorProjectDetailsBeanFactory;

import java.util.Collection;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class DeleteProject {

    /**
     * Assigned at the start of each deleteProject call; the private helpers read the project id
     * from here.
     */
    private RascorProjectDTO rascorProjectDTO;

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
    private RascorProjectDetailsBeanFactory rascorProjectDetailsBeanFactory;

    /**
     * Runs the checks in order. A missing project gives CANT_DELETE_PROJECT_DOES_NOT_EXIST. An
     * existing project with any worklist gives CANT_DELETE_WORKLISTS_EXIST. Only when both checks
     * pass is anything removed. The failure paths change only success and the error code, leaving
     * the other fields as initializeResultBean set them.
     */
    public RascorProjectResultBean deleteProject(RascorProjectDTO rascorProjectDTO) {
        this.rascorProjectDTO = rascorProjectDTO;
        // Reset before any check so both failure branches and the success path start from one bean
        // carrying this call's project id.
        initializeResultBean();
        if (rascorProjectDetailsBeanFactory.isProjectExists(rascorProjectDTO.getProjectId()).isExists()){
            if (worklistExistsForProject()){
                rascorProjectResultBean.setSuccess(false);
                rascorProjectResultBean.setErrorCode(DeleteProjectErrorCodes.CANT_DELETE_WORKLISTS_EXIST);
            }else{
                handleDeleteProject();
            }
        }else{
            rascorProjectResultBean.setSuccess(false);
            rascorProjectResultBean.setErrorCode(DeleteProjectErrorCodes.CANT_DELETE_PROJECT_DOES_NOT_EXIST);
        }
        
        return rascorProjectResultBean;
    }

    /**
     * Starts every delete as a success with error code 0; deleteProject lowers it only on the two
     * failure branches.
     */
    private void initializeResultBean() {
        rascorProjectResultBean = new RascorProjectResultBean();
        rascorProjectResultBean.setProjectId(rascorProjectDTO.getProjectId());
        rascorProjectResultBean.setAction("DELETE");
        rascorProjectResultBean.setSuccess(true);
        rascorProjectResultBean.setDetails("Action Successful");
        rascorProjectResultBean.setErrorCode(0);
    }

    /**
     * True when the worklist facade returns at least one row for the project id. A list of size 1
     * blocks deletion and an empty list allows it. The returned list is read without a null check,
     * so it must not be null.
     */
    private boolean worklistExistsForProject() {
        List<ServiceEnquiryWorklist> serviceEnquiryWorklists = serviceEnquiryWorklistFacade.findByProjectId(rascorProjectDTO.getProjectId());
        if (serviceEnquiryWorklists.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * The enquiry is removed before its customer. The customer, taken from the enquiry loaded at
     * the start, is refreshed from the database before its own removal, so its current stored
     * state is what gets removed.
     */
    private void handleDeleteProject() {
        ServiceEnquiry serviceEnquiryToDelete = serviceEnquiryFacade.findByProjectId(rascorProjectDTO.getProjectId());
        serviceEnquiryFacade.remove(serviceEnquiryToDelete);
        custFacade.refresh(serviceEnquiryToDelete.getCustId());
        custFacade.remove(serviceEnquiryToDelete.getCustId());
        System.out.println("finished");
    }

    private void deleteCust(ServiceEnquiry serviceEnquiryToDelete) {
        Cust customerToDelete = custFacade.find(serviceEnquiryToDelete.getCustId().getId());
        handleDeleteCust(customerToDelete);
        handleDeleteContacts(customerToDelete);
        handleDeleteCustsites(customerToDelete);
    }

    private void deleteServiceEnquiry(ServiceEnquiry serviceEnquiryToDelete) {
        serviceEnquiryFacade.remove(serviceEnquiryToDelete);
    }
    
    private void handleDeleteContacts(Cust customerToDelete) {
        Collection<Contact> contacts = customerToDelete.getContactCollection();
        for (Contact contact : contacts) {
            contactFacade.remove(contact);
        }
    }

    private void handleDeleteCustsites(Cust customerToDelete) {
        Collection<Custsite> custsites = customerToDelete.getCustsiteCollection();
        for (Custsite custsite : custsites) {
            if (custsite.getCustsiteExt() != null){
                custsiteExtFacade.remove(custsite.getCustsiteExt());
            }
            custsiteFacade.remove(custsite);
        }
    }

    private void handleDeleteCust(Cust customerToDelete) {
        Cust deleteCust = custFacade.find(customerToDelete.getId());
        custFacade.remove(deleteCust);
    }
}
