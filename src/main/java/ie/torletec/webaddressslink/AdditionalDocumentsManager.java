/*
 * Gathers the web-address document links on a set of rental lines, turns each distinct link into
 * an AdditionalDocumentBean, and lets the user pick which to print. buildAdditionalDocumentBeans
 * must run before the collate methods, because they read the beans' print flags;
 * openAdditionalDocumentsDialog runs it itself. The selected documents are concatenated with
 * PDFWorks into one temporary PDF, which is either printed or returned as a path. An optional
 * two-entry mapping list rewrites each link before it is stored.
 */
package ie.torletec.webaddressslink;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.PDFWorks;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.jobcard.report.DocumentReport;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.print.PrintService;

import org.apache.pdfbox.pdmodel.PDDocument;

public class AdditionalDocumentsManager {
	
	private List<RentalLine> rentalLines = new ArrayList<RentalLine>();
	private List<AdditionalDocumentBean> additionalDocumentBeans = new ArrayList<AdditionalDocumentBean>();
	/**
	 * Keyed by the link as found on the rental line, before any drive mapping, so a link seen on
	 * several lines yields one bean.
	 */
	private HashMap<String,AdditionalDocumentBean> additionalDocuments = new HashMap<String,AdditionalDocumentBean>();
	/**
	 * When non-empty, entry 0 is the text to replace and entry 1 is its replacement.
	 */
	private List<String> mappingDrive = new ArrayList<String>();
	
	
	public AdditionalDocumentsManager(List<RentalLine> rentalLines){
		setRentalLines(rentalLines);
	}
	
	public List<RentalLine> getRentalLines() {
		return rentalLines;
	}
	
	public void setRentalLines(List<RentalLine> rentalLines) {
		this.rentalLines = rentalLines;
	}
	
	/**
	 * Opens the additional documents window only if there are additional documents
	 * 
	 * @return true if the additional documents should be printed
	 */
	public boolean openAdditionalDocumentsDialog(){
		buildAdditionalDocumentBeans();
		
		if (additionalDocumentBeans.isEmpty()){
			//No additional documents so nothing to do
			return false;
		}
		
		// Skipping the dialog returns true without changing any bean, so what prints depends on
		// each bean's default print flag.
		if (SystemConfiguration.isSkipAdditionalDocumentsDialog()){
			//skip dialog but print collated additional documents
			return true;
		}
		
		DlgAdditionalDocumentsPrint dlg = new DlgAdditionalDocumentsPrint(additionalDocumentBeans);
		dlg.showMe(true);
		return dlg.isPrinting();
	}
	
	public void buildAdditionalDocumentBeans(){
		// Both collections are cleared so that repeated calls do not keep beans from an earlier
		// build.
		additionalDocumentBeans.clear();
		additionalDocuments.clear();
		for(RentalLine rentalLine : rentalLines){
			buildAdditionalDocuments(rentalLine);
		}
	}
	
	private void buildAdditionalDocuments(RentalLine rentalLine){
		// A line with a single item contributes that item's links first, then its plant type's
		// links. Any other line contributes only the type links.
		if (rentalLine.getMySingleItem() != null){
			//build the additional documents including single item and type
			
			for (WebAddressLink singleUrl : rentalLine.getMySingleItem().getWebAddressLinks()){
				addAdditionalDocumentBeanToList(rentalLine, singleUrl.getWebAddressUrl());
			}
			for (WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks()){
				addAdditionalDocumentBeanToList(rentalLine, typeUrl.getWebAddressUrl());
			}
		}else{
			//only build those for plant description type
			for (WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks()){
				addAdditionalDocumentBeanToList(rentalLine, typeUrl.getWebAddressUrl());
			}
		}
	}
	
	private void addAdditionalDocumentBeanToList(RentalLine rentalLine, String url){
		// Duplicates are dropped, so the first rental line carrying a link decides the bean's
		// description, code and serial.
		if (!additionalDocuments.containsKey(url)){
			AdditionalDocumentBean bean = new AdditionalDocumentBean();
			bean.setPdesc(rentalLine.getPdesc());
			if (rentalLine.getMySingleItem() != null){
				bean.setCod(rentalLine.getReg());
				bean.setSerial(rentalLine.getMySingleItem().getSerialNo());
				
			}else{
				bean.setCod("");
				bean.setSerial("");
			}
			if (isMappingDrive()){
				bean.setUrl(buildMappedDrive(url));
			}else{
				bean.setUrl(url);
			}
			additionalDocumentBeans.add(bean);
			additionalDocuments.put(url, bean);
		}
	}
	
	//This is the method that will print the collated additional documents...
	public void printCollatedAdditionalDocuments() throws IOException{
		File temporaryFile = File.createTempFile("collatedAdditionalDocuments",".pdf");
		String[] urlsToCollate = buildStringArrayForUrlsToCollate();
		// Nothing is printed when no bean is marked for print. The temporary file is deleted in
		// either case.
		if (urlsToCollate.length > 0){
			PDFWorks.concatURI(temporaryFile.getAbsolutePath(), urlsToCollate);
			printPdf(new FileInputStream(temporaryFile));
		}
		temporaryFile.delete();
	}
	
	private String[] buildStringArrayForUrlsToCollate(){
		List<String> urlsToCollate = new ArrayList<String>();
		for(AdditionalDocumentBean additionalDocumentBean : additionalDocumentBeans){
			if (additionalDocumentBean.isPrint()){
				urlsToCollate.add(additionalDocumentBean.getUrl());
			}
		}
		return urlsToCollate.toArray(new String[urlsToCollate.size()]);
	}
	
	private void printPdf(InputStream input){
		
		PDDocument doc = null;
	    try
	    {
	        doc = PDDocument.load(input);
	        
	        //we need a print service which does not open dialog..
			if (SystemConfiguration.isAdditionalDocumentsDialogLocked()){
				DocumentReport report = new DocumentReport();
				PrintService printService = report.getDocketPrintService(false);
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPrintService(printService);
				doc.silentPrint(job);
			}else{
		        doc.print();
			}	        
	    }catch (IOException ex) {
		    	throw new RuntimeException("Failed to print file ", ex);    	
	    	
	    } catch (PrinterException ex) {
	    	
	    	throw new RuntimeException("Failed to print file", ex);
	    	
	    }
	       
	}
	
	public String getCollatedAdditionalDocuments() throws IOException{
		// The temporary file is kept here and its path returned, so the caller owns it. An empty
		// string means nothing was selected, though an empty temporary file is still created.
		File temporaryFile = File.createTempFile("collatedAdditionalDocuments",".pdf");
		String[] urlsToCollate = buildStringArrayForUrlsToCollate();
		if (urlsToCollate.length > 0){
			PDFWorks.concatURI(temporaryFile.getAbsolutePath(), urlsToCollate);
			return temporaryFile.getAbsolutePath();
		}else{
			return "";
		}
	}
	
	private boolean isMappingDrive(){
		return !mappingDrive.isEmpty();
	}
	
	public List<String> getMappingDrive() {
		return mappingDrive;
	}
	
	public void setMappingDrive(List<String> mappingDrive) {
		this.mappingDrive = mappingDrive;
	}
	
	private String buildMappedDrive(String url){
		// Replaces every occurrence of entry 0 with entry 1. With entries "P" and "Q", a link
		// "P/a.pdf" becomes "Q/a.pdf". The list needs at least two entries.
		return url.replace(getMappingDrive().get(0), getMappingDrive().get(1));
	}
}
