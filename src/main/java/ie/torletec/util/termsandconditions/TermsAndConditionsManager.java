/*
 * Looks up a terms-and-conditions PDF on the classpath. It either prints the PDF to a given print
 * service, or copies it into the email spool directory and adds that path to an attachment list.
 * Both methods do nothing when the resource is not bundled.
 */
package ie.torletec.util.termsandconditions;

import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.print.PrintService;

public class TermsAndConditionsManager {
	
	private String TERMSANDCONDITIONSPDFATTACHMENTRESOURCE = "ie/galrirel/report/TermsAndConditions.pdf";
	/**
	 * This is a fixed name in the spool directory, so each attach call overwrites the previous
	 * copy.
	 */
	private String TERMSANDCONDITIONSPDFATTACHMENTFILENAME = LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + "TermsAndConditions.pdf";
	
	public TermsAndConditionsManager(){}
	
	public void handlePrintingTermsAndConditions(PrintService printService) throws IOException, PrinterException{
		
		URL xmlURL = this.getClass().getClassLoader().getResource(TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);

		// If there is no attachment we do nothing...
		if (xmlURL == null){
			return;
		}    
		
		InputStream fin = xmlURL.openStream();
		
		PrinterJob job = PrinterJob.getPrinterJob();
		
		// The caller chooses the printer, and PdfBoxUtilities prints the stream through this job.
		job.setPrintService(printService);
		
		PdfBoxUtilities.printFromInputStream(fin, job);
		
		fin.close();
		
		
	}
	
	public void attachTermsAndConditionsIfAvailable(List<String> attachments) throws IOException{
		
		URL xmlURL = this.getClass().getClassLoader().getResource(TERMSANDCONDITIONSPDFATTACHMENTRESOURCE);

		// If there is no attachment we do nothing...
		if (xmlURL == null){
			return;
		}    
	
		File target = new File(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
		OutputStream fout = new FileOutputStream( target );
		//copy the resource into the email spool directory
		byte[]  buffer = new byte[8192];
		int     bytesRead;
		InputStream fin = xmlURL.openStream();
		//create the local copy of the file
		while((bytesRead = fin.read( buffer )) != -1) {
		    fout.write( buffer, 0, bytesRead );
		}
		
		fin.close();
	    fout.close();
	    
	    // Attach to report...
	    attachments.add(TERMSANDCONDITIONSPDFATTACHMENTFILENAME);
		
	}

}
