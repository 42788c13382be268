/*
 * Menu action that, when fired, passes the SageExportWizardIFrame class to Loader.load rather than
 * constructing the wizard frame itself.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.sage.wizard.ui.SageExportWizardIFrame;

import java.awt.event.ActionEvent;

public class SageExportAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(SageExportWizardIFrame.class);
	}
}
