/*
 * Prints a chosen credit letter for each customer in the held collectable-debt results and records
 * a history entry for every letter sent to the printer. nonGui asks for a letter, obtains one
 * print job, then for each result looks up the customer by code and depot and prints a letter
 * built from that result's balances. propertyChange supplies the results and sets the enabled
 * state, and postGui fires a "reload" property change.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.sales.collectableDebtReport.letters.rptCollectableDebtLetter;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.common.DCSJavaMail;
import ie.torletec.dao.CreditHistoryDAO;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class PrintCreditLetterAction extends SendCreditLetterAction
		implements PropertyChangeListener
{
	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlgChooseLetter;
	private EmailDetailsDialog.EmailDetails emailDetails;
	private String smtpHost = DCSJavaMail.getHostIPAddress();
	private static final Logger logger = Logger.getLogger("JData");
	private int printLogo;
	/**
	 * Print job shared by every letter in one run; it is replaced at the start of each nonGui call
	 * that gets past the chooser.
	 */
	private PrinterJob currPJ = null;
	
	public PrintCreditLetterAction( IfrmCollectableDebtEnquiry frame, String text)
	{
		super( frame, text );
		this.frame = frame;
	}
	
	public Object nonGui()
	{
		System.out.println( "Print Credit Letter" );
		
		dlgChooseLetter = new DlgChooseCreditLetter();
		dlgChooseLetter.showMe(false);
		// Without an opened letter, nothing is printed or recorded.
		if( dlgChooseLetter.isOpenCreditLetter() )
		{			
			CreditLetterTextDAO dao = dlgChooseLetter.getSelectedCreditLetterName();
			PrinterJob pj = null;
			
			Iterator<CollectableDebtResultBean> iter = collectableDebtDetails.iterator();
			// A single print job is obtained before the loop, so all letters go to the same job.
			// If it is null, no letter is printed and no history is written for any customer.
			currPJ = this.getPrintJob(pj);
			
			while( iter.hasNext() )
			{
				CollectableDebtResultBean bean = iter.next();
				HashMap custKey = new HashMap();
				custKey.put("cod",bean.getCod());
				custKey.put("depot",bean.getDepot());
				Customer cust = Customer.findbyPK(custKey);
				rptCollectableDebtLetter letter = new rptCollectableDebtLetter(cust, dao,bean.getCurrentBalance(), bean.getOwedBalance());
				
				if(currPJ != null)
				{
					// Status and credit history entries follow the print call, so a letter that
					// fails to print with an exception is not recorded.
					letter.printPDF(false, currPJ, printLogo);
										
					//HISTORY ENTRY
					CustomerStatusHistory.newEntry(cust.getDepot(), cust.getCod(), "Credit Letter Printed : " + dao.getLetterName());
					
					// Writes the credit history row from the result's balance and owed balance,
					// the letter's document type, overdue days and getNsuk value, the current date
					// and the operator's code.
					CreditHistoryDAO.newEntry(bean.getBalance(), 
							dao.getDocumentType(),
							bean.getCod(), 
							new Date(), 
							bean.getDepot(), 
							SystemInfo.getOperator().getCod(), 
							bean.getOwedBalance(), 
							dao.getNumberOfDaysOverdue(), 
							dao.getNsuk(), 
							false, 
							false, 
							true);
				}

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
		// collection is held but skips that reset.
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
