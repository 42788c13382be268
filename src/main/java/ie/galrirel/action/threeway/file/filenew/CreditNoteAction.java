/*
 * Menu action that opens the credit-note frame by passing only its frame class to Loader.load,
 * with no model or session.
 */
package ie.galrirel.action.threeway.file.filenew;

import ie.galrirel.PurchaseOrderUI.ifrmCreditNote;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CreditNoteAction extends BaseAction
{
  public CreditNoteAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
    Loader.load(ifrmCreditNote.class);
  }
}
