/*
 * Declares the SOAP contract that a client proxy implements for moving PDF bytes: retrievePdfFile
 * sends a path and a signed flag and gets the document bytes back, and sendPdfFile sends a path
 * with bytes and gets a Boolean reply. Each call is wrapped in the request and response classes
 * named in its annotations, whose element names and namespace must match the service's schema.
 * PDFTransportServiceService hands out proxies of this type, and RetrievePdf and StorePdf call
 * through them.
 */
package ie.torletec.www.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "PDFTransportService", targetNamespace = "http://service.www.torletec.ie/")
@XmlSeeAlso({
    // Listing the factory puts its element declarations, including the scoped byte array elements,
    // into the binding context used for these wrappers.
    ObjectFactory.class
})
public interface PDFTransportService {


    /**
     * 
     * @param filePath
     * @param signed
     * @return
     *     returns byte[]
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "retrievePdfFile", targetNamespace = "http://service.www.torletec.ie/", className = "ie.torletec.www.service.RetrievePdfFile")
    @ResponseWrapper(localName = "retrievePdfFileResponse", targetNamespace = "http://service.www.torletec.ie/", className = "ie.torletec.www.service.RetrievePdfFileResponse")
    @Action(input = "http://service.www.torletec.ie/PDFTransportService/retrievePdfFileRequest", output = "http://service.www.torletec.ie/PDFTransportService/retrievePdfFileResponse")
    public byte[] retrievePdfFile(
        @WebParam(name = "filePath", targetNamespace = "")
        String filePath,
        @WebParam(name = "signed", targetNamespace = "")
        boolean signed);

    /**
     * 
     * @param byteArray
     * @param filePath
     * @return
     *     returns java.lang.Boolean
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sendPdfFile", targetNamespace = "http://service.www.torletec.ie/", className = "ie.torletec.www.service.SendPdfFile")
    @ResponseWrapper(localName = "sendPdfFileResponse", targetNamespace = "http://service.www.torletec.ie/", className = "ie.torletec.www.service.SendPdfFileResponse")
    @Action(input = "http://service.www.torletec.ie/PDFTransportService/sendPdfFileRequest", output = "http://service.www.torletec.ie/PDFTransportService/sendPdfFileResponse")
    public Boolean sendPdfFile(
        @WebParam(name = "filePath", targetNamespace = "")
        String filePath,
        @WebParam(name = "byteArray", targetNamespace = "")
        byte[] byteArray);

}
