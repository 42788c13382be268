/*
 * Internal frame that lists all brands, with side buttons to add or edit one. Rows come from
 * BrandEditorModel. New opens the edit dialog on a fresh BrandDAO and then reloads the table,
 * while Edit opens it on the selected row's DAO. An Observer notification also reloads the table.
 */
package ie.galrirel.accounts.stock.mvc.brand;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.torletec.dao.BrandDAO;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.TableModel;

/**
 * Manage brands.
 */
public class BrandEditorView extends DCSManagementIFrame implements Observer {

	BrandEditorModel brandEditorModel = new BrandEditorModel();

	public BrandEditorView() {
		this.setTitle("Brands");
		this.setPreferredSize(500, 400);
		init();
		showMe(true);
	}

	public void init() {
		addButtons();
		modelLoad();
	}
	
	private void addButtons() {
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
	}

	public TableModel buildModel() {
		return brandEditorModel.buildModel();
	}

	@Override
	public void update(Observable o, Object arg) {
		modelLoad();
	}

	/**
	 * Maps the selected view row to a model row before fetching the bean, because the view order
	 * can differ from the model's: after sorting, view row 0 may be model row 3. Returns null when
	 * nothing is selected (row -1).
	 */
	public BrandDAO getSelected() {
		BrandDAO brandDAO = null;
		int row = getTable().getSelectedRow();

		if (row != -1) {
			int convertedRow = getTable().convertRowIndexToModel(row);
			brandDAO = (BrandDAO) ((BeanTableModel) getTable().getModel()).getBean(convertedRow);
		}
		return brandDAO;
	}
	
	private class Edit extends BaseAction {

		public void doAction(ActionEvent e) {
			handleEditBrand();
		}
	}

	private void handleEditBrand() {
		BrandDAO dao = getSelected();
		// Nothing to edit when no row is selected
		if (dao == null) {
			return;
		}
		new BrandEditItemDialog(dao);
	}	
	
	private class New extends BaseAction {

		public void doAction(ActionEvent e) {
			handleNewBrand();
		}
	}

	private void handleNewBrand() {
		new BrandEditItemDialog(new BrandDAO());
		modelLoad();
	}

	public static void main(String[] args) {
		setupTest();
		new BrandEditorView();
	}

	/**
	 * Sets up the configuration, the database connection and the base currency before the view is
	 * built, since construction calls modelLoad.
	 */
	private static void setupTest() {
		Configuration.create("config.ini");
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix",
				"DATABASE");
		Money.setBaseCurrency("EUR");
	}

}
