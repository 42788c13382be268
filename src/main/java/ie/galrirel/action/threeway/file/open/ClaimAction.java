/*
 * Opens the credit-claim selection frame through the project's SwingWorker: construct() builds it
 * with newIFrame, and finished() shows it afterwards.
 */
package ie.galrirel.action.threeway.file.open;

import ie.galrirel.PurchaseOrderUI.ifrmSelectCreditClaim;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class ClaimAction extends BaseAction {

	public void doAction(ActionEvent e)
	{
		new Load().start();
	}

  public class Load extends SwingWorker
  {
    ifrmSelectCreditClaim ifrm = null;

    public Object construct()
    {
      ifrm = ifrmSelectCreditClaim.newIFrame();
      return null;
    }

    public void finished()
    {
      // If construct() never set ifrm, for example because newIFrame threw, nothing is shown.
      if(ifrm!=null)
        ifrm.showMe();
    }
  }

}
