/*
 * Holds the process-wide service URL that RetrievePdf and StorePdf read on every call, so changing
 * it redirects all later calls.
 */
package ie.torletec.www.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Keeps context information about the whole Client-Server Pdf system.
 */
public class PODpdfServiceContext {

    private static URL serviceUrl;

    static {
        try {
            serviceUrl = new URL("http://localhost:9090/PODPdfService/PDFTransportServiceService?wsdl");
        } catch (MalformedURLException ex) {
            // A failure here is only logged, which leaves the URL null.
            Logger.getLogger(PODpdfServiceContext.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static URL getServiceUrl() {
        return serviceUrl;
    }

    public static void setServiceUrl(String url) {
        try {
            // On a malformed string the exception is raised before the assignment, so the previous
            // URL stays in place.
            PODpdfServiceContext.serviceUrl = new URL(url);
        } catch (MalformedURLException ex) {
            throw new RuntimeException("Malformed service url ", ex);
        }
    }

}
