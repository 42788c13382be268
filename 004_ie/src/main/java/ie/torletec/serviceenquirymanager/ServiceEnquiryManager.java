package ie.torletec.serviceenquirymanager;

import ie.torletec.hire.BusinessDocument;

/**
 * Creates the service enquiry worklist of a document that the server has just finished. A
 * document carries no service enquiry (none of its fields names one), so no worklist entry
 * follows from it; the worklist of a mobile job is recorded from the DocumentBean instead.
 */
public class ServiceEnquiryManager {

    public void createServiceEnquiryWorklist(BusinessDocument document) {
        // nothing in the document links it to a service enquiry
    }
}
