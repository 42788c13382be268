/*
 * Internal frame that lists all features, with side buttons to add or edit one. Rows come from
 * FeatureEditorModel. New opens the edit dialog on a fresh FeatureDAO and then reloads the table,
 * while Edit opens it on the selected row's DAO. An Observer notification also reloads the table.
 */
package ie.galrirel.accounts.stock.mvc.feature;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.torletec.dao.FeatureDAO;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.TableModel;

/**
 * Manage Features.
 */
public class FeatureEditorView extends DCSManagementIFrame implements Observer {

	FeatureEditorModel featureEditorModel = new FeatureEditorModel();

	public FeatureEditorView() {
		this.setTitle("Features");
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
		return featureEditorModel.buildModel();
	}

	@Override
	public void update(Observable o, Object arg) {
		modelLoad();
	}

	/**
	 * Converts the selected view row to a model row before fetching the bean, because the view
	 * order can differ from the model's: after sorting, view row 2 may be model row 0. Returns
	 * null when no row is selected (row -1).
	 */
	public FeatureDAO getSelected() {
		FeatureDAO featureDAO = null;
		int row = getTable().getSelectedRow();

		if (row != -1) {
			int convertedRow = getTable().convertRowIndexToModel(row);
			featureDAO = (FeatureDAO) ((BeanTableModel) getTable().getModel()).getBean(convertedRow);
		}
		return featureDAO;
	}
	
	private class Edit extends BaseAction {

		public void doAction(ActionEvent e) {
			handleEditFeature();
		}
	}

	private void handleEditFeature() {
		FeatureDAO dao = getSelected();
		// Nothing to edit when no row is selected
		if (dao == null) {
			return;
		}
		new FeatureEditItemDialog(dao);
	}	
	
	private class New extends BaseAction {

		public void doAction(ActionEvent e) {
			handleNewFeature();
		}
	}

	private void handleNewFeature() {
		new FeatureEditItemDialog(new FeatureDAO());
		modelLoad();
	}

	public static void main(String[] args) {
		setupTest();
		new FeatureEditorView();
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
