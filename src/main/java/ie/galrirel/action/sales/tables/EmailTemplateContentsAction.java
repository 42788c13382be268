/*
 * Opens and shows the same contents frame class as the credit letter action, but built with the
 * fixed argument 22 instead of 23.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmCreditLetterContents;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EmailTemplateContentsAction extends BaseAction {

	public EmailTemplateContentsAction() {

	}

	public void doAction(ActionEvent evt) {

		ifrmCreditLetterContents frm = ifrmCreditLetterContents.newIFrame(22);
		frm.showMe();
	}
}
