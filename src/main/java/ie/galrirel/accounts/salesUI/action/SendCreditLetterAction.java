/*
 * Emails or prints a chosen credit letter for every customer in the collectable-debt details last
 * received through propertyChange, so that event must have delivered a collection before nonGui
 * runs. nonGui asks for the letter, the email details and a printer once, then for each bean loads
 * the customer and builds the letter. It then emails the letter as an HTML body with the PDF
 * attached, prints it, or both. A configuration switch and the customer's statement form decide
 * which. Customers that could not be emailed go into failedToSendList, which is shown in one error
 * message after the loop. postGui fires a "reload" property change.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.sales.collectableDebtReport.letters.rptCollectableDebtLetter;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.accounts.salesUI.DlgCreditLetterEmailDetails;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.DCSJavaMail;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.CreditHistoryDAO;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds per-run state (chosen letter dialog, email details, printer job, failure list) in fields,
 * so one instance runs one batch at a time.
 */
public class SendCreditLetterAction extends DCSAction implements PropertyChangeListener
{
	
	/**
	 * Raw collection from the last propertyChange event; nonGui iterates it as
	 * CollectableDebtResultBean items.
	 */
	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	/**
	 * Reset to zero by propertyChange whenever a non-empty collection arrives; the letters
	 * themselves take balances from each bean.
	 */
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlgChooseLetter;
	/**
	 * Filled by the dialog at the start of nonGui and then reused for every customer in the run;
	 * createNewMailJob prompts again only when this is null.
	 */
	protected EmailDetailsDialog.EmailDetails emailDetails;
	/**
	 * Resolved once when the action is constructed, so every mail job from this instance uses the
	 * same host.
	 */
	private String smtpHost = DCSJavaMail.getHostIPAddress();
	private static final Logger logger = Logger.getLogger( "JData" );

	/**
	 * Passed as the logo option to every printPDF call.
	 */
	private int printLogo;
	/**
	 * Replaced with a new list at the start of each run. Entries are either bare customer codes or
	 * full sentences, depending on which step failed.
	 */
	private ArrayList<String> failedToSendList;
	/**
	 * Printer job chosen once per run; null when the print dialog was cancelled, which makes every
	 * print branch in that run do nothing.
	 */
	private PrinterJob currPJ = null;
	
	public SendCreditLetterAction(IfrmCollectableDebtEnquiry frame,
								 String text)
	{
		super(text);
		this.frame = frame;
	}
	
