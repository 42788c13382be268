package ie.torletec.util.feign.businesslogicservices;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.www.businesslogic.security.Credentials;

import java.util.Date;

/**
 * Every method reads the configured URL and builds a new client per call, so a configuration
 * change takes effect on the next call.
 */
public class BusinessLogicServicesApiManager {
    
  
    
    
  
       /**
     * To authenticate passing in the Apikey and retrieving the jwt token back as a string.
     * 
     * @param credentials - the API key credentials
     * @return string jwtToken if authentication has been successful.
     */
    public static String authenticateWithApikey(Credentials credentials) {
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
        // No token exists yet, so this uses the client without the Bearer interceptor.
        return builder.getApi().authenticateWithApikey(credentials);
    }
    
     /**
     * To determine if Job Report Certificate PDF exists or not.
     * 
     * @param jwtToken - String user of API
     * @param jobId - Integer Job id of report certificate PDF
     * @return always false; the service is not called.
     */
    public static boolean isJobReportCertificatePdfExists(String jwtToken, Integer jobId){
        return false;
    }
    
    public static void serviceJobCompleteNotificationEmail(String jwtToken, Integer jobId) {
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
        // The service's Boolean reply is discarded, so callers get no success indication.
        builder.getApi(jwtToken).serviceJobCompleteNotificationEmail(jobId);
    }
    
    
    
    /**
     * To generate the JobReportCertificate Pdf, which will be stored in the documents table.
     * 
     * @param jwtToken - String user of API
     * @param jobId - Integer Job id of the job to get the report generated against.
     * @param certificateId - Integer Id of the certificate that the report will be created against.
     * @param calibrationDate - Date the date of the calibration of the report to be printed.
     * @return String which is success or error. 
     */
    public static String generateJobReportCertificate(String jwtToken, Integer jobId, Integer certificateId, Date calibrationDate){
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
       // Sent as milliseconds since the epoch; for example, one day after it is 86400000. A null
       // date throws here before any request is made.
       long calibrationLong = calibrationDate.getTime();
        return builder.getApi(jwtToken).generateJobReportCertificate(jobId, certificateId, calibrationLong);
    }

   
       /**
      * @param jwtToken - String user of API
      * @param sigcapQueueId
      * @return DocumentImagesBean with DocumentImageBean List (Empty images)
      */
    public static DocumentImagesBean getDocumentImages(String jwtToken, Integer sigcapQueueId) {
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
        return builder.getApi(jwtToken).getDocumentImages(sigcapQueueId);
    }
    
    
     /**
      * @param jwtToken - String user of API
      * @param documentImageBean with no (proxy) image data in it.
     * @return documentImageBean withimage data of a standard thumbnail size.
      */
    public static DocumentImageBean getFullImageForDocumentImageBean(String jwtToken, DocumentImageBean documentImageBean) {
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
        return builder.getApi(jwtToken).getFullImageForDocumentImageBean(documentImageBean);
    }
    
    
    
    
     /**
      * @param jwtToken - String user of API
      * @param documentImagesBean the document images to print.
     * @return documentImageBean with the image as a JasperPrint (byte[]).
      */
    public static DocumentImageBean getJasperPrintForDocumentImageBean(String jwtToken, DocumentImagesBean documentImagesBean) {
        String baseUrl = GetPODPdfBaseURL.getBusinessLogicServicesApiUrl();
        BusinessLogicServicesAPIBuilder builder = new BusinessLogicServicesAPIBuilder(baseUrl);
        // Sends the whole set and receives one bean holding the print bytes.
        return builder.getApi(jwtToken).getJasperPrintForDocumentImageBean(documentImagesBean);
    }
    
    
}
