/*
 * Bounces a lodged cheque payment. propertyChange records the selected payment ledger entry and
 * enables the action only when that entry can be bounced, and preGui asks for confirmation. nonGui
 * hands the entry and the account table manager to ProcessRubberCheque, and postGui reloads the
 * customer view.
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

/**
 * Calls 'ProcessRubberCheque'
 */
public class RubberChequeAction extends DCSAction implements PropertyChangeListener
{
	
	private	AccountTableManager manager;
	private ifrmCustomerView frame;
	
	private Sledger sledger;
	
	public RubberChequeAction( AccountTableManager manager, ifrmCustomerView frame )
	{
		super("Rubber Cheque");
		this.manager = manager;
		this.frame = frame;
	}

	/**
	 * The replacement manager is the one the next ProcessRubberCheque run receives.
	 */
	public void setManager(AccountTableManager manager) {
		this.manager = manager;
	}

	public boolean preGui()
	{
		if ( !Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to bounce this cheque?", "Confirm..." ) )
			return false;
		return true;
	}

	public Object nonGui()
	{
		// Acts on whichever sledger the last selection event stored.
		new ProcessRubberCheque( sledger, manager ).runProcess();
		return null;
	}
	
	public void postGui()
	{
		frame.reload();
	}
	

	public void propertyChange(PropertyChangeEvent e)
	{
		Object o = e.getNewValue();
		Sledger s = null;
		if ( o instanceof Sledger && ((Sledger)o).getTyp() == SalesType.PAYMENT.transTypeNumber() )
		{
			s = (Sledger)o;
			// must be lodged AND not be already rubbered to be able to be rubbered
			if ( s.getLodgement() != 0 && !ProcessRubberCheque.isRubberChequeAlready(s) )
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
			// A payment is stored even when the action stays disabled; only a non-payment or
			// another kind of object clears the field.
			this.sledger = s;
		}
		else
		{
			setEnabled(false);
			this.sledger = null;
		}
	}




}
