package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.sales.ProcessCustomerCashAdjustment;
import ie.galrirel.accounts.salesUI.dlgCustomerCashAdjustment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Action that opens a new customer cash adjustment dialog each time it is invoked.
 */
public class CustomerCashAdjAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
	      /* The adjustment process is created but not used further here */
	      @SuppressWarnings("unused")
		ProcessCustomerCashAdjustment thisAdjustment = new ProcessCustomerCashAdjustment();
	      dlgCustomerCashAdjustment dlg = new dlgCustomerCashAdjustment();
	      
	      dlg.showMe();
    }
}
