/*
 * Opens a new job type list editor frame each time the action fires.
 */
package ie.torletec.hire.workshop.action;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.workshop.ui.ifrmJobTypeListEditor;

import java.awt.event.ActionEvent;

public class TablesJobTypesAction extends BaseAction {

    public void doAction(ActionEvent e) {
        ifrmJobTypeListEditor.newIFrame().showMe();
    }
}
