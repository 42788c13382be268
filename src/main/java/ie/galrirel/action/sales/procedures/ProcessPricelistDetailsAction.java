/*
 * Sales procedure action with an empty constructor whose doAction hands the
 * PriceChangesWizardIFrame class to Loader.load.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.galrirel.prices.wizard.ui.PriceChangesWizardIFrame;

import java.awt.event.ActionEvent;

public class ProcessPricelistDetailsAction extends BaseAction
{
	public ProcessPricelistDetailsAction()
	{
	}

	public void doAction(ActionEvent event)
	{
		Loader.load(PriceChangesWizardIFrame.class);
	}

}
