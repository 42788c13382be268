/*
 * Opens the nominal parameters frame by passing its class, not an instance, to Loader.load.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominalUI.ifrmParameters;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ParametersAction extends BaseAction
{
	public void doAction(ActionEvent e)	
	{
		Loader.load( ifrmParameters.class );
	}
}
