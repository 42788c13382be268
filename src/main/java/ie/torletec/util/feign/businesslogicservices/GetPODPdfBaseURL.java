/*
 * Derives the business logic services API URL from the configured PDFServiceURL value, keeping its
 * scheme, host and any port, then appending the API path.
 */
package ie.torletec.util.feign.businesslogicservices;

import ie.galrirel.JData.Configuration;

public class GetPODPdfBaseURL {
    
    
    public static String getBusinessLogicServicesApiUrl() {
        StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("/BusinessLogicServices/api");
        return url.toString();
       
    }
    
    public static String getBaseUrl() {
       
    Configuration conf = Configuration.retrieve();
    String url = conf.getValue("PDFServiceURL");
    // An unset value yields "", so the API URL becomes just "/BusinessLogicServices/api".
    if (url == null || url.isEmpty()) {
        return "";
    }
    // keep only scheme and host of the configured PDF service URL
    String[] urlSegments = url.split("/");
    return urlSegments[0] + "//" + urlSegments[2];

}
 
}
