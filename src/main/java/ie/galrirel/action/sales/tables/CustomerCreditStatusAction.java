package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerCreditStatusAction extends BaseAction
{
    @Override
	public void doAction(ActionEvent event)
	{
	    // The entity is named by a string, so renaming ie.galrirel.accounts.sales.CustomerCreditStatus
	    // breaks this only at run time.
	    new DCSTableManagementIFrame("ie.galrirel.accounts.sales.CustomerCreditStatus", "Credit Status", "description", "Description").showMe(false);
	}
}
