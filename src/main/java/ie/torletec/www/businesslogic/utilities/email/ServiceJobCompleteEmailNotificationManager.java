/*
 * Sends an HTML notification email when a service job has reached complete status. After
 * construction, init builds a mail session from the mail.from and mail.password entries of the
 * factory's properties, creates the MailManager and reads the configured notification recipient.
 * setWsJob loads the job by id and immediately calls run. run sends only when the job exists, its
 * status equals WsJobFacade.COMPLETE and the recipient is non-empty. Subject and body are built
 * from the job number and, when present, the customer code.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.mailclasslibrary.MailManager;
import ie.torletec.www.mailclasslibrary.MailManagerFactory;
import ie.torletec.www.mailclasslibrary.SessionFromConfigurationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.mail.MessagingException;
import javax.mail.Session;

@Stateless
public class ServiceJobCompleteEmailNotificationManager {
	
	@EJB
	private Configuration configuration;
	
	
	private MailManager mailManager;
	/**
	 * Sender address and password are read from the properties this factory loads from the named
	 * file, not from the Configuration bean.
	 */
	private SessionFromConfigurationFactory factory = new SessionFromConfigurationFactory("EmailBusinessLogicServices.properties");
	private String serviceJobCompleteNotificationEmailAddress = "";
	private WsJob wsJob;
	
	
	@EJB
	private WsJobFacade wsJobFacade;
	
	@PostConstruct
	public void init()
	{
		Session session = factory.getSession(getFromAddress(), getEmailPassword());
		mailManager = MailManagerFactory.getMailManager(session);
		serviceJobCompleteNotificationEmailAddress = configuration.getString(BusinessLogicPropertyDefinitions.SERVICEJOBCOMPLETENOTIFICATIONEMAILADDRESS);
	}
	
	private String getFromAddress()
	{
		Properties props = factory.getProp();
        return props.getProperty("mail.from");
	}
	
	private String getEmailPassword()
	{
		Properties props = factory.getProp();
        return props.getProperty("mail.password");
	}
	
	public void setWsJob (Integer wsJobId)
	{
		wsJob = wsJobFacade.find(wsJobId);
		// Loading a job triggers the send straight away, and an id that finds no job makes run
		// return without doing anything.
		this.run();
	}
    private void emailNotification(WsJob wsJob, List<String> toAddresses) 
    {
        try 
        {
        	// Recipients go first because setToEmailAddresses calls initialize on the manager,
        	// with the sender and first address, before the subject, body and send calls.
        	setToEmailAddresses(toAddresses);
        	mailManager.setSubject(getEmailSubject(wsJob));
        	mailManager.setHtmlBody(getEmailBody(wsJob));
            mailManager.send();
        }
        catch (MessagingException ex)
        {}
    }
    
    private void setToEmailAddresses(List<String> toAddresses) throws MessagingException
    {
    	
    	// The first address is passed to initialize together with the sender, and each later one
    	// goes through addTo. For example, ["a", "b"] gives initialize(from, "a") then addTo("b"),
    	// while an empty list calls neither.
    	boolean firstAddress = true;
    	for (String to : toAddresses)
    	{
    		if (firstAddress)
    		{
    			mailManager.initialize(getFromAddress(), toAddresses.get(0));
    			firstAddress=false;
    		}
    		else 
    		{
    			mailManager.addTo(to);
    		}
    	}
    }
	
    private String getEmailSubject(WsJob wsJob) {
        StringBuilder subject = new StringBuilder();
        // Job 123 with customer "C1" gives "ServiceJob: 123 is Complete ( Customer Cod : C1 )".
        // With no customer code the subject keeps its trailing space.
        subject.append("ServiceJob: ").append(wsJob.getJobNumber()).append(" is Complete ");
        if (wsJob.getCust() != null && !wsJob.getCust().isEmpty())
        {
        	subject.append("( Customer Cod : ").append(wsJob.getCust()).append(" )");
        }
        return subject.toString();
    }

    private String getEmailBody(WsJob wsJob) {
        StringBuilder head = new StringBuilder();
        // The body is one h1 heading for the job number, plus a second h1 for the customer code
        // when it is non-empty.
        head.append("<h1>Service Job : ");
        head.append(wsJob.getJobNumber()).append("</h1>");
        if (wsJob.getCust() != null && !wsJob.getCust().isEmpty())
        {
        	head.append("<h1>Customer Cod : ").append(wsJob.getCust()).append("</h1>");
        }
       return head.toString();
    }
	
	public void run()
	{
		if (wsJob == null)
		{
			return;
		}
		//Notify when the job is complete and a notification email address is set up
			if (wsJob.getStatus() == WsJobFacade.COMPLETE
				&& this.serviceJobCompleteNotificationEmailAddress != null
				&& !this.serviceJobCompleteNotificationEmailAddress.isEmpty())
			{	
				// The notification goes to the single configured address.
				List<String> toAddresses = new ArrayList<String>();
					toAddresses.add(this.serviceJobCompleteNotificationEmailAddress);
						this.emailNotification(wsJob, toAddresses);
					return;
			}
	}
}
