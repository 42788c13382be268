/*
 * Contract for sending a download on the servlet response. Content type and disposition are set or
 * assigned first; then the stream is obtained, written to and closed.
 */
package ie.torletec.www.businesslogic.utilities.servletoutputstream;

import java.io.IOException;

import javax.servlet.ServletOutputStream;

public interface ProduceServletOutputStream {

    public String getContentDisposition();

    public void setContentDisposition(String contentDisposition);

    public String getContentType();

    public void setContentType(String contentType);

    public ServletOutputStream getServletOutputStream() throws IOException;

    public void assignHeaderAndContentDisposition();

    public void closeStream() throws IOException;
}
