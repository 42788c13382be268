/*
 * Integer request type codes from 1000 to 1005, one per kind of request, with OTHER last.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface RequestTypeDefinitions {

    /**
     * The values at 1000 and 1001 equal the same-named action codes, so comparing a request type
     * with an action type of those kinds gives a match.
     */
    public static final int                               DELIVERY                      = 1000;
    public static final int                               COLLECTION                    = 1001;
    public static final int                               ORDER                         = 1002;
    public static final int                               REPAIR                        = 1003;
    public static final int                               CHANGEOVER                    = 1004;
    public static final int                               OTHER                         = 1005;


}
