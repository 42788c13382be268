/*
 * Menu action that logs a loading message, then starts a LoadContactable built from a new
 * Customer, a null second argument and the title "Customer contacts".
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.LoadContactable;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CustomerContactsAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent event)
	{
		Helper.info("loading ContactsIFrame");
		new LoadContactable(new Customer(), null, "Customer contacts").start();
	}

}
