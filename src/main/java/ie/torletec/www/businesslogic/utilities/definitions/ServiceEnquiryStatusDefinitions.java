/*
 * Status codes for a service enquiry, numbered 1 to 5 in listing order.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public  interface ServiceEnquiryStatusDefinitions {
    
    

    int ENQUIRY = 1;
    int SUPERVISOR = 2;
    int ALLOCATED = 3;
    int COMPLETE = 4;
    int INVOICED = 5;
    

}
