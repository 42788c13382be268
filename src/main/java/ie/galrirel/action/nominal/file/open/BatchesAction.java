/*
 * Builds a new ifrmBatchUpdate with false as its constructor argument and calls showMe on it
 * directly, without going through Loader.
 */
package ie.galrirel.action.nominal.file.open;

import ie.galrirel.accounts.nominalUI.ifrmBatchUpdate;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BatchesAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		ifrmBatchUpdate batches = new ifrmBatchUpdate(false);
		batches.showMe();
	}
}
