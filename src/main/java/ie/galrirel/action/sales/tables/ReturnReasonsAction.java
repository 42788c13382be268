/*
 * Opens the return reasons list editor: each firing gets a frame from
 * ifrmReturnReasonsListEditor.newIFrame and calls showMe on it.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmReturnReasonsListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ReturnReasonsAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		ifrmReturnReasonsListEditor.newIFrame().showMe();
	}

}
