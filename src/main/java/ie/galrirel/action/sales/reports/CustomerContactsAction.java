/*
 * Logs at FINE level and then starts a LoadContactable for a new Customer, titled "Customer
 * contacts", to bring up the customer contacts frame when the action fires.
 */
package ie.galrirel.action.sales.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.LoadContactable;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 * Load Customer Contacts
 */

public class CustomerContactsAction extends BaseAction
{
	/**
	 * Load Customer Contacts IFrame
	 */

	public void doAction(ActionEvent event)
	{
		Helper.log(Level.FINE, "loading ContactsIFrame");
		new LoadContactable(new Customer(), null , "Customer contacts").start();
	}
}
