/*
 * Opens a new sales order report frame each time the action fires, with no setup beforehand.
 */
package ie.galrirel.action.sop.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.salesorder.ui.SalesOrderReportIFrame;

import java.awt.event.ActionEvent;

public class SalesOrderReportAction extends BaseAction
{
	/**
	 * @see ie.galrirel.action.BaseAction#doAction()
	 */
	public void doAction( ActionEvent e )
	{
    	new SalesOrderReportIFrame().showMe();
	}
}
