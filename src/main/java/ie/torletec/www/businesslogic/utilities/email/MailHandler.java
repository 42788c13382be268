/*
 * Sends a fixed "Signature Capture" notification to recipients taken from the maillist property.
 * sendMail opens a session with the configured sender and password, passes the first recipient to
 * MailManager.initialize, and adds the others. It then attaches any files queued with
 * addEmailAttachment, sets the fixed subject and HTML body, and sends. A MessagingException is
 * logged, not thrown. The body contains only the title between two horizontal rules.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.www.mailclasslibrary.MailManager;
import ie.torletec.www.mailclasslibrary.MailManagerFactory;
import ie.torletec.www.mailclasslibrary.SessionFromConfigurationFactory;
import ie.torletec.www.mailclasslibrary.TestMailClassLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.mail.Session;

public class MailHandler 
{
    private SessionFromConfigurationFactory factory = new SessionFromConfigurationFactory("EmailBusinessLogicServices.properties");
  
    private List<String> attachments = new ArrayList<String>();

    /*
     * Initialize the mailhandler
     */
    public MailHandler()
    {
        attachments = new ArrayList<String>();
    }
    
    public void sendMail()
    {
        // A new session and MailManager are created on each send.
        Session session = factory.getSession(getFromAddress(), getEmailPassword());
        MailManager mailManager = MailManagerFactory.getMailManager(session);
        try
        {
            setEmailAddresses(mailManager);
            setAttachments(mailManager);
            mailManager.setSubject(getEmailSubject());
            mailManager.setHtmlBody(createEmailBody());
            mailManager.send();
        } 
        catch (MessagingException ex) 
        {
            // Logged under the TestMailClassLibrary logger name, not this class's.
            Logger.getLogger(TestMailClassLibrary.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Generate the email subject line
     * @return The subject line 
     */
    private String getEmailSubject()
    {
        StringBuilder subject = new StringBuilder();
        // Appending an empty string leaves the subject as "Signature Capture - ".
        subject.append("Signature Capture - ").append("");
        return subject.toString();
    }
    
    private void setEmailAddresses(MailManager mailManager) throws MessagingException 
    {
        List<String> emailTos = getEmailTos();
        boolean firstAddress = true;
        // For example, a maillist of "a,b" gives initialize(from, a) followed by addTo(b).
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
    
    private void setAttachments(MailManager mailManager) throws MessagingException 
    {
        for(String attachment : attachments)
        {
            // Each queued filename is attached in the order it was added.
            mailManager.attachFile(attachment);
        }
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
     * Get the list of to email addresses 
     * @return The list of to email addresses
     */
    public List<String> getEmailTos()
    {
        List<String> emailTos = new ArrayList<String>();
        Properties props = factory.getProp();
        String mailList = props.getProperty("maillist");
        // StringTokenizer skips empty tokens but does not trim, so "a,,b" gives [a, b] and "a, b"
        // gives [a, " b"].
        StringTokenizer token = new StringTokenizer(mailList, ",");
        while(token.hasMoreTokens())
        {
            emailTos.add(token.nextToken());
        }
        return emailTos;
    }
    
    public String createEmailBody()
    {
        // Wraps the title, breaks and two blue horizontal rules in a Courier New font tag.
        StringBuilder emailBody = new StringBuilder ("<font face=\"Courier New\">"); 
        emailBody.append(getTitle());
        emailBody.append("<br><br>");
        emailBody.append("<HR WIDTH=\"100%\" COLOR=\"#6699FF\" SIZE=\"6\">");
        emailBody.append("<br><br>");
        emailBody.append("<br><br>");
        emailBody.append("<HR WIDTH=\"100%\" COLOR=\"#6699FF\" SIZE=\"6\">");
        emailBody.append("</font>");
        // The finished HTML is printed to standard output on every call.
        System.out.println(emailBody.toString());
        return emailBody.toString();
    }

    private String getTitle() 
    {
        return "Signature Capture - ";
    }

    public void addEmailAttachment(String filename) 
    {
        attachments.add(filename);
    }
}
