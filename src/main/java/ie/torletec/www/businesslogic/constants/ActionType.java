/*
 * Integer action codes held as interface constants, so implementing classes can use them without
 * qualification.
 */
package ie.torletec.www.businesslogic.constants;

public interface ActionType {

    public static final int QUOTATION = 10001;
    public static final int ORDER = 10002;
    public static final int DELIVERY = 10003;
    public static final int COLLECTION = 10004;
    public static final int SERVICEJOB = 10007;
    /**
     * OTHER stands apart at 10099, after a gap following SERVICEJOB.
     */
    public static final int OTHER = 10099;
}
