/*
 * Integer request status codes numbered 1 to 5, running from UNASSIGNED to INWAREHOUSE.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface RequestStatusDefinitions {

    /**
     * These start at 1, whereas the request states in ActionTypeDefinitions start at 90001, so the
     * two sets share no values.
     */
    public static final int                               UNASSIGNED                    = 1;
    public static final int                               INPROGRESS                    = 2;
    public static final int                               REJECTED                      = 3;
    public static final int                               COMPLETE                      = 4;
    public static final int                               INWAREHOUSE                   = 5;

}
