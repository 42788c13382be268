/*
 * Sets a PDF content type and a fixed attachment file name, which the base class applies when it
 * opens the response stream.
 */
package ie.torletec.www.businesslogic.utilities.servletoutputstream;

public class ProducePDFAttachmentServletOutputStream extends AbstractProduceServletOutputStream {

    @Override
    public void assignHeaderAndContentDisposition() {

        setContentDisposition("attachment; filename=ExceptionReport.pdf");
        setContentType("application/pdf");

    }

}
