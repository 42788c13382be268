/*
 * Sends the chosen credit letter by SMS to every customer in the collectable-debt details received
 * through propertyChange. After the user confirms a letter, the whole list goes to SmsManager in
 * one call. Either SMS exception carries the failing beans, whose customer codes and mobiles are
 * shown in one error box. postGui then fires "reload".
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.common.DCSAction;
import ie.torletec.dao.CreditLetterTextDAO;
import ie.torletec.util.sms.InvalidMobileNumberException;
import ie.torletec.util.sms.SmsFailedToSendException;
import ie.torletec.util.sms.SmsManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class SendCreditLetterSmsAction extends DCSAction implements PropertyChangeListener
{
	
	/**
	 * Must hold a List by the time nonGui runs, since it is cast to List there.
	 */
	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlg;
	
	public SendCreditLetterSmsAction(IfrmCollectableDebtEnquiry frame)
	{
		super("Send Credit Letter Sms");
		this.frame = frame;
	}
	
	
	public Object nonGui()
	{
		dlg = new DlgChooseCreditLetter();
		dlg.showMe(false);
		// Cancelling the letter dialog ends the action with no SMS sent.
		if (dlg.isOpenCreditLetter() == true)
		{
			CreditLetterTextDAO dao = dlg.getSelectedCreditLetterName();
			SmsManager smsManager = new SmsManager();
			try {
				// Cast to List: a non-List Collection from propertyChange would throw
				// ClassCastException here.
				smsManager.handleSendingCreditLetterSmsList((List) collectableDebtDetails, dao);
			} catch (SmsFailedToSendException ex) {
				errorMessageReportDialog(ex.getMessage(), ex.getFailingBeans());
			} catch (InvalidMobileNumberException ex) {
				errorMessageReportDialog(ex.getMessage(), ex.getFailingBeans());
			}
		} //if( dlg.isOpenCreditLetter() == true)
	return null;
		
	}
	
	/**
	 * Each failing bean adds "Cust : <code> Mob : <mobile>" directly after the previous one. The
	 * exception message becomes the dialog title.
	 */
	private void errorMessageReportDialog(String errorTitle, List failedBeans) {
		StringBuilder errorMessage = new StringBuilder();
		for (Object bean : failedBeans) {
			CollectableDebtResultBean collectable = (CollectableDebtResultBean)bean;
			errorMessage.append("Cust : ").append(collectable.getCod()).append(" Mob : ").append(collectable.getMobile());
		}
		
		Helper.msgBoxE(Helper.getMasterFrame(), errorMessage.toString(), errorTitle);
	}




	public void postGui()
	{
		firePropertyChange("reload", null, null);
	}

	/**
	 * The action is enabled whenever details are held. A non-Collection value clears the details, and a
	 * non-empty collection resets the customer and both balances to zero.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Enabled state first reflects the details already held, so a null new value refreshes it
		// without replacing them.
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
		
		if( collectableDebtDetails != null ) 
		{
			if( collectableDebtDetails.size() > 0)
			{
				setEnabled(true);
				
				// stop previous listeners setting the navigator to be invalid
				setCustomer(null);
				// Balances reset to zero, not null, so the getters always return a number.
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
}
