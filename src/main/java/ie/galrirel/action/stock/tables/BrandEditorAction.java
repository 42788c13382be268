/*
 * Opens brand editing by constructing a BrandEditorView; the reference is discarded and no show
 * method is called here.
 */
package ie.galrirel.action.stock.tables;

import ie.galrirel.accounts.stock.mvc.brand.BrandEditorView;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class BrandEditorAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		new BrandEditorView();
	}

}
