/*
 * Opens a credit-claim frame for a new claim through the project's SwingWorker: construct() builds
 * the frame around a new ProcessCreditClaim, and finished() then shows it.
 */
package ie.galrirel.action.threeway.file.filenew;

import ie.galrirel.PurchaseOrder.ProcessCreditClaim;
import ie.galrirel.PurchaseOrderUI.ifrmCreditClaim;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class ClaimAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    new Load().start();
	}
  public class Load extends SwingWorker
  {
    ifrmCreditClaim ifrm = null;

    public Object construct()
    {
  	  ifrm = ifrmCreditClaim.newIFrame(new ProcessCreditClaim());
  	  return null;
    }

  	public void finished()
  	{	
  		// ifrm stays null if newIFrame throws or returns null, and in that case nothing is shown.
  		if(ifrm!=null)
  			ifrm.showMe();
  	}	  
  }
}
