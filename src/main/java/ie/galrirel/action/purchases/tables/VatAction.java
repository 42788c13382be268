/*
 * Creates the VAT table frame through its newIFrame factory and shows it straight away with
 * showMe(false).
 */
package ie.galrirel.action.purchases.tables;

import ie.galrirel.accounts.common.ifrmVat;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class VatAction extends BaseAction
{
	  public void doAction(ActionEvent e)
	  {
		    ifrmVat.newIFrame().showMe(false);
	  }
}
