/*
 * Tables action that creates the shared currencies frame from accounts.common and shows it,
 * passing false to showMe.
 */
package ie.galrirel.action.threeway.tables;

import ie.galrirel.accounts.common.ifrmCurrencies;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CurrenciesAction extends BaseAction
{
  public CurrenciesAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {        	
  	ifrmCurrencies.newIFrame().showMe(false);
  }
}
