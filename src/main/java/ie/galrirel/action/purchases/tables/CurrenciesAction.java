/*
 * Creates the currencies frame through its newIFrame factory and shows it immediately, passing
 * false to showMe.
 */
package ie.galrirel.action.purchases.tables;

import ie.galrirel.accounts.common.ifrmCurrencies;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CurrenciesAction extends BaseAction
{
	  public void doAction(ActionEvent e)
	  {
		    ifrmCurrencies.newIFrame().showMe(false);
	  }
}
