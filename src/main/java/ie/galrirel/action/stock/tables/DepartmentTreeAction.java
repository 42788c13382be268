/*
 * Opens the department tree editor: doAction gets a frame from ifrmDepartmentTreeEditor.newIFrame
 * and calls showMe on it.
 */
package ie.galrirel.action.stock.tables;

import ie.galrirel.accounts.stock.ifrmDepartmentTreeEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class DepartmentTreeAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        ifrmDepartmentTreeEditor.newIFrame().showMe();
    }

}
