/*
 * Handles its action event with an empty doAction, so invoking it has no effect.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ExcludedSuppliersAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		
	}
}
