package ie.torletec.www.service;

import java.io.InputStream;

public class StorePdf {

    private byte[] byteArray;
    private String filePath;

    public StorePdf(byte[] byteArray, String filePath) {
        this.byteArray = byteArray;
        this.filePath = filePath;
    }

    public StorePdf(InputStream inputStream, String filePath) {
        // The stream is converted here, at construction. storePdfFile sends only the resulting
        // array.
        byteArray = ManageStream.byteArrayFromInputStream(inputStream);
        this.filePath = filePath;
    }

   /**
    * Sends the pdf document to the server to store it.
    */
    public void storePdfFile() {

        // The server's Boolean reply is checked here; a false reply means the document was not stored.
        Boolean stored = sendPdfFile(filePath, byteArray);
        if (Boolean.FALSE.equals(stored)) {
            throw new IllegalStateException("The server could not store the pdf document: " + filePath);
        }
    }

    private Boolean sendPdfFile(String filePath, byte[] byteArray) {
        // A new service and port are built on every call, from the service URL current at that
        // moment.
        PDFTransportServiceService service = new PDFTransportServiceService(PODpdfServiceContext.getServiceUrl());
        PDFTransportService port = service.getPDFTransportServicePort();
        return port.sendPdfFile(filePath, byteArray);
    }
    
    
}
