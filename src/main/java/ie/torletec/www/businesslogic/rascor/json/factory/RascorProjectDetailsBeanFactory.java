/*
 * Builds the JSON beans for a project from the service enquiry stored under its project id: full
 * details, a project list that can be filtered by year, an existence flag, and the documents found
 * on the project's worklists. Enquiries come from the service enquiry facade, and worklist data
 * comes from the injected WorklistBeansFactory, which both the details and the documents methods
 * call with the same project id. The details method fills the bean field and returns that same
 * object.
 */
package ie.torletec.www.businesslogic.rascor.json.factory;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.CustsiteExt;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiry;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryFacade;
import ie.torletec.www.businesslogic.rascor.json.ProjectDocumentBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectExistsBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectListBean;
import ie.torletec.www.businesslogic.rascor.json.ProjectSiteBean;
import ie.torletec.www.businesslogic.rascor.json.RascorProjectDetailsBean;
import ie.torletec.www.businesslogic.rascor.json.WorklistBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class RascorProjectDetailsBeanFactory {

    /**
     * Replaced with a new instance at the start of each getProjectDetailsBean call, so it holds
     * the bean from the latest call.
     */
    private RascorProjectDetailsBean bean;

    @EJB
    private WorklistBeansFactory factory;

    @EJB
    private ServiceEnquiryFacade serviceEnquiryFacade;

    public RascorProjectDetailsBean getProjectDetailsBean( String projectId ) {
        ServiceEnquiry serviceEnquiry = serviceEnquiryFacade.findByProjectId( projectId );
        bean = new RascorProjectDetailsBean();

        // An enquiry that is null or has no id leaves the bean with only its defaults, so the
        // caller gets an empty details object rather than null.
        if ( serviceEnquiry != null && serviceEnquiry.getId() != null ) {
            bean.setProjectId( projectId );
            bean.setDescription( serviceEnquiry.getEnquiryDetails() );
            bean.setInvoiceType( serviceEnquiry.getServiceEnquiryTypeId().getId().toString() );
            bean.setProjectDate( serviceEnquiry.getDateOfEnquiry() );

            Cust cust = serviceEnquiry.getCustId();
            if ( cust != null ) {
                bean.setCustomerName( cust.getNam() );
                bean.setCustomerAddress( cust.getAdd1() );
            }

            // Both coordinates stay zero unless the site has an extension record, so a site
            // without one is still reported at 0, 0.
            BigDecimal longitude = BigDecimal.ZERO;
            BigDecimal latitude = BigDecimal.ZERO;
            Custsite custsite = serviceEnquiry.getCustsiteId();
            if ( custsite != null ) {
                CustsiteExt custsiteExt = custsite.getCustsiteExt();
                if ( custsiteExt != null ) {
                    longitude = custsiteExt.getLng();
                    latitude = custsiteExt.getLat();
                }

                bean.setProjectSite( new ProjectSiteBean( custsite.getId(), custsite.getDescription(), custsite.getAdd1(),
                                                          longitude, latitude ) );
            }

            Contact contact = serviceEnquiry.getContactId();
            if ( contact != null ) {
                // Each contact field turns an empty string into null and passes null or non-empty
                // text through unchanged; for example an email of "" becomes null, while a null
                // phone stays null.
                bean.setContactName( ( contact.getNam() != null && contact.getNam().isEmpty() ) ? null : contact.getNam() );
                bean.setContactEmail( ( contact.getEmail() != null && contact.getEmail().isEmpty() ) ? null : contact.getEmail() );
                bean.setContactPhone( ( contact.getPhone() != null && contact.getPhone().isEmpty() ) ? null : contact.getPhone() );
                bean.setContactFax( ( contact.getFax() != null && contact.getFax().isEmpty() ) ? null : contact.getFax() );
            }

            bean.setWorklistBeans( factory.getWorklistBeansForProjectId( projectId ) );
        }

        return bean;
    }

    public List<ProjectListBean> getProjectListBeans() {
        return getProjectListBeans( null );
    }

    public List<ProjectListBean> getProjectListBeans( String year ) {
        List<ProjectListBean> projectListBeans = new ArrayList<ProjectListBean>();
        List<ServiceEnquiry> serviceEnquirys;

        if ( year != null ) {
            // The year text is parsed with new Integer, so text that is not a whole number throws
            // NumberFormatException before any query runs; a null year fetches every enquiry
            // instead.
            serviceEnquirys = serviceEnquiryFacade.findByYear( new Integer( year ) );
        } else {
            serviceEnquirys = serviceEnquiryFacade.findAll();
        }

        // One calendar is reused for the whole loop and reset to each enquiry's date before its
        // year is read, so an enquiry dated in year Y yields a list bean that carries Y.
        Calendar cal = GregorianCalendar.getInstance();

        for ( ServiceEnquiry serviceEnquiry : serviceEnquirys ) {
            cal.setTime( serviceEnquiry.getDateOfEnquiry() );
            projectListBeans.add( new ProjectListBean( serviceEnquiry.getProjectId(), serviceEnquiry.getDateOfEnquiry(), cal.get( Calendar.YEAR ) ) );
        }

        return projectListBeans;
    }

    public ProjectExistsBean isProjectExists( String id ) {
        ServiceEnquiry serviceEnquiry = serviceEnquiryFacade.findByProjectId( id );

        if ( serviceEnquiry.getId() == null ) {
            return new ProjectExistsBean( id, false );
        }

        return new ProjectExistsBean( id, true );
    }

    public List<ProjectDocumentBean> getProjectDocuments( String id ) {
        List<WorklistBean> worklistBeans = factory.getWorklistBeansForProjectId( id );
        List<ProjectDocumentBean> projectDocumentBeans = new ArrayList<ProjectDocumentBean>();
        for ( WorklistBean bean : worklistBeans ) {
            // Only worklists whose document number is set and non-zero count as documents, so a
            // worklist with number 0 or no number is skipped.
            if ( bean.getDocumentNumber() != null && bean.getDocumentNumber() != 0 ) {
                projectDocumentBeans.add( new ProjectDocumentBean( bean.getProjectId(), bean.getDocumentNumber(), bean.getFilename() ) );
            }
        }

        return projectDocumentBeans;
    }

}
