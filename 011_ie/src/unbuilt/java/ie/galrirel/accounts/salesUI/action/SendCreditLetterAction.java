/*
 * Emails a collectable-debt letter as a PDF for each debt row it was last handed through a
 * property change event. propertyChange stores the rows and enables the action only when there is
 * at least one row. nonGui asks the user to pick a letter text, builds one letter from each row's
 * customer and balances, and opens a mail form with the saved PDF attached. postGui fires a
 * "reload" property change.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.accounts.sales.collectableDebtReport.letters.rptCollectableDebtLetter;
import ie.galrirel.accounts.salesUI.DlgChooseCreditLetter;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.ifrmMailForm;
import ie.torletec.dao.CreditLetterTextDAO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SendCreditLetterAction extends DCSAction implements PropertyChangeListener
{
	/**
	 * Debt rows from the enquiry, set only by propertyChange; nonGui treats every element as a
	 * CollectableDebtResultBean.
	 */
	private Collection collectableDebtDetails;
	private IfrmCollectableDebtEnquiry frame;
	private BigDecimal currentBalance = BigDecimal.ZERO;
	private BigDecimal owedBalance = BigDecimal.ZERO;
	private Customer customer;
	private DlgChooseCreditLetter dlg;
	private ifrmMailForm newMail = null;

	public SendCreditLetterAction(IfrmCollectableDebtEnquiry frame)
	{
		super("Email Credit Letter");
		this.frame = frame;
	}

	@Override
	public Object nonGui()
	{		
		System.out.println("Email Credit Letter");
		
		this.dlg = new DlgChooseCreditLetter();
		this.dlg.showMe(false);

		// Letters are built only when the dialog's isOpenCreditLetter check is true; otherwise
		// nothing is emailed and null is returned.
		if (dlg.isOpenCreditLetter())
		{			
			CreditLetterTextDAO dao = dlg.getSelectedCreditLetterName();

			Iterator<CollectableDebtResultBean> iter = collectableDebtDetails.iterator();

			while (iter.hasNext())
			{
				CollectableDebtResultBean bean = iter.next();

				// The customer is looked up by a key of its cod and depot, so each row gets its
				// own letter even when two rows share a customer.
				HashMap custKey = new HashMap();
				custKey.put("cod", bean.getCod() );
				custKey.put("depot", bean.getDepot() );

				Customer cust = Customer.findbyPK(custKey);

				rptCollectableDebtLetter letter = new rptCollectableDebtLetter(
						cust, dao,
						bean.getCurrentBalance(),
						bean.getOwedBalance() );				

				// email the letter
				handleEmaiLetter(letter, cust);
			}		
		}		
		return null;
	}

	public void postGui()
	{
		firePropertyChange("reload", null, null);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// The action is disabled first, so a null, non-collection or empty value leaves it off; a
		// null value also keeps the rows stored earlier.
		setEnabled(false);
		Object object = event.getNewValue();
		if (object == null)
		{
			return;
		}
		if (object instanceof Collection)
		{
			collectableDebtDetails = (Collection)object;
		}
		else
		{
			collectableDebtDetails = null;
		}
		if ((collectableDebtDetails != null) && (collectableDebtDetails.size() > 0))
		{    	
			// Each new non-empty selection resets the stored customer to null and both balances to
			// zero.
			setEnabled(true);
			setCustomer(null);
			setCurrentBalance(BigDecimal.ZERO);
			setOwedBalance(BigDecimal.ZERO);
		}
	}

	public void setCurrentBalance(BigDecimal currentBalace)
	{
		this.currentBalance = currentBalace;
	}

	public BigDecimal getCurrentBalance()
	{
		return this.currentBalance;
	}

	public void setOwedBalance(BigDecimal owedBalance)
	{
		this.owedBalance = owedBalance;
	}

	public BigDecimal getOwedBalance()
	{
		return this.owedBalance;
	}

	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}

	public Customer getCustomer()
	{
		return this.customer;
	}

    public void handleEmaiLetter(rptCollectableDebtLetter rpt, Customer customer) 
    {
        // The PDF is saved under the customer's cod and attached by file name. When the customer
        // has an accounts email address, the form is built with it; otherwise the other
        // constructor is used with the master frame. The subject is set after the form is made
        // visible.
        String fileName = rptCollectableDebtLetter.savePDF(customer.getCod(), rpt);
        String emailAddress = customer.getAccountsEmail();
        if (emailAddress!= null)
        {
        	newMail = new ifrmMailForm(emailAddress);
        }
        else
        {
        	newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
        }
        if (newMail != null)
        {
            newMail.setInternal(false);
            newMail.addAttachment(fileName);
            newMail.setVisible(true);
            newMail.setSubject("Credit Letter");
        }
        else
        {
            Helper.msgBoxE(Helper.getMasterFrame(), "Could not open email form!", "Error!");
        }        
    }
}
