/*
 * Order status codes 1 to 7, declared static final so they are compile-time constants usable as
 * case labels.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public class OrderStatusDefinitions {
    public static final int ACTIVE = 1;
    public static final int SUSPENDED = 2;
    public static final int CANCELLED = 3;
    public static final int COMPLETE = 4;
    public static final int BACKORDER = 5;
    public static final int BACKTOBACK = 6;
    public static final int DIRECTSHIP = 7;    
}
