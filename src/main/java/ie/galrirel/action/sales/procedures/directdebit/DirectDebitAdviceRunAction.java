/*
 * Starts the standard direct debit run. It first shows a warning about concurrent Direct Debit
 * payments, then opens and shows the direct debit frame.
 */
package ie.galrirel.action.sales.procedures.directdebit;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.directdebit.ifrmDirectDebit;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DirectDebitAdviceRunAction extends BaseAction
{
    public DirectDebitAdviceRunAction(){
		
	}

    @Override
    public void doAction(ActionEvent evt)
    {
        Helper.msgBoxI(Helper.getMasterFrame(),
                "Please ensure Direct Debit payments are not being processed during the Direct Debit run", "Warning");
        ifrmDirectDebit.newIFrame().showMe();
    }
}
