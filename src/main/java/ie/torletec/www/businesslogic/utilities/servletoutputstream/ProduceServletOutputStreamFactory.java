/*
 * Creates a new download stream producer on each call: one sends a PDF attachment, the other sends
 * only the header values the caller sets.
 */
package ie.torletec.www.businesslogic.utilities.servletoutputstream;

public class ProduceServletOutputStreamFactory {


    public static ProduceServletOutputStream getUserDefinedServletOutputStream() {
        return new UserDefinedServletOutputStream();
    }

    public static ProduceServletOutputStream getPdfAttachmentServletOutputStream() {
        return new ProducePDFAttachmentServletOutputStream();
    }


}
