/*
 * Builds an HTML customer notification email for a submitted document and passes it to a
 * background task for sending. process() sets a readable document description, then appends
 * sections to the shared notifications buffer: a driver comment section when the bean has a
 * non-blank comment, and, for type 7 documents, an offhire difference section when the collection
 * process reports items not collected or extra items collected. Each difference is saved as a PDF,
 * and its path goes into the attachments list that is handed to the sending task. If no section
 * was appended, nothing is submitted; otherwise the subject and body are set on the task and it is
 * submitted to the task manager.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessCollection;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.threadedtask.TaskManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class CustomerNotificationEmailManager 
{
    public int HMDETAIL = 1;
    public int DETAILLINEDTO = 2;
    protected FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    /**
     * Each manager owns one sending task. The constructors configure it, and process() fills in
     * the subject, body and attachments before submitting it.
     */
    private HandleThreadedDocumentEmailSending handleThreadedDocumentEmailSending = new HandleThreadedDocumentEmailSending();
    protected TaskManager taskManager = facadeManager.getTaskManager();
    
    /**
     * Collects HTML sections across the build steps. Its emptiness after building decides whether
     * any email is submitted.
     */
    StringBuilder notifications = new StringBuilder("");
    /**
     * Paths of the difference PDFs written by createPDF. buildAttachments gives this same list
     * object to the sending task.
     */
    List<String> attachments = new ArrayList<String>();
    private List<Integer> differences = new ArrayList<Integer>();
    
    private DocumentBean documentBean;
    private String documentDescription;
    private BusinessProcess thisBusinessProcess;
    /**
     * Set by isOffhireDifferentToOriginal, then read by buildOffhireDiffersNotification and
     * attachNewContracts to decide which sections and PDFs to produce.
     */
    private Hmhead notCollectedHmhead;
    private Hmhead extraCollectedHmhead;
    /**
     * Path of the main document attachment. createPDF derives each difference PDF name from it.
     */
    private String filename;
    
    private List<Hmhead> hmheads = new ArrayList<Hmhead>();

    /**
     * Gives no explicit recipients, so when the task runs it falls back to the addresses looked up
     * for the document.
     */
    public CustomerNotificationEmailManager(DocumentBean documentBean, String attachment, BusinessProcess thisBusinessProcess) 
    {
        this.documentBean = documentBean;
        this.thisBusinessProcess = thisBusinessProcess;
        this.filename = attachment;
        handleThreadedDocumentEmailSending.initialize(documentBean, attachment);
    }
    
    /**
     * The task uses these explicit addresses only when toAddress is non-empty; otherwise it falls
     * back to the lookup.
     */
    public CustomerNotificationEmailManager(DocumentBean documentBean, String attachment, String toAddress, String bccAddress, BusinessProcess thisBusinessProcess) 
    {
        this.documentBean = documentBean;
        this.thisBusinessProcess = thisBusinessProcess;
        this.filename = attachment;
        handleThreadedDocumentEmailSending.initialize(documentBean, attachment, toAddress, bccAddress);
        
    }
    
    public void process()
    {
        // The default "Document" is used when the original type is null. The description appears
        // in the subject and in the comment paragraph.
        documentDescription = "Document";
        if (documentBean.getOriginalDocumentType() != null)
        {
            documentDescription = Hmhead.documentType(documentBean.getOriginalDocumentType());
        }
        // Notifications are built before attachments so that all difference PDFs are in the list
        // when it is handed over, and before the emptiness check that gates sending.
        buildNotifications();
        
        buildAttachments();
        
        // A document with no comment and no offhire difference produces no email at all.
        if(notifications.toString().isEmpty())
        {
            return;
        }
        // The task reads the subject and body when it runs, so they must be set before submit.
        handleThreadedDocumentEmailSending.setEmailSubject(buildEmailSubject());
        handleThreadedDocumentEmailSending.setEmailBody(notifications.toString());
        taskManager.submit(handleThreadedDocumentEmailSending);
    }

    private String buildEmailSubject() 
    {
        // For example, a customer named X, description "Document" and number 42 give "Customer
        // Notification Email - X - Document - 42". With no customer, only the fixed prefix is
        // used.
        StringBuilder emailSubject = new StringBuilder("Customer Notification Email");
        if (documentBean.getCustomer() != null)
        {        
            emailSubject.append(" - " + documentBean.getCustomer().getName());
            emailSubject.append(" - " + documentDescription);
            emailSubject.append(" - " + documentBean.getDocumentNumber());
        }
        return emailSubject.toString();
    }

    private void buildNotifications()
    {
        buildCommentNotification();
                
        buildOffhireDiffersNotification();
    }

    private void buildCommentNotification() 
    {
        // A null comment, or one containing only whitespace, adds no section.
        if(documentBean.getComment() == null || (documentBean.getComment().trim()).isEmpty())
        {
            return;
        }
        notifications.append("<h1>Comment Notification</h1>");
        notifications.append("<p>This ").append(documentDescription).append(" has the following driver comment : <p>");
        notifications.append("<i>").append(buildHtmlVersionOfComment(documentBean.getComment())).append("</i>");
        notifications.append("<br>");
    }

    /**
     * Escaping runs before the newline replacement so the inserted <br /> tags are not escaped.
     * For example "a<b\nc" becomes "a&lt;b<br />c".
     */
    private String buildHtmlVersionOfComment(String comment) 
    {
        // The pattern tries "\r\n" before "\n", so a Windows line ending becomes one break rather
        // than two. A lone "\r" is left as it is.
        return escapeHtml(comment).replaceAll("(\r\n|\n)", "<br />");
    }

    /**
     * This is a single pass over the characters, so nothing is escaped twice. Input "&lt;" becomes
     * "&amp;lt;".
     */
    private String escapeHtml(String text) 
    {
        // The initial capacity matches the input length, and the builder grows as entities
        // lengthen the output.
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
    private void buildOffhireDiffersNotification() 
    {
        // Only documents of type 7 are checked for offhire differences
        if(documentBean.getOriginalDocumentType() == null || documentBean.getOriginalDocumentType().intValue() != 7)
        {
            return;
        }
        // This call runs the collection comparison and fills both hmhead fields that the lines
        // below test.
        if(isOffhireDifferentToOriginal())
        {
            notifications.append("<h1>Offhire Difference Notification</h1>");
            notifications.append("<p>What was collected on this document differs to what was originally offhired :<p>");
            if(notCollectedHmhead != null)
            {
                notifications.append("Items which have not been collected have been attached in a report").append("<br>");
            }
            if(extraCollectedHmhead != null)
            {
                notifications.append("Extra Items collected have been attached in a report").append("<br>");
            }
            try 
            {
                // A JDataUserException from PDF creation is rethrown unchecked. It leaves
                // process() before submit, so no partial email is sent.
                attachNewContracts();
            } 
            catch (JDataUserException je) 
            {
                throw new RuntimeException("Failed to attach new hmheads to email ", je);
            }  
        } 
    }

    /**
     * Only a ProcessCollection triggers a fresh comparison. For any other process the fields keep
     * their current values, which start as null and give false. The method returns true when
     * either field is set.
     */
    private boolean isOffhireDifferentToOriginal() 
    {
        if(thisBusinessProcess instanceof ProcessCollection)
        {
            ProcessCollection collection = (ProcessCollection) thisBusinessProcess;
            // Both fields are cleared before comparing so that results from an earlier call do not
            // carry over.
            notCollectedHmhead = null;
            extraCollectedHmhead = null;
            collection.compareOffHireToCollection();
            if(collection.getNotCollected() != null)
            {
                notCollectedHmhead = collection.getNotCollected();
            }
            if(collection.getExtraCollected() != null)
            {
                extraCollectedHmhead = collection.getExtraCollected();
            }
        }
        if(notCollectedHmhead != null)
        {
            return true;
        }
        if(extraCollectedHmhead != null)
        {
            return true;
        }     
        return false; 
    }

    /**
     * Attach the notCollectedHmhead and the extraCollected Hmhead
     */
    private void attachNewContracts() throws JDataUserException 
    {
        if(notCollectedHmhead != null)
        {
            createPDF(notCollectedHmhead, "Items Not Collected");
        }
        if(extraCollectedHmhead != null)
        {
            createPDF(extraCollectedHmhead, "Extra items Collected");
        }
    }


    /**
     * Renders one DocumentReport for the hmhead, labelled with the given description, and saves it
     * through MergeJasperReports as a single-print PDF. filename must have at least four
     * characters. For example, "job12.pdf" becomes "job12-<current millis>.pdf", which is saved
     * and then recorded in attachments.
     */
    protected void createPDF(Hmhead hmhead, String documentDescription) throws JDataUserException 
    {
        DocumentReport report = new DocumentReport(hmhead, null);
        
        HashMap parameters = (HashMap) report.getMap();
        
        report.setMap(parameters);
        report.setDocumentDescription(documentDescription);
        JasperPrint firstReport = report.getJasperPrint(1);
        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        jasperPrints.add(firstReport);
        
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        // Drops the last four characters, such as ".pdf", before the suffix is added.
        StringBuilder differenceFilename = new StringBuilder(filename.substring(0, filename.length() - 4));
        differenceFilename.append("-").append(new Date().getTime()).append(".pdf");
        mergeJasperReports.savePDF(differenceFilename.toString());
        
        attachments.add(differenceFilename.toString());
    }

    private void findNewItemsNotOnOriginal() 
    {
    }

    private void buildAttachments()
    {
        // Passes the list itself, not a copy. Entries added afterwards would still be seen by the
        // task.
        this.handleThreadedDocumentEmailSending.setAttachments(attachments);
    }
    
    /**
     * Pairs an int type code with an object. The getters cast without checking type, so calling
     * the one that does not match the stored object throws ClassCastException.
     */
    private class Difference
    {
        private int type;
        private Object obj;
        
        public Difference(int type, Object obj)
        {
            this.type = type;
            this.obj = obj;
        }
        
        public Hmdetail getHmdetail()
        {
            return (Hmdetail)obj;
        }
        
        public DetailLineDTO getDetailLineDTO()
        {
            return (DetailLineDTO)obj;
        }
    }
}
