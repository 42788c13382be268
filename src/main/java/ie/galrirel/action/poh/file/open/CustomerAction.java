/*
 * Opens a customer view created with newIFrame(false), switches it to view type 2 and shows it,
 * all within doAction.
 */
package ie.galrirel.action.poh.file.open;

import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerAction extends BaseAction{
        
    public CustomerAction(){
    }
    
    public void doAction(ActionEvent e) {
        ifrmCustomerView ifrm = ifrmCustomerView.newIFrame(false);
        ifrm.setViewType(2);
        ifrm.showMe(false);
    }
    
}
