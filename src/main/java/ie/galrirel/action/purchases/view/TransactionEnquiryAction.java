/*
 * When the action fires, passes only the transaction enquiry frame class to Loader, with no
 * process class or instance.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.accounts.purchasesUI.ifrmTransactionEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransactionEnquiryAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    Loader.load(ifrmTransactionEnquiry.class);
  }
}
