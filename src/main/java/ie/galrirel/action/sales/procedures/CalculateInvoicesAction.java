/*
 * Sales procedure menu action whose doAction override returns at once, doing nothing.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CalculateInvoicesAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e)
	{
	}
}
