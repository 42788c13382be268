/*
 * Menu action that, once BaseAction's checks pass, opens the Prommt configuration dialog by
 * calling showMe with true.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.action.BaseAction;
import ie.torletec.onlinepaymentmethods.prommt.PrommtConfigDialog;

import java.awt.event.ActionEvent;

public class PrommtConfigAction extends BaseAction {
  public void doAction(ActionEvent e) {
    PrommtConfigDialog dialog = new PrommtConfigDialog();
    dialog.showMe(true);
  }
}
