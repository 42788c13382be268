/*
 * Base class for report actions: it keeps one Reportable, registers itself as that Reportable's
 * status listener, and is enabled only while the Reportable reports REPORT_READY. setReportable
 * moves the listener registration and calls update, and each status change calls update again,
 * which fires an "enabled" property change so bound buttons follow.
 */
package ie.galrirel.beans;

import javax.swing.AbstractAction;

/**
 *  Abstract superclass of all Actions that act on Reports.
 *  Make sure that any subclasses call setReportable() in their constructors
 *
 */
public abstract class ReportAction extends AbstractAction implements ReportStatusListener {

    private Reportable reportable;
    /**
     * Result of the last update; combined with AbstractAction's own enabled flag in isEnabled.
     */
    private boolean reportAvailable;

    public ReportAction() {
        this(null);
    }

    /**
     * Creates a new instance of ReportAction
     */
    public ReportAction(Reportable reportable) {
        // Runs setReportable, so a non-null Reportable gets this action registered as a listener
        // during construction.
        setReportable(reportable);
    }

    public Reportable getReportable() {
        return reportable;
    }

    /**
     * The old Reportable is detached before the new one is attached, so the action listens to at
     * most one Reportable; passing the same one again removes and re-adds it.
     */
    public void setReportable(Reportable reportable) {
        Reportable old = this.reportable;
        if (old != null) {
            old.removeReportStatusListener(this);
        }
        if (reportable != null) {
            reportable.addReportStatusListener(this);
        }
        this.reportable = reportable;
        update();
    }

    /**
     * Enabled only for a non-null Reportable whose status is REPORT_READY; ReportStatus has a
     * private constructor and two constants, so the comparison matches that constant itself. A
     * null status throws NullPointerException here.
     */
    protected void update() {
        boolean oldEnabled = isEnabled();
        boolean isEnabled = true;
        if (reportable == null) {
            isEnabled = false;
        } else if (!reportable.getReportStatus().equals(ReportStatus.REPORT_READY)) {
            isEnabled = false;
        }
        reportAvailable = isEnabled;
        // Reports the combined value from isEnabled, so a button sees no change unless that
        // combined value differs from before.
        firePropertyChange("enabled", oldEnabled, isEnabled());

    }

    /**
     * Calling setEnabled(true) cannot enable the action while no ready report is available.
     */
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && reportAvailable;
    }

    @Override
    public void reportStatusChanged(ReportStatusEvent reportStatusEvent) {
        update();
    }
}
