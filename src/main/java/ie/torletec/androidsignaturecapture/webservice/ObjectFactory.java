package ie.torletec.androidsignaturecapture.webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the ie.torletec.androidsignaturecapture.webservice package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _FetchPdfFileResponse_QNAME = new QName("http://storage.www.vendor.example/", "fetchPdfFileResponse");
    private final static QName _FetchPdfFile_QNAME = new QName("http://storage.www.vendor.example/", "fetchPdfFile");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ie.torletec.androidsignaturecapture.webservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FetchPdfFile }
     * 
     */
    public FetchPdfFile createFetchPdfFile() {
        // Returns the bare wrapper object; use the JAXBElement overload below when the object must
        // carry its element name for marshalling.
        return new FetchPdfFile();
    }

    /**
     * Create an instance of {@link FetchPdfFileResponse }
     * 
     */
    public FetchPdfFileResponse createFetchPdfFileResponse() {
        return new FetchPdfFileResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FetchPdfFileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://storage.www.vendor.example/", name = "fetchPdfFileResponse")
    public JAXBElement<FetchPdfFileResponse> createFetchPdfFileResponse(FetchPdfFileResponse value) {
        // A null scope makes this a global element declaration, not one local to an enclosing
        // type.
        return new JAXBElement<FetchPdfFileResponse>(_FetchPdfFileResponse_QNAME, FetchPdfFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FetchPdfFile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://storage.www.vendor.example/", name = "fetchPdfFile")
    public JAXBElement<FetchPdfFile> createFetchPdfFile(FetchPdfFile value) {
        return new JAXBElement<FetchPdfFile>(_FetchPdfFile_QNAME, FetchPdfFile.class, null, value);
    }

}
