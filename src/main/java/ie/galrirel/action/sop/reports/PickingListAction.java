/*
 * Opens a fresh picking list frame, calling showMe with false, each time the action fires.
 */
package ie.galrirel.action.sop.reports;

import ie.galrirel.SalesOrderUI.ifrmPickingList;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PickingListAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
		ifrmPickingList.newIFrame().showMe( false );
	}
}
