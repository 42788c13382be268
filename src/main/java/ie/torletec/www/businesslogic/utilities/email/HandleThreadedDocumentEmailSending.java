/*
 * A Runnable that sends one document email on a task manager thread through a
 * DocumentEmailManager. Callers configure it with initialize and setters for the subject, body,
 * attachments and, optionally, an explicit to-address list, then submit it. run() has
 * RetrieveEmailAddress set up addresses for the document, then resets the email manager and copies
 * in the subject and body. For recipients it uses the explicit list if non-empty, else the to and
 * bcc addresses given to initialize, else the looked-up addresses. It then adds the single
 * attachment and the attachment list and sends, logging any MessagingException instead of throwing
 * it.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

public class HandleThreadedDocumentEmailSending implements Runnable
{
    protected FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    
    private RetrieveEmailAddress retrieveEmailAddress = facadeManager.getRetrieveEmailAddress();
    /**
     * Both helpers are obtained from the facade manager when the task object is created, not when
     * it runs.
     */
    private DocumentEmailManager documentEmailManager = facadeManager.getDocumentEmailManager();
    private DocumentBean documentBean;
    private String attachment;
    private String toAddress;
    private String bccAddress;
    private List<String> attachments = new ArrayList<String>();
    private List<String> toEmailAddresses = new ArrayList<String>();
    private String emailSubject;
    private String emailBody;
    
    public void initialize(DocumentBean documentBean, String attachment)
    {
        this.documentBean = documentBean;
        this.attachment = attachment;
    }
    
    public void initialize(DocumentBean documentBean, String attachment, String toAddress, String bccAddress)
    {
        this.documentBean = documentBean;
        this.attachment = attachment;
        this.toAddress = toAddress;
        this.bccAddress = bccAddress;
    }

    private void setEmailAddresses() 
    {
        String toEmailAddress;
        String bccEmailAddress;
        
        // An explicit toAddress takes priority only when non-empty. Its bccAddress is then used as
        // given, even if null.
        if (toAddress != null && !toAddress.isEmpty())
        {
            toEmailAddress = this.toAddress;
            bccEmailAddress = this.bccAddress;
        }
        else 
        {
            // Fall back to the addresses looked up for the document
            toEmailAddress = retrieveEmailAddress.getToEmailAddress();
            bccEmailAddress = retrieveEmailAddress.getBccEmailAddress();      
        }
        
        documentEmailManager.addToEmailAddress(toEmailAddress);
        // A bcc is added only when it is non-null and non-empty.
        if(bccEmailAddress != null && !bccEmailAddress.isEmpty())
        {
            documentEmailManager.addBccEmailAddress(bccEmailAddress);
        }
    }  
    
    private void handleSendingEmailOnThread() 
    {
        try 
        {
            documentEmailManager.sendEmail();
        } 
        catch (MessagingException ex) 
        {
            // The failure is only logged, because no caller is waiting on this pool thread to
            // receive it.
            Logger.getLogger(HandleThreadedDocumentEmailSending.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
    
    @Override
    public void run() 
    {
        // Addresses are set up for the document before the email manager is reset, so the fallback
        // in setEmailAddresses has values to read.
        retrieveEmailAddress.setupEmailAddresses(documentBean);
        documentEmailManager.initialise(documentBean);
        // A null or empty subject or body makes DocumentEmailManager build its own default.
        documentEmailManager.setEmailBody(getEmailBody());
        documentEmailManager.setEmailSubject(getEmailSubject());
        if(toEmailAddresses.isEmpty())
        {
            setEmailAddresses();
        }
        else
        {
            for(String toAddress : toEmailAddresses)
            {
                documentEmailManager.addToEmailAddress(toAddress);
            }
        }
        // The single attachment may be null; DocumentEmailManager skips null entries when
        // attaching.
        documentEmailManager.addEmailAttachment(attachment);
        handleAttachments();
        handleSendingEmailOnThread();
    }

    private void handleAttachments() 
    {
        for(String attachment : getAttachments())
        {
            documentEmailManager.addEmailAttachment(attachment);
        }
    }

    public void setAttachments(List<String> attachments) 
    {
        // Stores the caller's list reference, not a copy.
        this.attachments = attachments;
    }
    
    public List<String> getAttachments() 
    {
        return attachments;
    }
    
    public String getEmailSubject() 
    {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) 
    {
        this.emailSubject = emailSubject;
    }
    
    public String getEmailBody() 
    {
        return emailBody;
    }

    public void setEmailBody(String emailBody) 
    {
        this.emailBody = emailBody;
    }

    public void setToAddresses(List<String> toAddresses) 
    {
        // Stores the caller's list; a non-empty list replaces the address lookup in run().
        this.toEmailAddresses = toAddresses;
    }
}
