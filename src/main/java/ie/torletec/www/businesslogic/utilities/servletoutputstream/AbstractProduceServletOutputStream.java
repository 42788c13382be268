/*
 * Base for JSF downloads that write straight to the current HTTP response. The FacesContext and
 * response are captured at construction, so an instance must be created and used within one JSF
 * request. Callers get the stream, write to it, then call closeStream. closeStream marks the
 * response complete so JSF renders no page after the download. Subclasses supply the header values
 * in assignHeaderAndContentDisposition.
 */
package ie.torletec.www.businesslogic.utilities.servletoutputstream;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractProduceServletOutputStream implements ProduceServletOutputStream {

    private HttpServletResponse response;
    private FacesContext facesContext = FacesContext.getCurrentInstance();
    private String contentDisposition;
    private String contentType;
    private ServletOutputStream servletOutputStream;

    public AbstractProduceServletOutputStream() {
        response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

    }

    @Override
    public String getContentDisposition() {
        return contentDisposition;
    }

    @Override
    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Subclass values are assigned first and set on the response before the stream is obtained,
     * because headers must be in place before any body bytes are written.
     */
    @Override
    public ServletOutputStream getServletOutputStream() throws IOException {
        assignHeaderAndContentDisposition();
        applyHeaderAndContentDisposition();
        servletOutputStream = response.getOutputStream();
        servletOutputStream.flush();
        return servletOutputStream;

    }

    @Override
    public abstract void assignHeaderAndContentDisposition();

    private void applyHeaderAndContentDisposition() {
        response.addHeader("Content-Disposition", contentDisposition);
        response.setContentType(contentType);
    }

    /**
     * Needs getServletOutputStream to have run first, since that call sets the stream field;
     * before it the field is null.
     */
    @Override
    public void closeStream() throws IOException {
        servletOutputStream.flush();
        servletOutputStream.close();
        facesContext.responseComplete();
    }

}
