/*
 * Swing toolbar action that prints the current report as a PDF, then passes the business process
 * to AdditionalDocumentsManagerService to print its additional documents.
 */
package ie.torletec.util.termsandconditions;

import ie.galrirel.beans.PrintReportAction;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.util.additionaldocuments.AdditionalDocumentsManagerService;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintReportPlusAdditionalDocumentsAction extends PrintReportAction {
	
	private BusinessProcess businessProcess;
	private AdditionalDocumentsManagerService additionalDocumentsManagerService = new AdditionalDocumentsManagerService();
	  
	  public PrintReportPlusAdditionalDocumentsAction(Reportable reportable, BusinessProcess businessProcess)
	  {
	    super(reportable);
	    putValue(NAME, "Print Report");
	    putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
	    putValue(SHORT_DESCRIPTION, "Print the current report");
	    
	    this.businessProcess = businessProcess;
	  }
	  
	  /**
	   *  Action handler. Prints the report.
	   *  Leave this one generic/flexible as it is used to print any reportable
	   *  component
	   */
	  public void actionPerformed(ActionEvent e)
	  {


	    try
	    {
	      DCSReportJfree8 rpt = getReportable().getReport();
	      // The report is printed first, so if it fails the additional documents are not
	      // attempted.
	      rpt.printPDF(true);
	      
	      new DocumentReport();
	      additionalDocumentsManagerService.handlePrintingAdditionalDocuments(businessProcess);
	      
	      return;
	    }
	    catch(Throwable th)
	    {
		  // Any Throwable from either print step is rethrown unchecked, with a message pointing
		  // the user to print from the preview. Unlike the email action, no info dialog is shown
		  // here.
		  throw new RuntimeException("That option is not supported for this report. Please Preview\nthe report and print it using Adobe Reader...", th);
	    }
	  }

}
