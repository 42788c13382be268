/*
 * Builds JAX-WS client proxies for the RetrievePdfFile endpoint. A static block parses the fixed
 * WSDL URL once. The constructors without a URL read it through __getWsdlLocation, which rethrows
 * any parse failure. The other constructors take a WSDL location from the caller, and some also
 * take a service name. The port getters then ask the base Service for a typed proxy of the named
 * port.
 */
package ie.torletec.androidsignaturecapture.webservice;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * Client service for the RetrievePdfFile web service.
 * 
 */
@WebServiceClient(name = "RetrievePdfFileService", targetNamespace = "http://storage.www.vendor.example/", wsdlLocation = "http://localhost:8080/PODService/RetrievePdfFile?wsdl")
public class RetrievePdfFileService
    extends Service
{

    /**
     * Null when the URL failed to parse; in that case the matching exception field is set.
     */
    private final static URL RETRIEVEPDFFILESERVICE_WSDL_LOCATION;
    private final static WebServiceException RETRIEVEPDFFILESERVICE_EXCEPTION;
    private final static QName RETRIEVEPDFFILESERVICE_QNAME = new QName("http://storage.www.vendor.example/", "RetrievePdfFileService");

    static {
        // Locals are used because each final static field must be assigned exactly once, after the
        // try completes.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://localhost:8080/PODService/RetrievePdfFile?wsdl");
        } catch (MalformedURLException ex) {
            // The failure is stored, not thrown, so class loading still succeeds; it only surfaces
            // when a default-location constructor runs.
            e = new WebServiceException(ex);
        }
        RETRIEVEPDFFILESERVICE_WSDL_LOCATION = url;
        RETRIEVEPDFFILESERVICE_EXCEPTION = e;
    }

    public RetrievePdfFileService() {
        super(__getWsdlLocation(), RETRIEVEPDFFILESERVICE_QNAME);
    }

    public RetrievePdfFileService(WebServiceFeature... features) {
        super(__getWsdlLocation(), RETRIEVEPDFFILESERVICE_QNAME, features);
    }

    /**
     * Uses the given WSDL instead of the built-in one, so it works even if that URL failed to
     * parse.
     */
    public RetrievePdfFileService(URL wsdlLocation) {
        super(wsdlLocation, RETRIEVEPDFFILESERVICE_QNAME);
    }

    public RetrievePdfFileService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, RETRIEVEPDFFILESERVICE_QNAME, features);
    }

    public RetrievePdfFileService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RetrievePdfFileService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns RetrievePdfFile
     */
    @WebEndpoint(name = "RetrievePdfFilePort")
    public RetrievePdfFile getRetrievePdfFilePort() {
        // Asks the base Service for a proxy typed to RetrievePdfFile for this port name.
        return super.getPort(new QName("http://storage.www.vendor.example/", "RetrievePdfFilePort"), RetrievePdfFile.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RetrievePdfFile
     */
    @WebEndpoint(name = "RetrievePdfFilePort")
    public RetrievePdfFile getRetrievePdfFilePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://storage.www.vendor.example/", "RetrievePdfFilePort"), RetrievePdfFile.class, features);
    }

    private static URL __getWsdlLocation() {
        if (RETRIEVEPDFFILESERVICE_EXCEPTION!= null) {
            throw RETRIEVEPDFFILESERVICE_EXCEPTION;
        }
        return RETRIEVEPDFFILESERVICE_WSDL_LOCATION;
    }

}
