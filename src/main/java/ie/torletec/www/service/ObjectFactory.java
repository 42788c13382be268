package ie.torletec.www.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the ie.torletec.www.service package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SendPdfFileResponse_QNAME = new QName("http://service.www.torletec.ie/", "sendPdfFileResponse");
    private final static QName _RetrievePdfFileResponse_QNAME = new QName("http://service.www.torletec.ie/", "retrievePdfFileResponse");
    private final static QName _RetrievePdfFile_QNAME = new QName("http://service.www.torletec.ie/", "retrievePdfFile");
    private final static QName _SendPdfFile_QNAME = new QName("http://service.www.torletec.ie/", "sendPdfFile");
    /**
     * The empty namespace makes byteArray an unqualified local element, and the scope argument in
     * its factory ties it to SendPdfFile only.
     */
    private final static QName _SendPdfFileByteArray_QNAME = new QName("", "byteArray");
    /**
     * Unqualified like byteArray, with the scope in its factory set to RetrievePdfFileResponse.
     */
    private final static QName _RetrievePdfFileResponseReturn_QNAME = new QName("", "return");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: ie.torletec.www.service
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SendPdfFileResponse }
     *
     */
    public SendPdfFileResponse createSendPdfFileResponse() {
        // Returns a fresh, empty instance on every call, with nothing cached or shared.
        return new SendPdfFileResponse();
    }

    /**
     * Create an instance of {@link RetrievePdfFileResponse }
     *
     */
    public RetrievePdfFileResponse createRetrievePdfFileResponse() {
        return new RetrievePdfFileResponse();
    }

    /**
     * Create an instance of {@link RetrievePdfFile }
     *
     */
    public RetrievePdfFile createRetrievePdfFile() {
        return new RetrievePdfFile();
    }

    /**
     * Create an instance of {@link SendPdfFile }
     *
     */
    public SendPdfFile createSendPdfFile() {
        return new SendPdfFile();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendPdfFileResponse
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://service.www.torletec.ie/", name = "sendPdfFileResponse")
    public JAXBElement<SendPdfFileResponse> createSendPdfFileResponse(SendPdfFileResponse value) {
        // The null scope matches the scope-less @XmlElementDecl above, so this is a global element
        // and not a local one.
        return new JAXBElement<SendPdfFileResponse>(_SendPdfFileResponse_QNAME, SendPdfFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrievePdfFileResponse
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://service.www.torletec.ie/", name = "retrievePdfFileResponse")
    public JAXBElement<RetrievePdfFileResponse> createRetrievePdfFileResponse(RetrievePdfFileResponse value) {
        return new JAXBElement<RetrievePdfFileResponse>(_RetrievePdfFileResponse_QNAME, RetrievePdfFileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrievePdfFile
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://service.www.torletec.ie/", name = "retrievePdfFile")
    public JAXBElement<RetrievePdfFile> createRetrievePdfFile(RetrievePdfFile value) {
        return new JAXBElement<RetrievePdfFile>(_RetrievePdfFile_QNAME, RetrievePdfFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SendPdfFile
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://service.www.torletec.ie/", name = "sendPdfFile")
    public JAXBElement<SendPdfFile> createSendPdfFile(SendPdfFile value) {
        return new JAXBElement<SendPdfFile>(_SendPdfFile_QNAME, SendPdfFile.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "byteArray", scope = SendPdfFile.class)
    public JAXBElement<byte[]> createSendPdfFileByteArray(byte[] value) {
        // The third argument is the scope class, which must match the scope in the annotation. The
        // cast changes nothing because value is already byte[].
        return new JAXBElement<byte[]>(_SendPdfFileByteArray_QNAME, byte[].class, SendPdfFile.class, ((byte[]) value));
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]
     * }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "return", scope = RetrievePdfFileResponse.class)
    public JAXBElement<byte[]> createRetrievePdfFileResponseReturn(byte[] value) {
        // The name "return" is valid only inside RetrievePdfFileResponse, which the scope argument
        // enforces.
        return new JAXBElement<byte[]>(_RetrievePdfFileResponseReturn_QNAME, byte[].class, RetrievePdfFileResponse.class, ((byte[]) value));
    }

}
