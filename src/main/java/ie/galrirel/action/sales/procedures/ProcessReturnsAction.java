/*
 * Sales procedure action with an empty constructor whose doAction hands the
 * SalesReturnsWizardIFrame class to Loader.load.
 */
package ie.galrirel.action.sales.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.returns.wizard.ui.SalesReturnsWizardIFrame;

import java.awt.event.ActionEvent;

public class ProcessReturnsAction extends BaseAction
{
	public ProcessReturnsAction()
	{
	}

	public void doAction(ActionEvent event)
	{
		Loader.load(SalesReturnsWizardIFrame.class);
	}

}
