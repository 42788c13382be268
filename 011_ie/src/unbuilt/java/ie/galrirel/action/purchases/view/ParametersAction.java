/*
 * Opens the parameters dialog only when the logged-in operator's authority value is exactly "Y".
 * Any other value, including null, shows an information message on the master frame instead.
 */
package ie.galrirel.action.purchases.view;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchasesUI.dlgParameters;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ParametersAction extends BaseAction
{
	  public void doAction(ActionEvent e)
	  {
		  if("Y".equals(SystemInfo.getOperator().getAuthority()))
		  {
			  new dlgParameters().showMe();
		  }
		  else
		  {
			  Helper.msgBoxI(Helper.getMasterFrame(),"Sorry you do not have Authority to Change Parameters.","Need Authority");
		  }
	  }
}
