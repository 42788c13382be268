/*
 * Tables action that creates the shared VAT frame from accounts.common and shows it, passing false
 * to showMe.
 */
package ie.galrirel.action.threeway.tables;

import ie.galrirel.accounts.common.ifrmVat;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class VatAction extends BaseAction
{
  public VatAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {        	
  	ifrmVat.newIFrame().showMe(false);
  }
}
