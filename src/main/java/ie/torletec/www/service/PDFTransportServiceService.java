/*
 * Builds client proxies for the PDF transport service. A static block resolves a default WSDL
 * location once, when the class loads. Constructors without a URL use that default, while the
 * others take a caller's location, as RetrievePdf and StorePdf do with the configured service URL.
 * Each getPDFTransportServicePort call asks the base Service for a proxy bound to the named port.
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

@WebServiceClient(name = "PDFTransportServiceService", targetNamespace = "http://service.www.torletec.ie/", wsdlLocation = "file:/E:/Users/exampleuser/Documents/Work/JAVA/NetBeansProjects/EldaNexMaven/EldaNex/src/META-INF/wsdl/localhost_9090/PODPdfService/PDFTransportServiceService.wsdl")
public class PDFTransportServiceService
    extends Service
{

    /**
     * Default WSDL location, or null when it could not be built.
     */
    private final static URL PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION;
    /**
     * Holds the construction failure, if any, so it can be rethrown later instead of breaking
     * class loading.
     */
    private final static WebServiceException PDFTRANSPORTSERVICESERVICE_EXCEPTION;
    private final static QName PDFTRANSPORTSERVICESERVICE_QNAME = new QName("http://service.www.torletec.ie/", "PDFTransportServiceService");

    static {
        WebServiceException e = null;
        URL url = null;
        try {
            url = new URL(ie.torletec.www.service.PDFTransportServiceService.class.getResource("."), "file:/E:/Users/exampleuser/Documents/Work/JAVA/NetBeansProjects/EldaNexMaven/EldaNex/src/META-INF/wsdl/localhost_9090/PODPdfService/PDFTransportServiceService.wsdl");
        } catch (MalformedURLException murl) {
            // Kept instead of thrown, so loading the class still succeeds and the error surfaces
            // only when a constructor that needs the default location runs.
            e = new WebServiceException(murl);
        }
        PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION = url;
        PDFTRANSPORTSERVICESERVICE_EXCEPTION = e;
    }

    /**
     * Both constructors without a URL argument go through __getWsdlLocation, so they fail if the
     * default location was malformed.
     */
    public PDFTransportServiceService() {
        super(__getWsdlLocation(), PDFTRANSPORTSERVICESERVICE_QNAME);
    }

    public PDFTransportServiceService(WebServiceFeature... features) {
        super(__getWsdlLocation(), PDFTRANSPORTSERVICESERVICE_QNAME, features);
    }

    /**
     * Constructors taking a URL skip the default location entirely, so a bad default does not
     * affect them.
     */
    public PDFTransportServiceService(URL wsdlLocation) {
        super(wsdlLocation, PDFTRANSPORTSERVICESERVICE_QNAME);
    }

    public PDFTransportServiceService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, PDFTRANSPORTSERVICESERVICE_QNAME, features);
    }

    public PDFTransportServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PDFTransportServiceService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns PDFTransportService
     */
    @WebEndpoint(name = "PDFTransportServicePort")
    public PDFTransportService getPDFTransportServicePort() {
        // The port name must match the port declared in the WSDL, or the proxy cannot be created.
        return super.getPort(new QName("http://service.www.torletec.ie/", "PDFTransportServicePort"), PDFTransportService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PDFTransportService
     */
    @WebEndpoint(name = "PDFTransportServicePort")
    public PDFTransportService getPDFTransportServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://service.www.torletec.ie/", "PDFTransportServicePort"), PDFTransportService.class, features);
    }

    private static URL __getWsdlLocation() {
        if (PDFTRANSPORTSERVICESERVICE_EXCEPTION!= null) {
            throw PDFTRANSPORTSERVICESERVICE_EXCEPTION;
        }
        return PDFTRANSPORTSERVICESERVICE_WSDL_LOCATION;
    }

}
