/*
 * Builds one WorklistBean for each service enquiry worklist of a project and labels every one as a
 * site report. Each bean carries the sigcap queue id, scheduled date, operator name, document
 * number, status, clock-in and clock-out times and positions, and a PDF link.
 * getWorklistBeansForProjectId clears the shared list, then buildSiteReportBean puts a new bean in
 * the bean field and the add methods fill it in turn before it is appended. The sigcap queue is
 * always the first entry of the worklist's mapping collection, looked up again by each method that
 * needs it.
 */
package ie.torletec.www.businesslogic.rascor.json.factory;

import ie.torletec.www.businesslogic.database.entities.ClockingHistory;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Hmhead;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToClockingHistoryMap;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap;
import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.database.entities.SigcapQueueStatus;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueFacade;
import ie.torletec.www.businesslogic.rascor.json.WorklistBean;
import ie.torletec.www.businesslogic.utilities.PdfPathForDocument;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WorklistBeansFactory {

    /**
     * Shared state for the build methods: worklistBeans collects the result, and bean is the
     * object the add methods are currently filling.
     */
    protected List<WorklistBean> worklistBeans = new ArrayList<WorklistBean>();
    protected WorklistBean bean;
    protected Date fromDate = new Date();
    protected Date toDate = new Date();
    private Depot company;
    public static final int DOCTYPE_CONTRACT = 1;
    public static final int DOCTYPE_RETURN = 2;
    public static final int DOCTYPE_DELIVERY = 3;
    public static final int DOCTYPE_CHANGEOVER = 4;
    public static final int DOCTYPE_ADJUSTMENT = 5;
    public static final int DOCTYPE_DELETION = 6;
    public static final int DOCTYPE_OFFHIRE = 7;
    public static final int DOCTYPE_REV_OFFHIRE = 17;
    public static final int DOCTYPE_INVOICE = 20;
    public static final int DOCTYPE_CASH_INVOICE = 21;
    public static final int DOCTYPE_CREDIT_NOTE = 22;

    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;
    @EJB
    private PdfPathForDocument pdfPathForDocument;
    @EJB
    private Configuration configuration;

    public List<WorklistBean> getWorklistBeansForProjectId( String projectId ) {
        // The returned list is this field itself, so a later call on the same instance clears and
        // refills a list that a caller may still hold.
        worklistBeans.clear();

        List<ServiceEnquiryWorklist> serviceEnquiryWorklists = serviceEnquiryWorklistFacade.findByProjectId( projectId );
        for ( ServiceEnquiryWorklist each : serviceEnquiryWorklists ) {
            buildSiteReportBean( each );
        }

        return worklistBeans;
    }

    protected void buildSiteReportBean( ServiceEnquiryWorklist each ) {
        // The bean field must be set before the add methods run, because each of them writes to it
        // instead of taking it as a parameter.
        bean = new WorklistBean();
        bean.setServiceEnquiryWorklistId( each.getId() );
        bean.setProjectId( each.getServiceEnquiryId().getProjectId() );

        addHmheadDetails( each );
        addStatus( each );
        addClockingHistory( each );
        addDocumentUrl( each );

        worklistBeans.add( bean );
    }

    protected void addHmheadDetails( ServiceEnquiryWorklist each ) {
        bean.setDocumentType( "Site Report" );
        bean.setSigcapQueueId( getSigcapQueueIdFromCollection( each ).getId() );
        bean.setScheduledDate( each.getScheduledDate() );
        bean.setLaborerName( each.getOperatorId().getUsername() );
        // The document number is set only when the queue has a hire movement; otherwise the bean
        // keeps its default.
        Hmhead hmhead = getSigcapQueueIdFromCollection( each ).getHireMovementId();
        if ( hmhead != null ) {
            bean.setDocumentNumber( hmhead.getDocNumber() );
        }
    }

    private SigcapQueue getSigcapQueueIdFromCollection( ServiceEnquiryWorklist each ) {
        Collection sigcaps = each.getServiceEnquiryWorklistToSigcapQueueMapCollection();
        // With no mappings a new empty SigcapQueue is returned, so callers read its default values
        // and never call next on an empty iterator.
        if ( sigcaps.size() == 0 ) {
            return new SigcapQueue();
        }
        Iterator sigcapsIterator = sigcaps.iterator();
        // Only the first mapping in the collection's iteration order is used, and any further
        // mappings are ignored.
        ServiceEnquiryWorklistToSigcapQueueMap worklistToSigcapQueueMap = (ServiceEnquiryWorklistToSigcapQueueMap) sigcapsIterator.next();
        return worklistToSigcapQueueMap.getSigcapQueueId();
    }

    private List<ClockingHistory> getClockingHistoryList( ServiceEnquiryWorklist each ) {
        List<ClockingHistory> clockingHistoryList = new ArrayList<ClockingHistory>();

        // Iterates over a copy of the mapping collection and unwraps each mapping to its clocking
        // history.
        for ( ServiceEnquiryWorklistToClockingHistoryMap item : new ArrayList<ServiceEnquiryWorklistToClockingHistoryMap>(
                each.getServiceEnquiryWorklistToClockingHistoryMapCollection() ) ) {
            clockingHistoryList.add( item.getClockingHistoryId() );
        }

        return clockingHistoryList;
    }

    private void addClockingHistory( ServiceEnquiryWorklist each ) {
        List<ClockingHistory> clockingHistorys = getClockingHistoryList( each );

        for ( ClockingHistory clockingHistory : clockingHistorys ) {
            System.out.println( "clockingHistory id : " + clockingHistory.getId() );
            assignClockingHistory( clockingHistory );
        }
    }

    private void assignClockingHistory( ClockingHistory clockingHistory ) {
        // Event id 1 fills the clock-in fields and 2 fills the clock-out fields; other ids are
        // ignored, and when several rows share an id the last one processed wins.
        switch ( clockingHistory.getClockedEventId().getId() ) {
            case 1:
                // CLKIN
                bean.setClockIn( clockingHistory.getTstamp() );
                bean.setClockInLat( clockingHistory.getLat() );
                bean.setClockInLong( clockingHistory.getLong1() );
                break;
            case 2:
                // CLKOUT
                bean.setClockOut( clockingHistory.getTstamp() );
                bean.setClockOutLat( clockingHistory.getLat() );
                bean.setClockOutLong( clockingHistory.getLong1() );
                break;
        }
    }

    protected void addStatus( ServiceEnquiryWorklist each ) {
        String status = "";
        SigcapQueueStatus sigcapQueueStatus = getSigcapQueueIdFromCollection( each ).getStatus();
        // The status is "Submitted" only when the first queue's status matches
        // SigcapQueueFacade.COMPLETE; a missing status or any other value leaves an empty string.
        if ( sigcapQueueStatus != null && sigcapQueueStatus.getId() == SigcapQueueFacade.COMPLETE ) {
            status = "Submitted";
        }
        bean.setJobStatus( status );
    }

    private void addDocumentUrl( ServiceEnquiryWorklist each ) {
        String pdfUrl = "";

        String baseURL = configuration.getProperties().getProperty( "baseURL" );
        // Check for Site Report
        SigcapQueue sigcapQueue = getSigcapQueueIdFromCollection( each );
        // A PDF path is built only for a queue id that is non-null and non-zero, combined with the
        // configured baseURL; otherwise the filename stays an empty string.
        if ( sigcapQueue.getId() != null && sigcapQueue.getId() != 0 ) {
            pdfUrl = pdfPathForDocument.getDocumentViewerPdfPath( sigcapQueue.getId(), baseURL );
        }

        bean.setFilename( pdfUrl );
    }
}
