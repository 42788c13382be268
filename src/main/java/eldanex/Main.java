package eldanex;

import ie.torletec.www.service.ManageStream;
import ie.torletec.www.service.PODpdfServiceContext;
import ie.torletec.www.service.RetrievePdf;
import ie.torletec.www.service.StorePdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Example of retrieving and store a file using the webservice client.
 *
 *
 */
public class Main {

    /**
     * @param args command line arguments
     */
    public static void main(String[] args) {

        // point the client to the server address
        PODpdfServiceContext.setServiceUrl("http://localhost:9090/PODPdfService/PDFTransportServiceService?wsdl");

        //example of storing file
        try {
            // Runs after the service URL is set above. The second argument is the path the file is
            // stored under on the service side.
            StorePdf storePdf = new StorePdf(new FileInputStream("C:\\doc1.pdf"), "c:\\pdfservice\\doc1.pdf");
            storePdf.storePdfFile();

            //example of retrieving file
            RetrievePdf retrievePdf = new RetrievePdf("c:\\pdfservice\\doc1.pdf", true);
            InputStream inputStream = retrievePdf.getPdfInputStream();

            // Write the pdf to the local filesystem for illustration
            File file = new File("C:\\retrieveddoc1.pdf");
            FileOutputStream fos = new FileOutputStream(file);
            // The whole PDF is read into memory as one byte array before it is written, so memory
            // use grows with file size.
            fos.write(ManageStream.byteArrayFromInputStream(inputStream));
            fos.close();

        } catch (FileNotFoundException ex) {
            // Failures are only logged, and main then returns normally.
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }




    }
}
