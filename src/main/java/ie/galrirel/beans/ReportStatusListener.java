package ie.galrirel.beans;

import java.util.EventListener;

/**
 *  Listener for the state of the Reportable
 *
 *  @see Reportable
 */
public interface ReportStatusListener extends EventListener {
    /**
     * Called when the Reportable has a change in the value returned
     * from Reportable.getReportStatus()
     * 
     * @param reportStatusEvent
     */
    public void reportStatusChanged(ReportStatusEvent reportStatusEvent);
}