	public Object nonGui()
	{
		System.out.println("Email/Print Credit Letter");

		// Reassigned per customer; may be null when createNewMailJob rejects the address.
		DCSJavaMail mailJob = null;
		Vector<rptCollectableDebtLetter> letters = new Vector<rptCollectableDebtLetter>();

		// Nothing happens unless the user confirms a letter in this dialog; cancelling returns
		// null with no emails, prints or messages.
		dlgChooseLetter = new DlgChooseCreditLetter();
		dlgChooseLetter.showMe(false);
		if (dlgChooseLetter.isOpenCreditLetter() == true)
		{
			DlgCreditLetterEmailDetails dlgEmail = new DlgCreditLetterEmailDetails();
			dlgEmail.showMe();
			// Captured before the loop so createNewMailJob does not prompt once per customer.
			emailDetails = dlgEmail.getEmailDetails();
			
			CreditLetterTextDAO dao = dlgChooseLetter.getSelectedCreditLetterName();
			
			PrinterJob pj = null;
			// Statement form of the current customer: from the branches below, 0 means print, 1
			// means email and 2 means both.
			int custForm=-1;
			this.failedToSendList = new ArrayList<String>(); //clear the failure list.
			
			// ask for the printer once, before going through the customers
			currPJ = getPrintJob(pj);
			
			for( Iterator<CollectableDebtResultBean> iter = collectableDebtDetails.iterator() ; iter.hasNext() ;)
			{		
				CollectableDebtResultBean bean = iter.next();
				
				// Primary key of the customer row: the bean's cod and depot.
				HashMap custKey = new HashMap();
				
				custKey.put("cod", bean.getCod());
				custKey.put("depot", bean.getDepot());
				
				final Customer cust = Customer.findbyPK(custKey);
				
				// customer's statement preference
				custForm = cust.getStatementForm();
				
				// One letter per customer, carrying that bean's current and owed balances.
				final rptCollectableDebtLetter letter = new rptCollectableDebtLetter(
							cust, 
							dao,
							bean.getCurrentBalance(),
							bean.getOwedBalance()); 
								
				// Email-first mode ignores the statement form: customers with contacts are emailed
				// and all others are printed.
				if( ConfigurationManager.sendByEmailIFAddressIsPresent() )
				{
						if( ! cust.getContacts().isEmpty() )
						{
							// If the accounts address fails validation, this returns null and the
							// reason is already in failedToSendList; handleAddAttachment then
							// skips the attachment.
							mailJob = createNewMailJob(cust, bean, dao);
							
							// save to local folder and attached to our email.
							handleAddAttachment( letter, cust, mailJob) ;
							
							sendMail(cust, mailJob, dao, bean);	
							
							
						}
						else
						{
							// no email address defined
							if(currPJ != null){
								letter.printPDF( false, currPJ,printLogo);
								
								CustomerStatusHistory.newEntry(cust.getDepot(),
				                   		   cust.getCod(),
				                   		  "Credit Letter Printed : " + dao.getLetterName());
							}
						}
				}					
				else
				{
						//CHECK STATEMENT PREFERENCE
						
						// if print or both PRINT LETTER
						if( custForm == 0 || custForm == 2 )
						{
							if(currPJ != null){
							letter.printPDF( false, currPJ,printLogo); 
							
							CustomerStatusHistory.newEntry(cust.getDepot(),
			                   		   cust.getCod(),
			                   		  "Credit Letter Printed : " + dao.getLetterName());
							}
						}
						
						if( custForm == 1 || custForm == 2 )
						{
							// With no contacts the email cannot be attempted, so only the customer
							// code is recorded as a failure.
							if( ! cust.getContacts().isEmpty() )
							{
								mailJob = createNewMailJob(cust, bean, dao);
								
								
								// save to local folder and attached to our email.
								handleAddAttachment( letter, cust, mailJob) ;
					    
								sendMail(cust, mailJob, dao, bean);	
							
							}
							else
							{
								// can't send, no email address present.
								failedToSendList.add(cust.getCod());
							}
						}
				} 
			} //for( Iterator<CollectableDebtResultBean> iter = .
			
			// Joins every failure on its own line after a fixed heading and shows them in one
			// error dialog, so the user sees the whole batch result at once.
			if (failedToSendList != null && !failedToSendList.isEmpty()){
				String custUnsent  = "The application was unable to send to the following customers: \n"; 
				for (String customer : failedToSendList) {
					custUnsent += customer + "\n";
				}
				
				Messages.error(custUnsent);
				
			}
		} //if dlgChooseLetter.isOpenCreditLetter() == true
		
		return null;
		
	}
	
	/**
	 * Tells listeners to reload, presumably so the enquiry reflects the new history entries.
	 */
	public void postGui()
	{
		firePropertyChange("reload", null, null);
	}

