/*
 * Opens the product import wizard frame from its factory and shows it with showMe(false).
 */
package ie.galrirel.action.stock.file;

import ie.galrirel.accounts.stock.ProductImportWizard;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ImportFileAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		ProductImportWizard.newIFrame().showMe( false );
	}
}
