/*
 * Opens the nominal transaction enquiry by passing the IfrmNominalEnquiry class, not an instance,
 * to Loader.load.
 */
package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.nominalUI.IfrmNominalEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransactionEnquiryAction extends BaseAction
{
  public void doAction(ActionEvent e)
  {
	  Loader.load( IfrmNominalEnquiry.class );
  }
}
