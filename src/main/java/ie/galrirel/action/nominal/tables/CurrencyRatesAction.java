/*
 * Opens the currency rates table by passing the CurrencyRatesIFrame class, not an instance, to
 * Loader.load.
 */
package ie.galrirel.action.nominal.tables;

import ie.galrirel.accounts.nominalUI.CurrencyRatesIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CurrencyRatesAction extends BaseAction
{
	public void doAction(ActionEvent evt) 
	{
		Loader.load( CurrencyRatesIFrame.class );
	}
}
