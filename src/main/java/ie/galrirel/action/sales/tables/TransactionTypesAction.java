/*
 * Opens the transaction type list editor: each firing gets a frame from
 * ifrmTransactionTypeListEditor.newIFrame and calls showMe on it.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmTransactionTypeListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class TransactionTypesAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
			ifrmTransactionTypeListEditor.newIFrame().showMe();
	}
}
