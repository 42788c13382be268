/*
 * Opens supplier contacts by starting a LoadContactable built for a fresh Supplier, after logging
 * that the load has begun.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.LoadContactable;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SupplierContactsAction extends BaseAction {
	public void doAction(final ActionEvent event) {
		Helper.info("loading ContactsIFrame");
		// The null argument and the window title are passed straight through; nothing loads until
		// start is called.
		new LoadContactable(new Supplier(), null, "Supplier contacts").start();
	}
}
