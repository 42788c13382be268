/*
 * Builds and shows an email for a business process's document. The constructor prepares the mail
 * form, addressed when a recipient is given. email() then attaches the document's PDF docket, the
 * first terms and conditions file, a certificate for each workshop job that is valid to print, and
 * any additional documents, sets a subject and shows the form. getFilename stores the customer in
 * a field that handleAddAttachment later reads, so the docket attachment has to be created before
 * certificates are attached, which is the order email() uses.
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
import ie.torletec.util.additionaldocuments.AdditionalDocumentsManagerService;
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.util.mail.IfrmMailFormAdvanced;
import ie.torletec.util.termsandconditions.TermsAndConditionsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EmailBusinessDocumentDocket
{

    private IfrmMailFormAdvanced newMail;
    private BusinessProcess businessProcess;
    private String emailTo = "";
    private String fileName = "";
    private Customer customer = null;
    private CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
    private TermsAndConditionsManager termsAndConditionManager = new TermsAndConditionsManager();
    private AdditionalDocumentsManagerService additionalDocumentManagerService = new AdditionalDocumentsManagerService();

    public EmailBusinessDocumentDocket(BusinessProcess businessDocument)
    {
	businessProcess = businessDocument;
	init();
    }

    public EmailBusinessDocumentDocket(BusinessProcess businessDocument, String emailTo)
    {
	businessProcess = businessDocument;
	this.emailTo = emailTo;
	init();
    }

    public EmailBusinessDocumentDocket(BusinessProcess businessDocument, String emailTo, String fileName)
    {
	businessProcess = businessDocument;
	this.emailTo = emailTo;
	this.fileName = fileName;
	init();
    }

    private void init()
    {
	setupEmailForm();
    }

    private void setupEmailForm()
    {
	// An empty recipient, the default from the one-argument constructor, opens the form on the
	// master frame instead of addressing it.
	if (!emailTo.isEmpty())
	{
	    newMail = new IfrmMailFormAdvanced(emailTo);
	}
	else
	{
	    newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(), true);
	}

	newMail.setInternal(false);
	newMail.setCustomer(businessProcess.getCustomer());
    }

    private String createAttachment(boolean returnDocketVersion, String documentName)
    {

	String attachment = getFilename(documentName);

	// The return-docket version requires the process to be a ProcessReturn; the cast fails
	// otherwise.
	if (returnDocketVersion)
	{
	    ((ProcessReturn) businessProcess).saveDocket(attachment);
	}
	else
	{
	    Hmhead deliveryDocket = businessProcess.getDeliveryDocket();

	    // A missing docket, or one with document number 0, falls back to the first docket found
	    // for the contract. If none exists nothing is saved, but the path is still returned and
	    // attached.
	    if (deliveryDocket == null || deliveryDocket.getDocNumber() == 0)
	    {
		deliveryDocket = getDeliveryDocketFromBusinessDocument();

	    }

	    if (deliveryDocket != null)
	    {
		deliveryDocket.saveDocket(attachment);
	    }
	}
	return attachment;
    }

    private Hmhead getDeliveryDocketFromBusinessDocument()
    {
	BusinessDocument document = businessProcess.getDocument();
	// The document is cast to Chead, so this lookup only works for contract documents.
	List<Hmhead> hmheads = Hmhead.findHmheadsByContract((Chead) document);

	// No docket found for the contract
	if (hmheads == null || hmheads.isEmpty())
	{
	    return null;
	}

	return hmheads.get(0);

    }

    private String getFilename(String documentNameArg)
    {
	String documentName = businessProcess.getDocumentName();
	
	if (documentNameArg != null && !documentNameArg.isEmpty()) {
	    documentName = documentNameArg;
	}
	
	int documentNo = businessProcess.getDocumentNo();
	customer = businessProcess.getCustomer();

	// For example, customer code "AB 12", name Contract and number 345 give AB12-Contract-345.pdf
	// in the email spool directory.
	String attachment = LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + customer.getCod().replaceAll(" ", "") + "-" + documentName + "-" + documentNo + ".pdf";

	return attachment;
    }

    public void email()
    {
	email(false, "");
    }

    public void email(boolean returnDocketVersion, String documentName)
    {
	String attachment = createAttachment(returnDocketVersion, documentName);
        newMail.addAttachment(attachment);
        
        handleEmailingTermsAndConditions();

	handleEmailingCertificates();
        
        handleAttachingAdditionalDocuments();
        
	newMail.setSubject(buildSubjectLine(documentName));

	newMail.setVisible(true);
	newMail.dispose();
    }

    private String buildSubjectLine(String documentNameArg)
    {
	String documentName = businessProcess.getDocumentName();
	
	if (documentNameArg != null && !documentNameArg.isEmpty()) {
	    documentName = documentNameArg;
	}
	
	int documentNo = businessProcess.getDocumentNo();
	Customer customer = businessProcess.getCustomer();

	// The subject mirrors the attachment file name without the directory or extension, e.g.
	// Document : AB12-Contract-345.
	String subjectLine = "Document : " + customer.getCod().replaceAll(" ", "")
		+ "-" + documentName + "-" + documentNo;
	return subjectLine;
    }

    private void handleEmailingCertificates()
    {
	processEmails();
    }

    private void processEmails()
    {
	Iterator<WsJob> iterator = businessProcess.getJobs().iterator();

	while (iterator.hasNext())
	{
	    WsJob wsJob = iterator.next();
	    ProcessWsJob jobPrinter = new ProcessWsJob(wsJob);
	    JobCertificateTextDAO dao = certificateToWsJobTemplateMapManager.getWsJobCertificateTextDAO(wsJob);

	    Date calibrationDate = wsJob.getCompletedDate();
	    // A NullPointerException while building or saving one job's certificate is printed and
	    // skipped, so the remaining jobs are still processed.
	    try
	    {
		JobCertficateReport cert = new JobCertficateReport(jobPrinter, dao, calibrationDate, false);
		handleAddAttachment(cert);
	    }
	    catch (NullPointerException ex)
	    {
		System.out.println("Null Reference Caught");
	    }
	}
    }

    public void handleAddAttachment(JobCertficateReport rpt)
    {
	// Only reports valid to print are saved, and the PDF is named from the customer code set by
	// getFilename, with its spaces kept.
	if (rpt.isValidToPrint())
	{
	    String dname = JobCertficateReport.savePDF(customer.getCod(), rpt);
	    newMail.addAttachment(dname);
	}
    }

    private void handleEmailingTermsAndConditions()
    {
	List<String> attachments = new ArrayList<String>();
        
        try
        {
            termsAndConditionManager.attachTermsAndConditionsIfAvailable(attachments);
        
            if (!attachments.isEmpty())
	    {
                // Only the first terms and conditions file collected is attached; an IOException
                // is logged and the email goes on without it.
                newMail.addAttachment(attachments.get(0));
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(EmailBusinessDocumentDocket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void handleAttachingAdditionalDocuments()
    {
        String filename = additionalDocumentManagerService.getAdditionalDocumentsAttachment(businessProcess);

	// A file is attached only when the service returns a non-empty file name.
	if (!filename.isEmpty())
	{
	    newMail.addAttachment(filename);
	}
    }
}
