/*
 * Gets a VAT frame from ifrmVat.newIFrame and calls showMe(false) on it each time the action
 * fires.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.common.ifrmVat;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class VatAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
			ifrmVat.newIFrame().showMe( false );
	}
}
