/*
 * Emails a due-date notice for each outstanding contract returned by CheadFacade. init builds one
 * mail session from the mail.from and mail.password entries of
 * EmailBusinessLogicServices.properties. processOutstandingContractEmailNotifications then loads
 * the company and notification settings from Configuration into fields and fetches the contracts
 * for the configured account types. For each contract it works out the recipients, sets them on
 * the shared MailManager and sends an HTML message listing the contract's detail lines. The
 * private helpers read the fields the entry method fills, so they depend on it having run first in
 * the same call.
 */
package ie.torletec.www.businesslogic.outstandingcontracts;

import ie.torletec.www.businesslogic.database.entities.Chdetail;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.email.RetrieveEmailAddress;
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
public class OutstandingContractEmailNotificationManager
{
 
    /**
     * Replaced with the facade's result on each run, so it holds only the contracts of the latest
     * call.
     */
    private    List<Chead> cheadList = new ArrayList<>();
    @EJB
    private CheadFacade cheadFacade;
    @EJB
    private Configuration configuration;
    @EJB
    private RetrieveEmailAddress retrieveEmailAddress;
    private MailManager mailManager;
    /**
     * Built at construction, so it exists before init asks it for the session and the properties.
     */
    private SessionFromConfigurationFactory factory =  new SessionFromConfigurationFactory("EmailBusinessLogicServices.properties");
    private String companyName;
    private String companyPhone;
    private String defaultEmail;
    /**
     * These settings are reloaded from Configuration at the start of every run and then read by
     * the per-contract helpers.
     */
    private boolean  isEmailingContacts ;
    