	/**
	 * The action is enabled whenever details are held; a null value keeps them. A value that is
	 * not a Collection clears the details. A non-empty collection also resets the customer and both
	 * balances to zero.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Enabled state first reflects the details already held, so an event with a null new value
		// still refreshes it without replacing them.
		setEnabled(collectableDebtDetails != null);

		Object object = event.getNewValue();
		
		if(object == null)
			return;
			
		if (object instanceof Collection)
		{
			collectableDebtDetails = (Collection) object;
		}
		else
		{
			collectableDebtDetails = null;
		}
		setEnabled(collectableDebtDetails != null);
		
		if( collectableDebtDetails != null)
		{
			if( collectableDebtDetails.size() > 0)
			{
				setEnabled(true);
				
				// stop previous listeners setting the navigator to be invalid
				setCustomer(null);
				// Balances reset to zero, not null, so callers of the getters always get a number.
				setCurrentBalance(BigDecimal.ZERO);
				setOwedBalance(BigDecimal.ZERO);
			}
		}
		
	}

	public void setCurrentBalance(BigDecimal currentBalace)
	{
		this.currentBalance = currentBalace;
	}
	
	public BigDecimal getCurrentBalance()
	{
		return currentBalance;
	}

	public void setOwedBalance(BigDecimal owedBalance)
	{
		this.owedBalance = owedBalance;
	}
	
	public BigDecimal getOwedBalance()
	{
		return owedBalance;
	}
	
	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}
	
	public Customer getCustomer()
	{
		return customer;
	}
	
	public EmailDetailsDialog.EmailDetails getEmailDetails(){
		return this.emailDetails;
	}

	public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails) {
		this.emailDetails = emailDetails;
	}
	
	/**
	 * savePDF writes the letter under the customer code and returns the name that is attached.
	 * With a null mail job, no PDF is saved.
	 */
	public void handleAddAttachment(rptCollectableDebtLetter rpt, Customer customer, DCSJavaMail mailJob) {
		
		// save PDF to Local File system
		if (mailJob != null){
			String dname = rptCollectableDebtLetter.savePDF( customer.getCod(), rpt );
			// add it as an attachment
		    mailJob.addAttachment(dname);
		}
	}

	/**
	 * Create a new Mail Job, have we the addresses.
	 * @param myCust
	 * @param bean 
	 * @param dao 
	 * @return the mail job, or null if the customer has no valid email address
	 */

	protected DCSJavaMail createNewMailJob(Customer myCust, CollectableDebtResultBean bean, CreditLetterTextDAO dao) {

		DCSJavaMail mailJob = null;
		String recipientAddr = null;
		
		// Only when no details are held is the user prompted, with the text pre-filled from the
		// chosen letter's body.
		if(emailDetails == null){
			DlgCreditLetterEmailDetails dlg = new DlgCreditLetterEmailDetails();
			dlg.setEmailText(dao.getTextBody());
			dlg.showMe();
			
			emailDetails = dlg.getEmailDetails();
		}

		// The recipient is the customer's accounts email, not the contacts list tested by nonGui.
		recipientAddr = myCust.getAccountsEmail();
		
		// An invalid address is recorded as a sentence naming the customer, and null is returned.
		if(!validateEmail(recipientAddr)) {
			failedToSendList.add(new String("Customer " + myCust.getCod() + " (" + myCust.getNam() + ") has no valid email address"));
		} else {
			// The sender address serves as From, sender ID and, when requested, read-receipt
			// address. The global attachment from the dialog goes on every email and the letter
			// PDF is added later by handleAddAttachment.
			mailJob = new DCSJavaMail(smtpHost);
			mailJob.setFrom( emailDetails.getFrom() ) ;
	         mailJob.setSenderID(emailDetails.getFrom());
	         mailJob.setSubject( emailDetails.getSubject());          
	         
	         mailJob.setTextHtml(generateHtmlTextBody(myCust, bean, dao));
	         mailJob.addAttachment( emailDetails.getGlobalAttachment());
	         if (emailDetails.isReadReceipt()) mailJob.setReadReceipt(emailDetails.getFrom());
	         mailJob.addTo(recipientAddr);
		}
		
         return mailJob;
		
	}

