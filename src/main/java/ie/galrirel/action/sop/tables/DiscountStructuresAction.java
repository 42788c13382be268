/*
 * Opens the discount structure editor frame from its newIFrame factory and shows it with
 * showMe(false).
 */
package ie.galrirel.action.sop.tables;

import ie.galrirel.SalesOrderUI.IfrmDiscountEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DiscountStructuresAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		IfrmDiscountEditor.newIFrame().showMe( false );
	}
}
