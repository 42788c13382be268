/*
 * Collects plant matching criteria in one dialog and, once it is confirmed, hands them to the
 * plant item matching dialog. The same Parameters object is filled by the criteria dialog and read
 * back for the second dialog, so the criteria dialog must be shown before any getter is read.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.PointOfHireUI.DlgMatchPlantCriteria;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class MatchPlantItemsAction extends BaseAction
{	
	@Override
	public void doAction(ActionEvent e)
	{	
		DlgMatchPlantCriteria.Parameters parameters = new DlgMatchPlantCriteria.Parameters();
		// The supplier starts cleared, so the matching dialog gets only whatever supplier the
		// criteria dialog leaves in parameters.
		parameters.setSupplier(null);
		DlgMatchPlantCriteria dlg = new DlgMatchPlantCriteria(parameters);
		dlg.showMe(false);
		
		// 1 means the dialog was confirmed
		if( dlg.getReturnStatus() != 1 )
		{
			// Any status other than 1 ends the action here, and the matching dialog is never
			// built.
			return;
		}
		
		// The three nulls fill constructor slots that this action has no values for.
		DlgMatchPlantItems mpi = 
			new DlgMatchPlantItems(parameters.getAssetRegister(), 
								   parameters.getDateFrom(), 
								   parameters.getDateTo(),
								   parameters.getPlantItemType(),
								   parameters.getOperator(),
								   parameters.getUnitCost(),
								   parameters.getSupplier(),
								   null, null, null,
								   parameters.isReversing());
		mpi.showMe(false);
	}
}
