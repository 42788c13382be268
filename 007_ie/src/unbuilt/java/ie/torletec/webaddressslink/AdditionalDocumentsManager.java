/*
 * Collects documentation links from rental lines, lets the user choose which to print in a dialog,
 * then merges the chosen documents into one PDF and prints it. openAdditionalDocumentsDialog
 * rebuilds the bean list and shows the dialog. printCollatedAdditionalDocuments reads the print
 * flags on those same beans, so it is meant to follow the dialog.
 */
package ie.torletec.webaddressslink;

import ie.galrirel.common.PDFWorks;
import ie.torletec.hire.RentalLine;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;

public class AdditionalDocumentsManager {

	private List<RentalLine> rentalLines = new ArrayList<RentalLine>();
	/**
	 * Holds one bean per link; rebuilt each time the dialog is opened.
	 */
	private List<AdditionalDocumentBean> additionalDocumentBeans = new ArrayList<AdditionalDocumentBean>();
	
	public AdditionalDocumentsManager(List<RentalLine> rentalLines) {
		setRentalLines(rentalLines);
	}

	public List<RentalLine> getRentalLines() {
		return rentalLines;
	}

	public void setRentalLines(List<RentalLine> rentalLines) {
		this.rentalLines = rentalLines;
	}

	public boolean openAdditionalDocumentsDialog() {
		buildAdditionalDocumentBeans();
		// With no links on any line no dialog is shown and false is returned.
		if(additionalDocumentBeans.isEmpty())
			return false;
		
		DlgAdditionalDocumentsPrint dlg = new DlgAdditionalDocumentsPrint(additionalDocumentBeans);
		dlg.showMe(true);
		// Returns the dialog's printing flag once the dialog has been closed.
		return dlg.isPrinting();
		
	}
	
	private void buildAdditionalDocumentBeans() {
		// Cleared first so that repeated openings do not list links twice.
		additionalDocumentBeans.clear();
		for(RentalLine rentalLine : rentalLines) {
			buildAdditionalDocuments(rentalLine);
		}
	}
	
	private void buildAdditionalDocuments(RentalLine rentalLine) {
		
		// Type links are always listed; single item links are added when a single item is present
		if(rentalLine.getMySingleItem() != null) {
			
			for(WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks()) {
				addAdditionalDocumentBeanToList(rentalLine,typeUrl.getWebAddressUrl());
			}
			
			for(WebAddressLink singleUrl : rentalLine.getMySingleItem().getWebAddressLinks()) {
				addAdditionalDocumentBeanToList(rentalLine,singleUrl.getWebAddressUrl());
			}
		} else {
			for(WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks()) {
				addAdditionalDocumentBeanToList(rentalLine,typeUrl.getWebAddressUrl());
			}
		}
	}
	
	private void addAdditionalDocumentBeanToList(RentalLine rentalLine, String url) {
		AdditionalDocumentBean bean = new AdditionalDocumentBean();
		bean.setPdesc(rentalLine.getPdesc());
		// Lines with a single item show its registration and serial number; lines without one get
		// empty strings.
		if(rentalLine.getMySingleItem() != null) {
			bean.setCod(rentalLine.getReg());
			bean.setSerial(rentalLine.getMySingleItem().getSerialNo());
		}
		else {
			bean.setCod("");
			bean.setSerial("");
		}
		bean.setUrl(url);
		additionalDocumentBeans.add(bean);
	}

	
	public void printCollatedAdditionalDocuments() throws IOException {
		// The temporary file is created even when nothing is selected, then deleted at the end.
		File temporaryFile = File.createTempFile("collatedAdditionalDocuments", ".pdf");
		String[] urlsToCollate = buildStringArrayForUrlsToCollate();
		// With no selected URLs nothing is merged or printed.
		if(urlsToCollate.length > 0) {
			// The selected URLs are merged in list order, which is line order with type links
			// before single item links.
			PDFWorks.concatURI(temporaryFile.getAbsolutePath(), urlsToCollate);
			try (InputStream input = new FileInputStream(temporaryFile)) {
				printPdf(input);
			}
		}
		
		temporaryFile.delete();
	}
	
	private String[] buildStringArrayForUrlsToCollate() {
		List<String> urlsToCollate = new ArrayList<String>();
		for (AdditionalDocumentBean additionalDocumentBean : additionalDocumentBeans) {
			if(additionalDocumentBean.isPrint()) {
				urlsToCollate.add(additionalDocumentBean.getUrl());
			}
		}

		return urlsToCollate.toArray(new String[urlsToCollate.size()]);
	}
	
	private void printPdf(InputStream input) {
		PDDocument doc = null;
		try {
			// Failures to load or print are rethrown unchecked. The finally block still closes the
			// loaded document.
			doc = PDDocument.load(input);
			doc.print();
		} catch (IOException ex) {
			throw new RuntimeException("Failed to print file ", ex);
		} catch (PrinterException ex) {
			throw new RuntimeException("Failed to print file", ex);
		} finally {
			if(doc != null) {
				try {
					doc.close();
				} catch (IOException ex) {
					// closing failure does not affect the completed print
				}
			}
		}
	}
	
}
