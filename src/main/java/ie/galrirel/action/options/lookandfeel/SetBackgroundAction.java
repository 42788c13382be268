/*
 * Firing this action performs no work, because doAction is empty.
 */
package ie.galrirel.action.options.lookandfeel;

import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class SetBackgroundAction extends BaseAction
{
	public void doAction(ActionEvent e)	
	{
	}	
}