	/**
	 * Fills the template's five placeholders in order: recipient name and address, today's date,
	 * the letter body with line breaks turned into <br />, then the total and overdue balances.
	 * Example: a balance of 1250.50 becomes "€1250.50" in {3}. The total uses bean.getBalance(),
	 * while the letter object was built with getCurrentBalance().
	 */
	private String generateHtmlTextBody(Customer cust, CollectableDebtResultBean bean, CreditLetterTextDAO dao) {
		// getting Company name and address
		String customerNameAndAddress = buildCompanyNameAndAddress(cust);
		String letterBody =  replaceCarriageReturnWithHtmlBR(dao.getTextBody());
		String currency = "\u20ac";// euro sign
		StringBuilder balance = new StringBuilder(currency).append(bean.getBalance().toString());
		StringBuilder owedBalance = new StringBuilder(currency).append(bean.getOwedBalance().toString());
		
		MessageFormat mf = getCreditLetterTemplate();
						// To					Date	Body					balance			overdue
		Object[] args = { customerNameAndAddress, new Date( ), letterBody, balance.toString(), owedBalance.toString()};
        return mf.format(args);
	}

	private String buildCompanyNameAndAddress(Customer cust) {
		// adding Company Name
		StringBuilder text = new StringBuilder(cust.getNam()).append("<br />");
		// Adding Company Address line:
		// Replacing newline to HTML Carriage return
		text.append(replaceCarriageReturnWithHtmlBR(cust.getAdd1()));
		if(cust.getAdd2() != null && !cust.getAdd2().isEmpty()){
			text.append("<br />").append(cust.getAdd2());
		}
		if(cust.getAdd3() != null && !cust.getAdd3().isEmpty()){
			text.append("<br />").append(cust.getAdd3());
		}
		if(cust.getAdd4() != null && !cust.getAdd4().isEmpty()){
			text.append("<br />").append(cust.getAdd4());
		}
		return text.toString();
	}

	/**
	 * Example: "a\r\nb\nc" becomes "a<br />b<br />c"; the \r\n pair yields one break, and a lone
	 * \r is left as it is.
	 */
	private String replaceCarriageReturnWithHtmlBR(String text) {
		// Replacing newline to HTML Carriage return
		return text.replaceAll("(\r\n|\n)", "<br />");
	}

	/**
	 * Sends first and writes history only after a successful send. Any exception from the send or
	 * from either history write is logged, and the customer is listed as not emailed. That
	 * includes a failure after the mail has already gone.
	 */
	protected void sendMail(Customer aCust, DCSJavaMail mailJob, CreditLetterTextDAO dao, CollectableDebtResultBean bean){
		
		try {
			// actually send
			 mailJob.sendMail();
			 
			 // Status history records the letter name, matching the "Printed" entries written by
			 // nonGui.
			 CustomerStatusHistory.newEntry(aCust.getDepot(),
                		   aCust.getCod(),
                		   "Credit Letter Emailed : " + dao.getLetterName());
			 
			 CreditHistoryDAO.newEntry(bean.getBalance(),		//Total Account Balance  
									   dao.getDocumentType(), //Document Type
									   bean.getCod(),	//CustCod
									   new Date(),   // DATE
									   bean.getDepot(), //DEPOT
									   SystemInfo.getOperator().getCod(), //operator 
									   bean.getOwedBalance(), // OVER DUE BALANCE
									   dao.getNumberOfDaysOverdue(), //Days overdue
									   dao.getNsuk(),
									   true, false, false
									   );
			 
		} catch (Exception e) {
			// The error is only logged here; the user sees it through the failure list summary at
			// the end of nonGui.
			logger.error(e.getLocalizedMessage(), e);
			String failedToAddCust  = "Customer " + aCust.getCod() + " (" + aCust.getNam() + ") could not be emailed";
			failedToSendList.add(failedToAddCust);
		}
        
	}
	
	/**
	 * If PrinterJob is Null, validate and get it.
	 * @param pj
	 * @return the OK PrinterJob, or null if the print dialog was cancelled
	 */
	
	protected PrinterJob getPrintJob(PrinterJob pj){
		// nonGui always passes null, so the print dialog is shown exactly once per run. Cancelling
		// returns null, and a job passed in is returned unchanged.
		if(pj == null){
			pj = PrinterJob.getPrinterJob();
			if (pj.printDialog() == false)
			{
				return null;
			}
		} else {
			return pj;
		}
		
		return pj;
	}
	
