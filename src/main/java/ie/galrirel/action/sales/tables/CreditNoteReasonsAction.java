/*
 * Opens the credit note reasons editor by getting a frame from
 * ifrmCRNoteReasonsListEditor.newIFrame and calling showMe on it straight away.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ifrmCRNoteReasonsListEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CreditNoteReasonsAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
			ifrmCRNoteReasonsListEditor.newIFrame().showMe();
	}
}
