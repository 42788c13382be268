/*
 * Constructs a CurrencyIFrame directly rather than through Loader, and neither keeps nor shows the
 * new frame.
 */
package ie.galrirel.action.nominal.tables;

import ie.galrirel.accounts.nominalUI.CurrencyIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CurrencyAction extends BaseAction
{
	public void doAction(ActionEvent evt) 
	{
		new CurrencyIFrame();
	}	
}
