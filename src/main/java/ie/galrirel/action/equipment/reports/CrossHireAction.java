/*
 * Opens the cross hire screen by passing its frame class to Loader.load instead of constructing
 * the frame directly.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.accounts.salesUI.CrossHireIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

/**
 * Action for the Cross Hire screen
 * 
 *
 */
public class CrossHireAction extends BaseAction
{	
	@Override	
	public void doAction(ActionEvent e)
	{
		Loader.load( CrossHireIFrame.class );
	}
}