	/**
	 * Validate is a VALID email address.
	 * @param email
	 */
	protected boolean validateEmail(String email){
		
		boolean verified 	 =	true;
		boolean illegalChars = containsIllegarChars(email);
		
		int atCount = StringUtils.countMatches(email, "@");
		
		if (		email==null || 
				    email.isEmpty() ||
					email.contains("@") == false || 
					email.contains(".") == false ||
					email.length() <= 2          ||
					atCount > 1                  ||
				    illegalChars == true)
		{
			verified = false;
		}
		
		return verified;
		
	}

	/**
	 * Validate for non-alphaNumeric
	 * @param email
	 * @return true if the email contains any illegal or invalid chars
	 */
	protected boolean containsIllegarChars(String email){
		
		// Sums the occurrences of 18 punctuation characters; any total above zero means illegal.
		// Dots, "@", "-" and "_" are not counted.
		int illegalCharCount = 0;
		
		illegalCharCount += StringUtils.countMatches(email, "!");
		illegalCharCount += StringUtils.countMatches(email, "#");
		illegalCharCount += StringUtils.countMatches(email, "$");
		illegalCharCount += StringUtils.countMatches(email, "%");
		illegalCharCount += StringUtils.countMatches(email, "&");
		illegalCharCount += StringUtils.countMatches(email, "'");
		illegalCharCount += StringUtils.countMatches(email, "*");
		illegalCharCount += StringUtils.countMatches(email, "+");
		illegalCharCount += StringUtils.countMatches(email, "/");
		illegalCharCount += StringUtils.countMatches(email, "=");
		illegalCharCount += StringUtils.countMatches(email, "?");
		illegalCharCount += StringUtils.countMatches(email, "^");
		illegalCharCount += StringUtils.countMatches(email, "`");
		illegalCharCount += StringUtils.countMatches(email, "{");
		illegalCharCount += StringUtils.countMatches(email, "}");
		illegalCharCount += StringUtils.countMatches(email, "~");
		illegalCharCount += StringUtils.countMatches(email, "(");
		illegalCharCount += StringUtils.countMatches(email, ")");
		
		
		if(illegalCharCount == 0){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * MessageFormat pattern with placeholders {0} to {4}; {1,date} formats the Date in the default
	 * locale's medium date style. The HTML must not gain any other curly braces or single quotes,
	 * because MessageFormat treats them as pattern syntax.
	 */
	private MessageFormat getCreditLetterTemplate() {
		MessageFormat mf = new MessageFormat("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
				"<html>\n" +
				"    <head>\n" +
				"        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
				"        <title>Credit Letter</title>\n" +
				"\t\t\n" +
				"\t</head>\n" +
				"    <body leftmargin=\"0\" marginwidth=\"0\" topmargin=\"0\" marginheight=\"0\" offset=\"0\">\n" +
				"    \t<center>\n" +
				"        \t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"100%\" width=\"100%\" id=\"backgroundTable\">\n" +
				"            \t<tr>\n" +
				"                \t<td align=\"center\" valign=\"top\">\n" +
				"                        <!-- // Begin Template Preheader \\\\ -->\n" +
				"                        \n" +
				"                        <!-- // End Template Preheader \\\\ -->\n" +
				"                    \t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateContainer\">\n" +
				"                        \t<tr>\n" +
				"                            \t<td align=\"center\" valign=\"top\">\n" +
				"                                    <!-- // Begin Template Header \\\\ -->\n" +
				"                                \t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateHeader\">\n" +
				"                                        <tr>\n" +
				"                                            <td class=\"headerContent\">\n" +
				"                                            \n" +
				"                                                <!-- // Begin Module: Letterhead, Center Header Image \\\\ -->\n" +
				"                                                <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"100%\">\n" +
				"                                                    <tr>\n" +
				"                                                        <td width=\"27\" valign=\"top\">\n" +
				"                                                            <div><strong>To : </strong></div>\n" +
				"                                                        </td>\n" +
				"                                                    \t<td >\n" +
				"                                                            <div>\n" +
				"                                                                 {0}\n" +
				"                                                            </div>\n" +
				"                                                        </td>\n" +
				"                                                        \n" +
				"                                                        <td valign=\"top\" align=\"right\">\n" +
				"                                                            <div>\n" +
				"                                                            \t<strong>Date : </strong>{1,date}\n" +
				"                                                            </div>\n" +
				"                                                        </td>\n" +
				"                                                    </tr>\n" +
				"                                                </table>\n" +
				"                                                <!-- // End Module: Letterhead, Center Header  mage \\\\ -->\n" +
				"\n" +
				"                                            </td>\n" +
				"                                        </tr>\n" +
				"                                    </table>\n" +
				"                                    <!-- // End Template Header \\\\ -->\n" +
				"                                </td>\n" +
				"                            </tr>\n" +
				"                        \t<tr>\n" +
				"                            \t<td align=\"center\" valign=\"top\">\n" +
				"                                    <!-- // Begin Template Body \\\\ -->\n" +
				"                                \t<table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"100%\" id=\"templateBody\">\n" +
				"                                    \t<tr>\n" +
				"                                        \t<td valign=\"top\" class=\"bodyContent\">\n" +
				"                                            \n" +
				"                                                <!-- // Begin Module: Standard Content \\\\ -->\n" +
				"                                                <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"100%\">\n" +
				"                                                    <tr>\n" +
				"                                                        <td valign=\"top\">\n" +
				"                                                            <div mc:edit=\"std_content00\">\n" +
				"                                                            \n" +
				"                                                                {2}\n" +
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n" +
				"\t\t\t\t\t\t\t\t\t\t\t\t\t\t</td>\n" +
				"                                                    </tr>\n" +
				"                                                </table>\n" +
				"                                                <!-- // End Module: Standard Content \\\\ -->\n" +
				"                                            \n" +
				"                                            </td>\n" +
				"                                        </tr>\n" +
				"                                    </table>\n" +
				"                                    <!-- // End Template Body \\\\ -->\n" +
				"                                </td>\n" +
				"                            </tr>\n" +
				"                            \n" +
				"                            \n" +
				"                        \n" +
				"                            <tr>\n" +
				"                            \t<td align=\"center\" valign=\"top\">\n" +
				"                                    <!-- // Begin Template Header \\\\ -->\n" +
				"                                \t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"600\" id=\"templateHeader\">\n" +
				"                                        <tr>\n" +
				"                                            <td>\n" +
				"                                            \n" +
				"                                                <!-- // Begin Module: Letterhead, Center Header Image \\\\ -->\n" +
				"                                                <table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"100%\">\n" +
				"                                                    <tr>\n" +
				"                                                    \t<td width=\"300\">\n" +
				"                                                            <div>\n" +
				"                                                                <strong>Total Account Balance : </strong>\n" +
				"                                                            {3}\n" +
				"                                                            </div>\n" +
				"                                                        </td>\n" +
				"                                                     \n" +
				"                                                        <td width=\"300\" align=\"right\">\n" +
				"                                                            <div>\n" +
				"                                                            \t<strong>Overdue : </strong>\n" +
				"                                                                {4}\n" +
				"                                                            </div>\n" +
				"                                                        </td>\n" +
				"                                                    </tr>\n" +
				"                                                </table>\n" +
				"                                                <!-- // End Module: Letterhead, Center Header Image \\\\ -->\n" +
				"\n" +
				"                                            </td>\n" +
				"                                        </tr>\n" +
				"                                    </table>\n" +
				"                                    <!-- // End Template Header \\\\ -->\n" +
				"                                </td>\n" +
				"                            </tr>\n" +
				"                            \n" +
				"                        </table>\n" +
				"                        <br />\n" +
				"                    </td>\n" +
				"                </tr>\n" +
				"            </table>\n" +
				"        </center>\n" +
				"    </body>\n" +
				"</html>");
		return mf;
	}
	
	
}
