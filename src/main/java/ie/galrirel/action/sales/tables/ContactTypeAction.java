/*
 * Responds to the contact type action by passing ContactTypeIFrame.class to Loader.load, so this
 * class never builds the frame itself.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.salesUI.ContactTypeIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ContactTypeAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
		Loader.load( ContactTypeIFrame.class );
	}
}
