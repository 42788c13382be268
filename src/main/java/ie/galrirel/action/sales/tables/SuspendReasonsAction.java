/*
 * Opens the suspend reasons list editor: each firing gets a frame from
 * ifrmSuspendReasonsListEditor.newIFrame and calls showMe on it.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmSuspendReasonsListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SuspendReasonsAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		ifrmSuspendReasonsListEditor.newIFrame().showMe();
	}
}
