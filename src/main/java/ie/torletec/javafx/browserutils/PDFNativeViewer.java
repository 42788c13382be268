package ie.torletec.javafx.browserutils;

import ie.galrirel.JData.Configuration;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.www.service.RetrievePdf;

public class PDFNativeViewer {

    /**
     * Configuration
     */
    private Configuration configuration = Configuration.retrieve();

    /**
     * The generated filename.
     */
    private String pdfFileName;


    public void previewURLPdf(String pdfURL){
        buildPdfFileName(pdfURL);
    }


    /**
     * Turns the URL into a file path, retrieves the PDF from it and previews it.
     *
     * @param pdfURL
     */
    private void buildPdfFileName(String pdfURL){

        if (pdfURL.startsWith("http://")){
            pdfURL = pdfURL.substring(7);
        }

        // a leading drive letter gets its colon back, anything else becomes an absolute path
        if (pdfURL.contains("c//")||pdfURL.contains("d//")||pdfURL.contains("e//")||pdfURL.contains("f//")){
            pdfURL = pdfURL.substring(0,1)+":"+pdfURL.substring(1);
        }else{
            pdfURL = "/"+pdfURL;
        }
        System.out.println(pdfURL);

        RetrievePdf retrievePdf = new RetrievePdf(pdfURL,true);
        retrievePdf.getPdfInputStream();

        PdfBoxUtilities.previewFromInputStream(retrievePdf.getPdfInputStream());
    }
}
