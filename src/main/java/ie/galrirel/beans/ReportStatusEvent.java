/*
 * Event passed to ReportStatusListeners that carries the Reportable whose status changed; its
 * source can never be null.
 */
package ie.galrirel.beans;

public class ReportStatusEvent {
    
    private Reportable source;

    public ReportStatusEvent(Reportable source) {
        setSource(source);
    }
    
    public Reportable getSource() {
        return source;
    }

    /**
     * Rejecting null here guarantees getSource always returns a Reportable.
     */
    private void setSource(Reportable source) {
        if ( source == null ) {
            throw new IllegalArgumentException("Cannot create ReportStatusEvent with null source");
        }
        this.source = source;
    }
}
