/*
 * Emails a chosen credit letter to each customer in the held collectable-debt results. nonGui asks
 * the user for a letter and then for email details. It looks up each result's customer by code and
 * depot, builds a letter from that result's balances, and passes it through the mail job methods.
 * Customers that cannot be mailed are gathered and reported together in one error message.
 * propertyChange supplies the results and sets the enabled state, and postGui fires a "reload"
 * property change.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.Messages;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.sales.collectableDebtReport.letters.rptCollectableDebtLetter;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.accounts.salesUI.DlgCreditLetterEmailDetails;
import ie.galrirel.common.DCSJavaMail;
import ie.torletec.dao.CreditLetterTextDAO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class EmailCreditLetterAction extends SendCreditLetterAction
		implements PropertyChangeListener
{
	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlgChooseLetter;
	private String smtpHost = DCSJavaMail.getHostIPAddress();
	private static final Logger logger = Logger.getLogger("JData");
	private int printLogo;
	/**
	 * Lines describing customers that could not be mailed. The list is recreated at the start of
	 * each nonGui run, so failures from an earlier run are not reported again.
	 */
	private ArrayList<String> failedToSendList;
	
	public EmailCreditLetterAction( IfrmCollectableDebtEnquiry frame, String text)
	{
		super( frame, text );
		this.frame = frame;
	}
	
	public Object nonGui()
	{
		System.out.println( "Email Credit Letter" );
		DCSJavaMail mailJob = null;
		failedToSendList = new ArrayList<String>();
		
		dlgChooseLetter = new DlgChooseCreditLetter();
		dlgChooseLetter.showMe(false);
		// Nothing is sent unless the chooser reports that a letter was opened; otherwise nonGui
		// returns null straight away.
		if( dlgChooseLetter.isOpenCreditLetter() )
		{			
			CreditLetterTextDAO dao = dlgChooseLetter.getSelectedCreditLetterName();
			DlgCreditLetterEmailDetails dlgEmail = new DlgCreditLetterEmailDetails();
			// The email dialog is prefilled with the chosen letter's body text, and whatever the
			// user confirms is stored in emailDetails for the send step.
			dlgEmail.setEmailText(dao.getTextBody());
			dlgEmail.showMe();
			emailDetails = dlgEmail.getEmailDetails();
			
			for( Iterator<CollectableDebtResultBean> iter = collectableDebtDetails.iterator(); iter.hasNext() ; )
			{
				CollectableDebtResultBean bean = iter.next();
				// Customers are keyed by code and depot together, both taken from the result row.
				HashMap custKey = new HashMap();
				custKey.put("cod",bean.getCod());
				custKey.put("depot",bean.getDepot());
				Customer cust = Customer.findbyPK(custKey);
				rptCollectableDebtLetter letter = new rptCollectableDebtLetter(cust, dao,bean.getCurrentBalance(), bean.getOwedBalance());
				
				if(!cust.getContacts().isEmpty())
				{
					try
					{
						// The job returned by createNewMailJob is passed to the attachment step
						// and then to the send step. A NullPointerException in any of the three
						// steps is recorded as an invalid contact, and the loop moves on to the
						// next result.
						mailJob = createNewMailJob(cust, bean, dao);
					
						handleAddAttachment(letter, cust, mailJob);
				       
						sendMail(cust, mailJob, dao, bean);
					}
					catch(NullPointerException e)
					{
						System.out.println("Could not send to " + cust.getCod() + ". Contact email is invalid.");
						
						String failedToAddCust = 
								"Customer "+cust.getCod()+" ("+cust.getNam()+")  has invalid contact\n";
				        
						failedToSendList.add(failedToAddCust);
					}
				}
				else
				{
					String failedToAddCust = "Customer "+cust.getCod()+" ("+cust.getNam()+")  has no contacts\n";
					failedToSendList.add(failedToAddCust);
				}	
			}
			
			if(!failedToSendList.isEmpty())
			{
				String custUnsent = "The application was unable to send to the following customers: \n";
				for (String customer : failedToSendList)
				{
					// Each entry already ends with a newline and another is appended here. With
					// two failures the message is the header line, then each customer line
					// followed by a blank line.
					custUnsent += customer+"\n";
				}
				
				Messages.error(custUnsent);
			}
		}
		
		return null;
	}
	
	public void postGui()
	{
	    firePropertyChange( "reload", null, null );
	}
	
	/**
	 * Enabled whenever results are held. A null value keeps the previous results, and any other
	 * non-collection value clears them.
	 */
	public void propertyChange( PropertyChangeEvent event )
	{
		// The enabled state first reflects the results held before this event. A non-empty
		// collection also clears the customer and resets both balances to zero; an empty
		// collection is held and enables the action, but skips that reset.
		setEnabled( collectableDebtDetails != null );
		
		Object object = event.getNewValue();
		if( object == null )
			return;
		
		if( object instanceof Collection )
			collectableDebtDetails = (Collection)object;
		else
			collectableDebtDetails = null;
		setEnabled( collectableDebtDetails != null );
		
		if( collectableDebtDetails != null && collectableDebtDetails.size() > 0 )
		{
			setEnabled( true );
			setCustomer(null);
			setCurrentBalance(BigDecimal.ZERO);
			setOwedBalance(BigDecimal.ZERO);
		}
	}
}
