/*
 * Prepares a customer cash adjustment and lets the operator edit its ledger entry in a dialog. The
 * adjustment is completed against the system cash account only when the dialog returns OK.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ProcessCustomerCashAdjustment;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.dlgCustomerCashAdjustment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

public class CustomerCashAdjAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
	      /* The dialog edits the adjustment process's ledger entry, which is saved on OK */
		ProcessCustomerCashAdjustment thisAdjustment = new ProcessCustomerCashAdjustment();
	      Sledger entry = thisAdjustment.getSledger();
	      entry.setDat(SystemInfo.getOperatingDate());
	      // The entry starts dated to the operating date with a zero amount before the dialog
	      // receives it.
	      entry.setAmount(BigDecimal.valueOf(0));
	      dlgCustomerCashAdjustment dlg = new dlgCustomerCashAdjustment(entry);
	      
	      dlg.showMe();
	      // The status is read straight after showMe, so this relies on showMe blocking until the
	      // dialog closes; any other status completes nothing.
	      if (dlg.getReturnStatus() == dlgCustomerCashAdjustment.RET_OK)
	      {
	    	  thisAdjustment.setCashAccount(SystemInfo.getCashAccount());
	    	  thisAdjustment.completeProcess();
	      }
    }
}
