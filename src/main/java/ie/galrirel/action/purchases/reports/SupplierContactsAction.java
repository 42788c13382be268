/*
 * Opens supplier contacts by starting a LoadContactable for a new Supplier, with a null second
 * argument and the text "Supplier contacts". A FINE log entry is written first.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.LoadContactable;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 *
 * SupplierContactsAction. 
 *
 */
public class SupplierContactsAction extends BaseAction 
{
	/**
	 * Action.
	 * @param	event	ActionEvent
	 */
	public void doAction(ActionEvent event) 
    {
    	Helper.log(Level.FINE, "loading ContactsIFrame");
    	new LoadContactable(new Supplier(), null, "Supplier contacts").start();
	}
}
