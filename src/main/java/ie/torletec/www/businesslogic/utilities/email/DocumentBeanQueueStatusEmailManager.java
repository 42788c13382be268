/*
 * Emails a configured list of recipients when a queued document fails to process. The constructor
 * reads a comma-separated recipient setting from configuration.
 * setDocumentBeanFromDocumentBeanQueue can optionally deserialize the queued JSON into a
 * DocumentBean for the sending task's address lookup. sendEmails builds a subject from the queue
 * id and document number and an HTML body with the escaped error text and raw JSON, then submits
 * the sending task. When no recipients are configured, sendEmails returns without sending.
 */
package ie.torletec.www.businesslogic.utilities.email;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;
import ie.torletec.www.businesslogic.utilities.threadedtask.TaskManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocumentBeanQueueStatusEmailManager 
{
    /**
     * Set on each call to setDocumentBeanFromDocumentBeanQueue to ignore JSON fields that
     * DocumentBean lacks.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private DocumentBean documentBean;
    protected FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    private HandleThreadedDocumentEmailSending handleThreadedDocumentEmailSending = new HandleThreadedDocumentEmailSending();
    protected TaskManager taskManager = facadeManager.getTaskManager();
    private DocumentBeanQueue documentBeanQueue;
    /**
     * Starts empty. populateToAddresses replaces it with the fixed-size list from Arrays.asList
     * when the setting is non-empty.
     */
    private List<String> toAddresses = new ArrayList<String>();
    protected Configuration configuration = facadeManager.getConfiguration();

    public DocumentBeanQueueStatusEmailManager(DocumentBeanQueue bean) 
    {
        documentBeanQueue = bean;
        populateToAddresses();
    }

    public DocumentBeanQueueStatusEmailManager(DocumentBeanQueue bean, DocumentBean documentBean) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * If the toAddresses has any email addresses, send and email to them
     * regarding the problem with the document 
     */
    public void sendEmails() 
    {
        if(toAddresses.isEmpty())
        {
            return;
        }
        // No attachment path is given; DocumentEmailManager skips null attachments. documentBean
        // stays null unless setDocumentBeanFromDocumentBeanQueue was called first.
        handleThreadedDocumentEmailSending.initialize(documentBean, null);
        // A non-empty explicit list makes the task add these recipients instead of using its
        // address lookup fallback.
        handleThreadedDocumentEmailSending.setToAddresses(toAddresses);
        handleThreadedDocumentEmailSending.setEmailSubject(buildEmailSubject());
        handleThreadedDocumentEmailSending.setEmailBody(buildEmailBody());
        taskManager.submit(handleThreadedDocumentEmailSending);
    }

/**
 * Build the list of email addresses to send the email to
 */
    private void populateToAddresses() 
    {
        String toAddressesString = configuration.getString(BusinessLogicPropertyDefinitions.QUEUESTATUSEMAILLIST);
        if(toAddressesString.isEmpty())
        {
            return;
        }
        // Entries are split on commas but not trimmed, so "a, b" yields "a" and " b" with a
        // leading space.
        String[] toAddressesStringArray = toAddressesString.split(",");
        toAddresses = Arrays.asList(toAddressesStringArray);
    }

    public void setDocumentBeanFromDocumentBeanQueue(DocumentBeanQueue documentBeanQueue) throws IOException 
    {            
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Parses the JSON string stored on the queue row into a DocumentBean.
        documentBean = mapper.readValue(documentBeanQueue.getDocumentBean(), DocumentBean.class);
    }

/**
 * Build the subject line of the email
 * @return The email subject line
 */
    private String buildEmailSubject() 
    {
        StringBuilder emailSubject = new StringBuilder("ERROR : Document Failed to Process ");
        emailSubject.append("Id : ").append(documentBeanQueue.getId());
        Integer docNumber = documentBeanQueue.getDocNumber();
        // A document number of 0 marks a new document. For example, id 15 with number 0 gives
        // "ERROR : Document Failed to Process Id : 15 New Document", and with number 42 gives "...
        // Id : 15 Document No : 42".
        emailSubject.append(docNumber == 0 ? " New Document" : " Document No : " + docNumber);
        return emailSubject.toString();
    }

/**
 * Build the body of the email
 * @return The email body
 */
    private String buildEmailBody() 
    {
       // The error text and then the raw JSON are both HTML-escaped and have their newlines turned
       // into breaks, so markup characters in either show as text.
       StringBuilder emailbody = new StringBuilder("<h1>The document failed to process because of error :</h1> ").append("<br/>");
               emailbody.append("<p>").append(buildHtmlVersionOfComment(documentBeanQueue.getErrorText())).append("</p>").append("<br/></br>");
       emailbody.append("<h1>The document bean json is : </h1>").append("<br/><br/>");   
       emailbody.append("<p>").append(buildHtmlVersionOfComment(documentBeanQueue.getDocumentBean())).append("</p>");        
       
       return emailbody.toString();         
    }

    private String buildHtmlVersionOfComment(String comment) 
    {
        // Escaping runs before newline replacement, so the inserted break tags stay as markup.
        return escapeHtml(comment).replaceAll("(\r\n|\n)", "<br />");
    }

    private String escapeHtml(String text) 
    {
        // A single pass over the characters, so existing entities are escaped again: "&lt;"
        // becomes "&amp;lt;".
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
}
