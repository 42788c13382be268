/*
 * Assigns no values itself, so callers must set the content type and disposition before requesting
 * the stream.
 */
package ie.torletec.www.businesslogic.utilities.servletoutputstream;

public class UserDefinedServletOutputStream extends AbstractProduceServletOutputStream {

    @Override
    public void assignHeaderAndContentDisposition() {
    }

}
