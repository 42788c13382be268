/*
 * Defines integer codes for service enquiry status, numbered 1 to 5 from ENQUIRY to INVOICED.
 */
package ie.torletec.www.servicecrm.utilities.definitions;

public interface ServiceEnquiryStatusDefinitions
{
    public static final int ENQUIRY     = 1;
    public static final int SUPERVISOR  = 2;
    public static final int ALLOCATED   = 3;
    public static final int COMPLETE    = 4;
    public static final int INVOICED    = 5;
}
