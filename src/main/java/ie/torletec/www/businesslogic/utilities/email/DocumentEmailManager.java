/*
 * A stateful EJB that assembles and sends one email through the mail library. initialise must be
 * called first. It opens a session using the sender and password from the properties, creates the
 * MailManager, and clears any recipients, attachments, subject and body left from earlier use of
 * the bean. Callers then add recipients and attachments and may set a subject and body. sendEmail
 * passes the first to-address and the sender to MailManager.initialize, adds the remaining
 * to-addresses and the bcc list, and attaches the files. The subject and body fall back to values
 * built from the first SigcapConfig row, or fixed defaults when that table is empty.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.www.businesslogic.database.entities.SigcapConfig;
import ie.torletec.www.businesslogic.database.facade.SigcapConfigFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.mailclasslibrary.MailManager;
import ie.torletec.www.mailclasslibrary.MailManagerFactory;
import ie.torletec.www.mailclasslibrary.SessionFromConfigurationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * Not passivated and with no timeout, so the fields persist between calls. This is why initialise
 * resets every list and string.
 */
@Stateful(passivationCapable = false)
@StatefulTimeout(-1)
public class DocumentEmailManager 
{
    /**
     * Supplies both the session and the sender and password properties read below.
     */
    private SessionFromConfigurationFactory factory = new SessionFromConfigurationFactory("EmailBusinessLogicServices.properties");
    private DocumentBean documentBean;
    private MailManager mailManager;
    @EJB
    private SigcapConfigFacade sigcapConfigFacade;
    private List<String> attachments = new ArrayList<String>();
    private List<String> toEmailAddresses = new ArrayList<String>();
    private List<String> bccEmailAddresses = new ArrayList<String>();
    private String emailSubject;
    private String emailBody;

    public void initialise(DocumentBean bean)
    {
        this.documentBean = bean;
        // A new session and MailManager are made on every initialise, so settings from a previous
        // email do not carry into the next one.
        Session session = factory.getSession(getFromAddress(), getEmailPassword());
        mailManager = MailManagerFactory.getMailManager(session);
        attachments.clear();
        toEmailAddresses.clear();
        bccEmailAddresses.clear();
        emailSubject = null;
        emailBody = null;
    }
    
    /**
     * Get the from address from the properties file
     * @return The from address 
     */
    private String getFromAddress()
    {
        Properties props = factory.getProp();
        return props.getProperty("mail.from");
    }
    
    /**
     * Get the email password from the properties file
     * @return The email password 
     */
    private String getEmailPassword()
    {
        Properties props = factory.getProp();
        return props.getProperty("mail.password");
    }
    
    /**
     * Add an email address to the list of email addresses
     * @param toEmailAddress  The email address to send the email to
     */
    public void addToEmailAddress(String toEmailAddress) 
    {
        this.toEmailAddresses.add(toEmailAddress);
    }
    
    public void addBccEmailAddress(String bccEmailAddress) 
    {
        this.bccEmailAddresses.add(bccEmailAddress);
    }
    
    /**
     * Add a file name to be attached to the email
     * @param filename The name of the file to attach
     */
    public void addEmailAttachment(String filename )
    {
        attachments.add(filename);
    }
    
    /**
     * Send the email with the attachments attached
     */
    public void sendEmail() throws MessagingException 
    {
        // Recipients are set first because the first to-address goes to MailManager.initialize,
        // ahead of the blind copies, attachments, subject and body.
        setToEmailAddresses();
        setBccEmailAddresses();
        setAttachments();
        mailManager.setSubject(getEmailSubject());
        mailManager.setHtmlBody(getEmailBody());
        mailManager.send();
    }
    
    private void setToEmailAddresses() throws MessagingException 
    {
        List<String> emailTos = getEmailTos();
        // Only the first element goes to initialize; the rest are added. For example, [a, b, c]
        // gives initialize(from, a), addTo(b), addTo(c).
        boolean firstAddress = true;
        for (String to : getEmailTos() ) 
        {
            if(firstAddress)
            {
                mailManager.initialize(getFromAddress(), emailTos.get(0));
                firstAddress = false;
            }
            else
            {
                mailManager.addTo(to);
            }
        }
    }
    
