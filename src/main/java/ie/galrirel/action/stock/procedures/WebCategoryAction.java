/*
 * Opens web category tree maintenance: doAction builds a new CategoryTreeMaintenanceDialog and
 * calls showMe on it.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.action.BaseAction;
import ie.torletec.webproduct.mvc.categorytree.CategoryTreeMaintenanceDialog;

import java.awt.event.ActionEvent;

public class WebCategoryAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new CategoryTreeMaintenanceDialog().showMe();
    }


}
