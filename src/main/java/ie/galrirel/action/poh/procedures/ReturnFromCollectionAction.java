/*
 * Action for a new return from collection. The constructor sets its label, icons and tooltip, and
 * firing it passes the return-from-collection frame class to Loader.load.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.Loader;
import ie.torletec.hire.contract.report.ui.IfrmReturnFromCollection;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ReturnFromCollectionAction extends BaseAction
{
	public ReturnFromCollectionAction()
	{
		putValue(Action.NAME, "Return from Collection");
		putValue(Action.LARGE_ICON_KEY, Icons.RETURN_FROM_COLLECTION_LARGE);
		putValue(Action.SMALL_ICON, Icons.RETURN_FROM_COLLECTION_SMALL);
		// No ACCELERATOR_KEY is put, so, unlike the new-document actions, this one has no keyboard
		// shortcut.
		putValue(Action.SHORT_DESCRIPTION, "New Return from Collection... ");
	}
	
	public void doAction(ActionEvent event)
	{
		Loader.load(IfrmReturnFromCollection.class);
	}
}
