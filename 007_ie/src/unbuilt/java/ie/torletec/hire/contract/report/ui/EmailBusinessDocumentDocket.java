/*
 * Builds and shows a mail form for a business process's document. It saves the delivery or return
 * docket as a PDF in a spool folder and attaches it. It then adds a certificate PDF for each
 * workshop job whose report is valid to print, sets a subject and shows the form. The constructors
 * choose the recipient and prepare the form, and email() drives the rest. The customer field is
 * filled while the attachment is named and is read later to name certificate PDFs, so the docket
 * attachment must be created before certificates are handled.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.job.report.JobCertficateReport;
import ie.torletec.hire.workshop.process.CertificateToWsJobTemplateMapManager;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EmailBusinessDocumentDocket  
{
	private IfrmMailFormAdvanced newMail;
	
	private BusinessProcess businessProcess;
	
	private String emailTo = "";
	private String fileName = "";
	private Customer customer = null;
	
	/**
	 * Maps each workshop job to the certificate text used to build its report.
	 */
	private CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
	
	public EmailBusinessDocumentDocket(BusinessProcess businessDocument) {
		this.businessProcess = businessDocument;
		init();
	}
	
	public EmailBusinessDocumentDocket(BusinessProcess businessDocument, String emailTo) {
		this.businessProcess = businessDocument;
		this.emailTo = emailTo;
		init();
	}
	
	public EmailBusinessDocumentDocket(BusinessProcess businessDocument, String emailTo, String fileName) {
		this.businessProcess = businessDocument;
		this.emailTo = emailTo;
		this.fileName = fileName;
		init();
	}
	
	private void init() {
		setupEmailForm();
	}
	
	private void setupEmailForm() {
		// An empty recipient opens the form over the application's master frame instead of
		// addressing it to emailTo.
		if(!emailTo.isEmpty())
			newMail = new IfrmMailFormAdvanced(emailTo);
		else
			newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
		
		newMail.setInternal(false);	
		newMail.setCustomer(businessProcess.getCustomer());

	}
	
	private String createAttachment(boolean returnDocketVersion, String documentName)
	{
		String attachment = getFilename(documentName);
		
		// The return docket path casts the process to ProcessReturn, so that version may only be
		// asked for on a return process.
		if(returnDocketVersion) {
			((ProcessReturn)businessProcess).saveDocket(attachment);
		} else {
			Hmhead deliveryDocket = businessProcess.getDeliveryDocket();
			
			// A document number of 0 means the process's own delivery docket has no number, so the
			// first docket found for the contract is saved instead; the document must then be a
			// Chead.
			if(deliveryDocket.getDocNumber() == 0) {
				deliveryDocket = getDeliveryDocketFromBusinessDocument();
			}
			
			deliveryDocket.saveDocket(attachment);
		}

		return attachment;
	}
	
	private Hmhead getDeliveryDocketFromBusinessDocument() {	
		BusinessDocument document = businessProcess.getDocument();

		List<Hmhead> hmheads = Hmhead.findHmheadsByContract((Chead)document);
		
		return hmheads.get(0);
	}
	
	private String getFilename(String documentNameArg) {
		String attachment = "";
		String documentName = businessProcess.getDocumentName();
		
		// A null or empty argument keeps the process's own document name.
		if(documentNameArg != null && !documentNameArg.isEmpty()) {
			documentName = documentNameArg;
		}
		
		int documentNo = businessProcess.getDocumentNo();
		// Stored in the field because handleAddAttachment uses it to name certificate PDFs.
		customer = businessProcess.getCustomer();
		
		// Spaces are stripped from the customer code; e.g. code "AB 12", name "Docket", number 57
		// gives C:/dcs-java/EmailSpool/AB12-Docket-57.pdf.
		attachment = "C:/dcs-java/EmailSpool/" + customer.getCod().replaceAll(" ", "") + "-" + documentName +"-" + documentNo + ".pdf";

		return attachment;
	}
	
	public void email() {
		email(false, "");
	}
	
	public void email(boolean returnDocketVersion, String documentName) {
		
		// The docket attachment is created first because it sets the customer field that
		// certificate saving reads.
		String attachment = createAttachment(returnDocketVersion, documentName);
		 
		newMail.addAttachment(attachment);
		
		handleEmailingCertificates();
		
		newMail.setSubject(buildSubjectLine(documentName));	
		newMail.setVisible(true);
		newMail.dispose();
	}
	
	private String buildSubjectLine(String documentNameArg) {
		String documentName = businessProcess.getDocumentName();
		if(documentNameArg != null && !documentNameArg.isEmpty()) {
			documentName = documentNameArg;
		}
		int documentNo = businessProcess.getDocumentNo();
		Customer customer = businessProcess.getCustomer();
		// Uses the same name as the attachment file, without folder or extension, e.g. "Document :
		// AB12-Docket-57".
		String subjectLine = "Document : " + customer.getCod().replaceAll(" ", "") + "-" + documentName +"-" + documentNo;		
		return subjectLine;
	}
	
	private void handleEmailingCertificates() {
		processEmails();
	}
	
	/**
	 * Each job's report uses its completed date as the calibration date. A NullPointerException
	 * while building or attaching one job's certificate is printed, and the loop moves on to the
	 * next job.
	 */
	private void processEmails() {
		Iterator<WsJob> iterator = businessProcess.getJobs().iterator();
		while(iterator.hasNext())  {
			WsJob wsJob = iterator.next();
			ProcessWsJob jobPrinter = new ProcessWsJob(wsJob);
			JobCertificateTextDAO dao = certificateToWsJobTemplateMapManager.getWsJobCertificateTextDAO(wsJob);
			Date calibrationDate = wsJob.getCompletedDate();
			
			try {
				JobCertficateReport cert = new JobCertficateReport(jobPrinter, dao,calibrationDate, false);		
				handleAddAttachment(cert);
			} catch(NullPointerException ex) {
				System.out.println("Null Reference Caught");
			}
		}
	}
	
	public void handleAddAttachment(JobCertficateReport rpt)
	{	
		// Only reports that are valid to print are saved and attached; the others are skipped
		// without notice.
		if(rpt.isValidToPrint())
		{
			// The raw customer code is passed here, spaces included, unlike the docket file name.
			String dname = JobCertficateReport.savePDF(customer.getCod(), rpt);
			newMail.addAttachment(dname);
		}
	}
	
	

}
