/*
 * Integer action-type codes, held as interface constants so any class that implements or imports
 * them shares one numbering. The codes sit in two bands, 1000 to 1004 and 90001 to 90005.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface ActionTypeDefinitions {

    /**
     * DELIVERY and COLLECTION have the same values, 1000 and 1001, as the same-named codes in
     * RequestTypeDefinitions.
     */
    public static final int DELIVERY                               = 1000;
    public static final int COLLECTION                             = 1001;
    public static final int CHECKAVAILABILITY                      = 1002;
    public static final int EQUIPMENTSAFETYCHECK                   = 1003;
    public static final int ASSIGNEQUIPMENT                        = 1004;

    public static final int REQUESTUNASSIGNED                      = 90001;
    public static final int REQUESTINPROGRESS                      = 90002;
    public static final int REQUESTCANCELLED                       = 90003;
    public static final int REQUESTCOMPLETED                       = 90004;
    public static final int REQUESTINWAREHOUSE                     = 90005;
    
}
