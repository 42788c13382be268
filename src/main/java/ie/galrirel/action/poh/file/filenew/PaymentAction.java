/*
 * Opens a customer payment screen on a new ProcessPaymentBatch and sets it to POH_VIEW before
 * showing. Everything runs inside doAction, with no worker.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PaymentAction extends BaseAction{

    public PaymentAction(){

    }

    public void doAction(ActionEvent e) {
        ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame(new ProcessPaymentBatch());
        frm.setViewType(ifrmCustomerPayment.POH_VIEW);
        frm.showMe(false);
    }

}
