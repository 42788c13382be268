/*
 * Opens feature editing by constructing a FeatureEditorView; the reference is discarded and no
 * show method is called.
 */
package ie.galrirel.action.stock.tables;

import ie.galrirel.accounts.stock.mvc.feature.FeatureEditorView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class FeatureEditorAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new FeatureEditorView();
    }

}
