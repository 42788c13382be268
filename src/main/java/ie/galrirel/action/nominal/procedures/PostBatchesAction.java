/*
 * Menu action that, when fired, passes the ifrmBatchUpdate frame class to Loader.load rather than
 * constructing the frame itself.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.ifrmBatchUpdate;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class PostBatchesAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmBatchUpdate.class);
	}
}
