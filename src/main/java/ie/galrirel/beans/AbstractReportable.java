package ie.galrirel.beans;

import javax.swing.JTable;
import javax.swing.event.EventListenerList;

/**
 * Abstract class supporting Reportable
 */
public abstract class AbstractReportable implements Reportable
{
    private JTable tblResults;

    public void preview() 
    { 
        // getReport must return a report here.
        getReport().previewPDF();
    }
    
    public AbstractReportable()
    {
        // A new reportable starts in REPORT_READY.
        this(ReportStatus.REPORT_READY);
    }    	

    public AbstractReportable(ReportStatus reportStatus)
    {
	// No listener can be registered yet, so this first status event reaches nobody.
	setReportStatus(reportStatus);
    }
    
    protected EventListenerList listenerList = new EventListenerList();

    public void reportEvent(int index)
    {
    }

    private ReportStatus reportStatus;

    public ReportStatus getReportStatus()
    {
        return reportStatus;
    }

    /**
     * Set records status and notify listeners
     */
    public void setReportStatus(ReportStatus reportStatus)
    {
        if (reportStatus == null)
        {
            throw new IllegalArgumentException("Cannot set Report Status to null");
        }

        this.reportStatus = reportStatus;

        // An event fires on every call, even when the status is unchanged.
        fireReportStatusEvent(new ReportStatusEvent(this));
    }

    /**
     * @see ReportStatusListener
     */
    public void addReportStatusListener(ReportStatusListener reportStatusListener)
    {
        listenerList.add(ReportStatusListener.class, reportStatusListener);
    }

    /**
     * @see ReportStatusListener
     */
    public void removeReportStatusListener(ReportStatusListener reportStatusListener)
    {
        listenerList.remove(ReportStatusListener.class, reportStatusListener);
    }

    /**
     * Fires an Event to reportChanged
     */
    public void fireReportStatusEvent(ReportStatusEvent reportStatusEvent)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // Entries come in type and listener pairs, so only the type slot is tested. For
            // example, three listeners give length 6, and i visits 4, 2, 0.
            if (listeners[i] == ReportStatusListener.class)
            {
                ((ReportStatusListener) listeners[i + 1]).reportStatusChanged(reportStatusEvent);
            }
        }
    }

    /**
     * @return the tblResults
     */
    public JTable getTblResults()
    {
        return tblResults;
    }

    /**
     * @param tblResults the tblResults to set
     */
    public void setTblResults(JTable tblResults)
    {
        this.tblResults = tblResults;
    }

}
