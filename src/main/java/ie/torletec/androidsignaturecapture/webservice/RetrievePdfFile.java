/*
 * Declares the SOAP operation that takes an hmheadId and returns a string, which callers reach
 * through a proxy from RetrievePdfFileService. The FetchPdfFile and FetchPdfFileResponse wrapper
 * types carry the request and response, and their element names and namespace must match the
 * annotations here.
 */
package ie.torletec.androidsignaturecapture.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Web service endpoint interface for retrieving PDF files.
 * 
 */
@WebService(name = "RetrievePdfFile", targetNamespace = "http://storage.www.vendor.example/")
@XmlSeeAlso({
    // Registering the factory lets JAXB bind those wrapper elements when it marshals the call.
    ObjectFactory.class
})
public interface RetrievePdfFile {


    /**
     * 
     * @param hmheadId
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "fetchPdfFile", targetNamespace = "http://storage.www.vendor.example/", className = "ie.torletec.androidsignaturecapture.webservice.FetchPdfFile")
    @ResponseWrapper(localName = "fetchPdfFileResponse", targetNamespace = "http://storage.www.vendor.example/", className = "ie.torletec.androidsignaturecapture.webservice.FetchPdfFileResponse")
    @Action(input = "http://storage.www.vendor.example/RetrievePdfFile/fetchPdfFileRequest", output = "http://storage.www.vendor.example/RetrievePdfFile/fetchPdfFileResponse")
    public String fetchPdfFile(
        @WebParam(name = "hmheadId", targetNamespace = "")
        String hmheadId);

}
