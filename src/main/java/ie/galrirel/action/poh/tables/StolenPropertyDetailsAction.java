/*
 * Action that only passes the stolen property details frame class to Loader.load, and sets no
 * label or icon of its own.
 */
package ie.galrirel.action.poh.tables;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.stolenproperty.StolenPropertyDetailsIFrame;

import java.awt.event.ActionEvent;

public class StolenPropertyDetailsAction extends BaseAction
{
	public void doAction(ActionEvent evt)
	{
		Loader.load(StolenPropertyDetailsIFrame.class);
	}
}
