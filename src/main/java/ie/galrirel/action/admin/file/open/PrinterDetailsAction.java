/*
 * Opens the printer details frame by passing its class to Loader.load, like the audit and system
 * configuration actions.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.adminUI.PrinterDetailsIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class PrinterDetailsAction extends BaseAction {

	public void doAction(ActionEvent evt) {
		Loader.load(PrinterDetailsIFrame.class);
	}
}
