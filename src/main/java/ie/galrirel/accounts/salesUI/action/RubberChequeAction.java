/*
 * Bounces a cheque. propertyChange keeps the selected Sledger and enables the action only for an
 * eligible one. After the user confirms in preGui, nonGui runs ProcessRubberCheque with that
 * Sledger and the account table manager, and postGui reloads the customer view.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.ProcessRubberCheque;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.common.DCSAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RubberChequeAction extends DCSAction implements PropertyChangeListener
{	
    private AccountTableManager manager;
    private ifrmCustomerView frame;
    private Sledger sledger;
    
	public RubberChequeAction(AccountTableManager manager, ifrmCustomerView frame) 
	{
        super("Rubber Cheque");
        this.manager = manager;
        this.frame = frame;
    }

	/**
	 * Replaces the manager that later nonGui calls pass to ProcessRubberCheque.
	 */
	public void setManager(AccountTableManager manager)
	{
		this.manager = manager;
	}
	
	public boolean preGui()
	{
		if (Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to bounce this cheque?", "Confirm...") == false)
		{
			return false;
		}		
		return true;
	}
	
	public Object nonGui() 
	{
		new ProcessRubberCheque(sledger, manager).runProcess();
		return null;
	}

	public void postGui() 
	{
		frame.reload();
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		Object object = event.getNewValue();
		if (object instanceof Sledger)
		{
			Sledger sledger = (Sledger)object;
			// An entry is eligible when its type is PAYMENT or DEPOSIT, its lodgement is not 0,
			// and it is not already a rubber cheque. A payment with lodgement 0 is still stored
			// but leaves the action disabled.
			if ((sledger.getTyp() == SalesType.PAYMENT.transTypeNumber()) || (sledger.getTyp() == SalesType.DEPOSIT.transTypeNumber()))
			{
				if (sledger.getLodgement() != 0)
				{
					if (ProcessRubberCheque.isRubberChequeAlready(sledger) == false)
					{
						setEnabled(true);
					}
					else
					{
						setEnabled(false);
					}			
				}
				else
				{
					setEnabled(false);
				}
				this.sledger = sledger;
				return;				
			}
		}
		// Any other value, null included, disables the action and clears the stored Sledger.
		setEnabled(false);	
		this.sledger = null;
	}
}
