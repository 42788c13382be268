/*
 * Menu action that, when fired, passes the ifrmSources frame class to Loader.load rather than
 * constructing the frame itself.
 */
package ie.galrirel.action.nominal.file.open;

import ie.galrirel.accounts.nominalUI.ifrmSources;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class SourcesAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmSources.class);
	}
}
