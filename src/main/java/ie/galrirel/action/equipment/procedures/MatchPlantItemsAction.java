/*
 * Asks for plant-matching criteria, then opens the match dialog with them. One Parameters object
 * is handed to DlgMatchPlantCriteria and read back afterwards, carrying the chosen values into
 * DlgMatchPlantItems.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.PointOfHireUI.DlgMatchPlantCriteria;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class MatchPlantItemsAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e)
	{
		DlgMatchPlantCriteria.Parameters parameters = new DlgMatchPlantCriteria.Parameters();
		parameters.setSupplier(null);

		DlgMatchPlantCriteria dlg = new DlgMatchPlantCriteria(parameters);
		dlg.showMe(false);

		// Any status other than RET_OK ends the action, so the match dialog never opens.
		if (dlg.getReturnStatus() != DlgMatchPlantCriteria.RET_OK)
			return;

		// The values are read only after the criteria dialog has returned. The last three
		// arguments are always passed as null.
		DlgMatchPlantItems dlgMatch = new DlgMatchPlantItems(parameters.getAssetRegister(), parameters.getDateFrom(), parameters.getDateTo(),
		parameters.getPlantItemType(), parameters.getOperator(), parameters.getUnitCost(), parameters.getSupplier(), null, null,  null);
		dlgMatch.showMe(false);
	}
}
