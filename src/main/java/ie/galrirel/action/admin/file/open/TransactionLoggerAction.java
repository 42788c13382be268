/*
 * Opens the transaction logger frame by passing TransactionLoggerIFrame's class to Loader.load;
 * this action builds no instance itself.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.accounts.commonUI.TransactionLoggerIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransactionLoggerAction extends BaseAction {

	public void doAction(ActionEvent event) {
		Loader.load(TransactionLoggerIFrame.class);
	}
}