    private void setBccEmailAddresses() throws MessagingException 
    {
        for(String bcc : bccEmailAddresses)
        {
            mailManager.blindCopyTo(bcc);
        }
    }
    
    /**
     * Get the list of to email addresses 
     * 
     * @return The list of to email addresses
     */
    private List<String> getEmailTos()
    {
        // Returns a copy, so the loop in setToEmailAddresses works on a snapshot of the list.
        List<String> globalTos = new ArrayList<String>();
        globalTos.addAll(toEmailAddresses);
        return globalTos;
    }
    
    private void setAttachments() throws MessagingException 
    {
        for(String attachment : attachments)
        {
            // Null entries are skipped; HandleThreadedDocumentEmailSending always adds its single
            // attachment, which may be null.
            if (attachment != null)
            {
                mailManager.attachFile(attachment);
            }
        }
    }

    private String buildEmailSubject()
    {
        StringBuilder subject = new StringBuilder();
        // Only the first row is used. The table is queried on each call.
        List<SigcapConfig> sigcapConfig = sigcapConfigFacade.findAll();
        // With no config row, the subject is "Signature Capture - <customer> - <site>", with "No
        // Customer " or "No Site " in place of a missing part.
        if(sigcapConfig.isEmpty())
        {
            if(documentBean.getCustomer() == null)
            {
                subject.append("Signature Capture - ").append("No Customer ");
            }
            else
            {
                subject.append("Signature Capture - ").append(documentBean.getCustomer().getName());
            }
            if(documentBean.getSite() == null)
            {
                subject.append(" - ").append("No Site ");
            }
            else
            {
                subject.append(" - ").append(documentBean.getSite().getName());
            }
            
            return subject.toString();
        }
        if(documentBean.getCustomer() == null)
        {
            subject.append(sigcapConfig.get(0).getEmailSubjectLeader() + " - ").append("No Customer ");
        }
        else
        {
            subject.append(sigcapConfig.get(0).getEmailSubjectLeader() + " - ").append(documentBean.getCustomer().getName());
        }    
        // Unlike the default branch, this branch also treats a site with a null name as missing.
        if(documentBean.getSite() == null || documentBean.getSite().getName() == null)
        {
            subject.append(" - ").append("No Site ");
        }
        else
        {
            subject.append(" - ").append(documentBean.getSite().getName());
        } 
        return subject.toString();
    }
    
    /**
     * Build the body of the email
     * 
     * The email body is taken from the sigcap configuration table
     * but since this is optional a default value is also used
     * @return The email body
     */
    private String buildEmailBody()
    {
        List<SigcapConfig> sigcapConfig = sigcapConfigFacade.findAll();
        if(sigcapConfig.isEmpty())
        {
            return "Automatically generated Email.";
        }        
        // The configured body is returned as stored, even if null or empty.
        return sigcapConfig.get(0).getEmailBody();
    }
    
    public String getEmailSubject() 
    {
        // A subject that was set and is non-empty wins. Otherwise one is built, which queries
        // SigcapConfig each time this is called.
        if(emailSubject != null && !emailSubject.isEmpty())
        {
            return emailSubject;
        }
        
        return buildEmailSubject();
    }

    public void setEmailSubject(String emailSubject) 
    {
        this.emailSubject = emailSubject;
    }

    public String getEmailBody() 
    {
        // A body that was set and is non-empty wins. Otherwise the SigcapConfig body or the fixed
        // default is used.
        if(emailBody != null && !emailBody.isEmpty())
        {
            return emailBody;
        }
        
        return buildEmailBody();
    }

    public void setEmailBody(String emailBody) 
    {
        this.emailBody = emailBody;
    }
}
