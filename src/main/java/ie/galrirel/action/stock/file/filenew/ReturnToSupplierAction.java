/*
 * Opens the return-to-supplier frame from its factory and shows it with showMe(false).
 */
package ie.galrirel.action.stock.file.filenew;

import ie.galrirel.accounts.stock.IfrmReturnToSupplier;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ReturnToSupplierAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmReturnToSupplier.newIFrame().showMe( false );
	}
}
