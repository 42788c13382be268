package ie.galrirel.beans;

/**
 *  Immutable class to represent whether or not a Reportable class
 *  is ready to provide a DCSReportJfree8.
 */
public class ReportStatus {

    /**
     * This instance of ReportStatus indicates that the Reportable
     * class is not in a state where it can provide a Report
     */
    public static final ReportStatus REPORT_NOT_READY = new ReportStatus("Not Ready");
    /**
     * This instance of ReportStatus indicates that the Reportable
     * class is in a state where it can provide a Report
     */
    public static final ReportStatus REPORT_READY = new ReportStatus("Ready");
    private String statusDescription;

    /**
     * Only the two constants ever exist, and equals is not overridden, so equals and == are the
     * same identity test.
     */
    private ReportStatus(String statusDescription) {
        setStatusDescription(statusDescription);
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Called only from the constructor, so the description never changes.
     */
    private void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
