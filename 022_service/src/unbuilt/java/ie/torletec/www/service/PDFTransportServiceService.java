/*
 * A JAX-WS client service whose WSDL location is resolved once, when the class loads, and which
 * hands out typed PDFTransportService proxies for a single port. The static block either sets the
 * URL or records why it could not. Constructors without a URL argument read that result through
 * __getWsdlLocation, while the other constructors use the caller's location and, optionally,
 * service name and features.
 */
package ie.torletec.www.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * Client-side JAX-WS service for the PDF transport web service.
 *
 */
@WebServiceClient(name = "PDFTransportServiceService", targetNamespace = "http://service.www.torletec.ie/", wsdlLocation = "file:/C:/Users/devuser/Documents/Work/JAVA/NetBeansProjects/EldaNexMaven/EldaNex/src/META-INF/wsdl/localhost_9090/PODPdfService/PDFTransportServiceService.wsdl")
public class PDFTransportServiceService
        extends Service {

    private final static URL PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION;
    /**
     * Holds a URL parse failure so class loading itself does not fail; the error surfaces only
     * when a no-URL constructor runs.
     */
    private final static WebServiceException PDFTRANSPORTSERVICESERVICE_EXCEPTION;
    private final static QName PDFTRANSPORTSERVICESERVICE_QNAME = new QName("http://service.www.torletec.ie/", "PDFTransportServiceService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // The spec carries its own file: scheme, so the URL constructor takes it as is and the
            // class-relative context is not used.
            url = new URL(PDFTransportServiceService.class.getResource("."), "file:/C:/Users/devuser/Documents/Work/JAVA/NetBeansProjects/EldaNexMaven/EldaNex/src/META-INF/wsdl/localhost_9090/PODPdfService/PDFTransportServiceService.wsdl");
        } catch (MalformedURLException murl) {
            e = new WebServiceException(murl);
        }
        // After this block exactly one of the two fields is non-null.
        PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION = url;
        PDFTRANSPORTSERVICESERVICE_EXCEPTION = e;
    }

    /**
     * Only constructors like this one, with no URL argument, can throw the stored exception,
     * because they alone call __getWsdlLocation.
     */
    public PDFTransportServiceService() {
        super(__getWsdlLocation(), PDFTRANSPORTSERVICESERVICE_QNAME);
    }

    public PDFTransportServiceService(WebServiceFeature... features) {
        super(__getWsdlLocation(), PDFTRANSPORTSERVICESERVICE_QNAME, features);
    }

    public PDFTransportServiceService(URL wsdlLocation) {
        super(wsdlLocation, PDFTRANSPORTSERVICESERVICE_QNAME);
    }

    public PDFTransportServiceService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, PDFTRANSPORTSERVICESERVICE_QNAME, features);
    }

    /**
     * The given serviceName replaces the fixed QName, so it must name a service declared in that
     * WSDL.
     */
    public PDFTransportServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PDFTransportServiceService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return returns PDFTransportService
     */
    @WebEndpoint(name = "PDFTransportServicePort")
    public PDFTransportService getPDFTransportServicePort() {
        // Each call asks the base Service for a proxy bound to the PDFTransportServicePort QName
        // in the same namespace as the service.
        return super.getPort(new QName("http://service.www.torletec.ie/", "PDFTransportServicePort"), PDFTransportService.class);
    }

    /**
     *
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to
     * configure on the proxy. Supported features not in the
     * <code>features</code> parameter will have their default values.
     * @return returns PDFTransportService
     */
    @WebEndpoint(name = "PDFTransportServicePort")
    public PDFTransportService getPDFTransportServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://service.www.torletec.ie/", "PDFTransportServicePort"), PDFTransportService.class, features);
    }

    private static URL __getWsdlLocation() {
        // Every call throws the same stored exception instance.
        if (PDFTRANSPORTSERVICESERVICE_EXCEPTION != null) {
            throw PDFTRANSPORTSERVICESERVICE_EXCEPTION;
        }
        return PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION;
    }

}
