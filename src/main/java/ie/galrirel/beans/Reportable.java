package ie.galrirel.beans;

import ie.galrirel.common.DCSReportJfree8;

/**
 *  Interface to be implemented by classes that can provide a DCSReportJfree8.
 * <p/>
 * Classes that implement this interface should notify their ReportStatusListeners
 * when their status changes, such that getReportStatus() will change
 * from ReportStatus.REPORT_NOT_READY to ReportStatus.REPORT_READY.
 * <p/>
 * ReportActions will not be enabled unless there is a Reportable
 * that returns a status of ReportStatus.REPORT_READY.
 *
 */
public interface Reportable {

    /**
     * Type code passed to reportEvent.
     */
    public static final int EMAIL = 1;
    
    /**
     *  Gets the underlying report
     *
     */
    public DCSReportJfree8 getReport();

    /**
     *  Called from an action to perform some event regarding this report
     *
     */
    public void reportEvent(int type);

    /**
     * ReportAction adds itself when given this Reportable and removes itself when it is replaced.
     */
    public void addReportStatusListener(ReportStatusListener listener);

    public void removeReportStatusListener(ReportStatusListener listener);
    
    /**
     * Gets the current status of this Reportable
     * 
     * @return ReportStatus
     */
    public ReportStatus getReportStatus();

    /**
     * PreviewReportAction calls this when building its PDF preview throws a NullPointerException,
     * for example when getReport returns null.
     */
    public void preview();
}
