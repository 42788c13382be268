/*
 * Action that only passes the stolen property details import frame class to Loader.load; it sets
 * no label, icon or shortcut.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.stolenproperty.ImportStonePropertyDetailsIfrm;

import java.awt.event.ActionEvent;

public class ImportStolenPropertyDetailsAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		Loader.load(ImportStonePropertyDetailsIfrm.class);
	}
}