    /**
     * Runs after injection. The single MailManager built from one session is reused for every
     * message this instance sends.
     */
    @PostConstruct
    public void init()
    {            
        Session session = factory.getSession(getFromAddress(), getEmailPassword());
        mailManager = MailManagerFactory.getMailManager(session);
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
    
    
    /**
     * The settings must be loaded before the loop because getToAddresses and getEmailBody read
     * them.
     */
    public    void processOutstandingContractEmailNotifications()
    {
        String accountTypes = configuration.getString(BusinessLogicPropertyDefinitions.SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONACCOUNTTYPES);        
        companyName = configuration.getString(BusinessLogicPropertyDefinitions.COMPANYNAME);             
        companyPhone = configuration.getString(BusinessLogicPropertyDefinitions.COMPANYPHONE);  
        defaultEmail = configuration.getString(BusinessLogicPropertyDefinitions.SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONDEFAULTEMAIL);  
        isEmailingContacts = configuration.checkEnabled(BusinessLogicPropertyDefinitions.SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONEMAILCONTACTS);
        // The configured account-type string is passed through unchanged; the facade decides which
        // contracts count as outstanding.
        cheadList =  cheadFacade.findOutstandingContractsByDueDate(accountTypes);

                
        // A MessagingException while sending is caught inside emailNotification, so a failure on
        // one contract does not stop the remaining ones.
        for (Chead chead : cheadList)
        {
            System.out.println("Chead contract = " + chead.getCheadPK().getContract());
            processCheadEmailNotification(chead);
        }
    }


    /**
     * Builds the recipients, sends, then logs up to the first two addresses in list order.
     */
    private void processCheadEmailNotification(Chead chead)
    {
        List<String> toAddresses = getToAddresses(chead);  
        emailNotification(chead, toAddresses);

        if (toAddresses.size() > 0)
            System.out.println("Operator Email = " + toAddresses.get(0));
        if (toAddresses.size() > 1)
            System.out.println("Contact Address = " + toAddresses.get(1));
    }
    /**
     * A non-empty default address replaces the operator's address. When contact emailing is
     * enabled, a non-empty contract contact address is added, falling back to the customer
     * account's contact address. Example: with no default, an operator address, contact emailing
     * on, a contract contact without email and an account lookup that returns an address, the
     * result is [operator address, account address]. With no default, no operator email and
     * contacts off, the list is empty.
     */
    private List<String> getToAddresses(Chead chead)
    {
        List<String> toAddresses = new ArrayList<>();
        if (defaultEmail.isEmpty())
        {
            if(chead.getOperator() != null && chead.getOperator().getEmail() != null)
                toAddresses.add(chead.getOperator().getEmail());
        }
        else  //use default email
            toAddresses.add(defaultEmail);  
                
        if (isEmailingContacts)
        {                
            // The contract-level contact is preferred; the account lookup runs only when that
            // contact or its email is missing or blank.
            if (chead.getCheadext() != null && chead.getCheadext().getContactBean() != null && chead.getCheadext().getContactBean().getEmail() != null && !chead.getCheadext().getContactBean().getEmail().isEmpty())
                toAddresses.add(chead.getCheadext().getContactBean().getEmail());
            else 
            {                
                String accountEmailAddress = retrieveEmailAddress.getAccountContactEmailAddress(chead.getCust().getId());                
                if (accountEmailAddress != null && !accountEmailAddress.isEmpty())
                    toAddresses.add(accountEmailAddress);
            }
        } 
        
        return toAddresses;
    
    }
    private void emailNotification(Chead chead, List<String> toAddresses)
    {
        try
        {
            // Recipients go first: setToEmailAddresses calls initialize with the from address and
            // first recipient, and the subject, body and send calls follow on the same
            // MailManager.
            setToEmailAddresses(toAddresses);
            mailManager.setSubject(getEmailSubject(chead));
            mailManager.setHtmlBody(getEmailBody(chead));
            mailManager.send();
        }
        catch (MessagingException e)
        {
            //TODO Create a static utility logger 
        }
        
    } 
    /**
     * The first address goes to initialize together with the from address, and each later one is
     * added with addTo. An empty list makes no initialize or addTo call.
     */
    private void setToEmailAddresses(List<String> toAddresses) throws MessagingException
    {
        boolean firstAddress = true;
        for (String to : toAddresses)
        {
            if (firstAddress)
            {
                mailManager.initialize(getFromAddress(), toAddresses.get(0));
                firstAddress = false;
            }
            else
                mailManager.addTo(to);
        }
                
    }        
    /**
     * For example, contract 1234 gives "Contract: 1234 due for collection".
     */
    private String getEmailSubject(Chead chead)
    {
        StringBuilder subject = new StringBuilder();
        subject.append("Contract: ").append(chead.getCheadPK().getContract()).append(" due for collection");
        return subject.toString();
    }     

    /**
     * Builds header lines for the company, contract number, customer name and site, then a table
     * of detail lines, then closing instructions with the company phone. The table text is
     * appended to the header at the end.
     */
    private String getEmailBody(Chead chead)
    {        
        StringBuilder head = new StringBuilder();
        // The company heading is left out when the configured name is empty.
        if (!companyName.isEmpty())
            head.append("<h1> ").append(companyName).append(" : Notice of Due Date </h1>");
        head.append("<h1>Contract Number : ");
        head.append(chead.getCheadPK().getContract()).append("</h1>");
        head.append("<h1>Customer Name : ").append(chead.getCust().getNam()).append("</h1>");
        head.append("<h2>Site : ");
        if (chead.getCustsite() == null)
            head.append("No Site</h2>");
        else
            head.append(chead.getCustsite().getDescription()).append("</h2>");
        head.append("<h2>The following items appearing on contract ").append(chead.getCheadPK().getContract()).append(" have reached the agreed hire period.").append("</h2><br>");            

        StringBuilder text = new StringBuilder("<table border=\"1\" cellpadding=\"3\"> ");
        text.append("<tr>");
        text.append("<th>Pdesc</th>");
        text.append("<th>Reg</th>");
        text.append("<th>Description</th>");
        text.append("<th>Qty</th>");
        text.append("</tr>");
        text.append("\n\n");
        if (chead.getCheadPK().getContract() == 18784)
        {
            System.out.println("here");
        }
        // Detail lines with an extension whose status equals 9 are left out of the table; lines
        // with no extension or no status are always listed.
        for (Chdetail chdetail : chead.getChdetailCollection())
        {
            if (chdetail.getChdetailExtension() != null && chdetail.getChdetailExtension().getStatus() != null && chdetail.getChdetailExtension().getStatus() == 9)
                continue;

            addDetailLineInHtml(text, chdetail);
        }
        
        text.append("</table>");
        text.append("<br>");
        text.append("<h2>The items are due to be returned to us today.</h2>");
        text.append("<h2>If you wish to extend the hire or want to arrange collection, ").append("</h2>");
        text.append("<h2>Please email us, or call us on ").append(companyPhone).append("</h2>");
        text.append("<h2>We WILL NOT assume you are finished until you contact us.</h2><br>");
        head.append(text);
        return head.toString();
    }

    /**
     * Emits one table row in the same column order as the header: Pdesc, Reg, the description from
     * the linked pdesc bean, then quantity.
     */
    private void addDetailLineInHtml(StringBuilder text , Chdetail chdetail)
    {

        text.append("<tr>");
        text.append("<td>").append(chdetail.getPdesc()).append("</td>");
        // A null Reg is replaced with an empty string on the entity itself, so the cell is blank
        // instead of showing null; this also changes the Chdetail object passed in.
        if (chdetail.getReg() == null)
            chdetail.setReg("");
        text.append("<td>").append(chdetail.getReg()).append("</td>");
        text.append("<td>").append(chdetail.getPdescBean().getDesc1()).append("</td>");
        text.append("<td>").append(chdetail.getQty()).append("</td>");
        text.append("</tr>");
    }

}
