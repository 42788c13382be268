/*
 * Opens a new outstanding contracts frame each time the action fires, building it directly on the
 * calling thread.
 */
package ie.galrirel.action.poh.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.contract.report.ui.OutstandingContractsIFrame;

import java.awt.event.ActionEvent;

public class OutstandingContractsAction  extends BaseAction
{
	public void doAction(ActionEvent e)
	{		
		new OutstandingContractsIFrame().showMe(false);
	}
}
