/*
 * Fetches one PDF from the server as a stream, using the path and signed flag fixed at
 * construction.
 */
package ie.torletec.www.service;

import java.io.InputStream;

public class RetrievePdf {

    private String filePath;
    private boolean signed;

    public RetrievePdf(String filePath, boolean signed) {

        this.filePath = filePath;
        this.signed = signed;
    }

    /**
     * Retrieves the PDF's InputStream from the server.
     *
     * @return the inputStream.
     *
     */
    public InputStream getPdfInputStream() {

        byte[] byteArray = retrievePdfFile(filePath, signed);
        return ManageStream.inputStreamFromByteArray(byteArray);
    }

    private byte[] retrievePdfFile(String filePath, boolean signed) {
        // A fresh service and proxy are built on each call from the URL current at that moment, so
        // an earlier setServiceUrl takes effect here.
        PDFTransportServiceService service = new PDFTransportServiceService(PODpdfServiceContext.getServiceUrl());
        PDFTransportService port = service.getPDFTransportServicePort();
        return port.retrievePdfFile(filePath, signed);

    }
}
