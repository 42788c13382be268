/*
 * Reuses the VAT analysis frame from the salesUI package: newIFrame builds it and the no-argument
 * showMe displays it.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.accounts.salesUI.ifrmVatAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class VatSummaryAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    ifrmVatAnalysis.newIFrame().showMe();
	}
}
