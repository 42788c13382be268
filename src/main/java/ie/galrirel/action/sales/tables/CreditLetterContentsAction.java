/*
 * Opens and shows the credit letter contents frame, built with the fixed argument 23; the email
 * template action uses the same class with 22.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmCreditLetterContents;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CreditLetterContentsAction extends BaseAction
{
	public CreditLetterContentsAction()
	{
	
	}
	
	public void doAction( ActionEvent evt )
	{
		
		ifrmCreditLetterContents frm = ifrmCreditLetterContents.newIFrame(23);
		frm.showMe();
	}
}
