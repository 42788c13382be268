/*
 * Gets a currencies frame from ifrmCurrencies.newIFrame and shows it with showMe(false) each time
 * the action fires.
 */
package ie.galrirel.action.sales.tables;

import ie.galrirel.accounts.common.ifrmCurrencies;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CurrenciesAction extends BaseAction
{
	@Override
	public void doAction( ActionEvent e )
	{
			ifrmCurrencies.newIFrame().showMe( false );
	}
}
