package ie.torletec.hire.imaging;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageable;

/**
 * Prints a scanned PDF document (as returned by the imaging service) on a printer job.
 */
public class PDFDocumentWrapper {

	private PDFDocumentWrapper() {
	}

	/**
	 * Prints every page of the PDF file on the given job, which keeps its chosen printer.
	 */
	public static void print(File pdf, PrinterJob pj) throws IOException, PrinterException {
		PDDocument doc = PDDocument.load(pdf);
		try {
			pj.setPageable(new PDPageable(doc, pj));
			pj.print();
		} finally {
			doc.close();
		}
	}
}
