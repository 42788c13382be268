/*
 * Turns a URL-like path into a local file path and passes the fetched PDF stream to a preview
 * routine. previewURLPdf is the only public entry and does nothing else.
 */
package ie.torletec.javafx.browserutils;

import ie.galrirel.JData.Configuration;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.www.service.RetrievePdf;

public class PDFNativeViewer {
	private String pdfFileName;
	private Configuration configuration = Configuration.retrieve();
	
	public PDFNativeViewer() {
	}
	
	public void previewURLPdf(String pdfURL) {
		buildPdfFileName(pdfURL);
	}
	
	private void buildPdfFileName(String pdfURL) {
		if (pdfURL.startsWith("http://")) {
			pdfURL = pdfURL.substring(7);
		}
		if (pdfURL.contains("c//")) {
			pdfURL = pdfURL.substring(0,1) + ":" + pdfURL.substring(1);
		} else {
			pdfURL = "/" + pdfURL;
		}
		System.out.println(pdfURL);
		
		RetrievePdf retrievePdf = new RetrievePdf(pdfURL,true);
		retrievePdf.getPdfInputStream();
		
		PdfBoxUtilities.previewFromInputStream(retrievePdf.getPdfInputStream());
	}
}
