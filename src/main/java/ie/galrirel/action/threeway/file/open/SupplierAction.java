/*
 * File-open action for suppliers that hands the supplier view frame's class, drawn from the
 * accounts purchases UI, to Loader.load.
 */
package ie.galrirel.action.threeway.file.open;

import ie.galrirel.accounts.purchasesUI.ifrmSupplierView;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class SupplierAction extends BaseAction
{
  public SupplierAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	Loader.load(ifrmSupplierView.class);
  }
}
