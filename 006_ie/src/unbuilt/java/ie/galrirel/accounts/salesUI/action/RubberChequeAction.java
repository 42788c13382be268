/*
 * Bounces the cheque behind a selected payment ledger entry after confirmation. propertyChange
 * keeps the selected Sledger and sets whether the action is enabled. nonGui hands that entry and
 * the account table manager to ProcessRubberCheque, and postGui reloads the customer view.
 * setManager replaces the manager, and nonGui uses whichever manager was set last.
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
	
	public void setManager(AccountTableManager manager)
	{
		this.manager = manager;
	}
	
	public boolean preGui() 
	{
		boolean yes = Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to bounce this cheque?", "Confirm...");
		
		if(!yes)
			return false;
			
		return true;
	}

	public Object nonGui() 
	{
		ProcessRubberCheque process = new ProcessRubberCheque(sledger, manager);
		process.runProcess();
			
		return null;
	}
	
	public void postGui() 
	{
		frame.reload();	
	}

	public void propertyChange(PropertyChangeEvent event) 
	{
		Object object = event.getNewValue();
		
		if(object instanceof Sledger)
		{
			Sledger sledger = (Sledger)object;
					
			// Only payment entries are kept. Such an entry enables the action when its lodgement
			// is nonzero and it is not already a rubber cheque. With a lodgement of 0, the enabled
			// state stays as it was, but the entry is still stored.
			if(sledger.getTyp() == SalesType.PAYMENT.transTypeNumber())
			{
				if(sledger.getLodgement() != 0 )
				{
					if(!ProcessRubberCheque.isRubberChequeAlready(sledger))
						setEnabled(true);
					else
						setEnabled(false);
				}
				
				this.sledger = sledger;
				return;
			}
		}
		// Any other value, including null, disables the action and clears the stored entry.
		setEnabled(false);
		this.sledger = null;
 		return;
	}
}
