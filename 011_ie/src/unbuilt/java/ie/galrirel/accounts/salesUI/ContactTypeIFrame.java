/*
 * Lists every contact type in a table with Type and Description columns, with New and Edit side
 * buttons that open ContactTypeDialog. buildModel stores the BeanTableModel in a field so that
 * getSelectedItem can map the selected row back to its ContactType. After a new type is added, New
 * rebuilds the model so the table shows it.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

public class ContactTypeIFrame extends DCSManagementIFrame {

	private BeanTableModel model;

	/**
	 * Field initialisers run before the constructor body, so the columns exist before init builds
	 * the model.
	 */
	private LinkedMap columns = buildColumns();

	public ContactTypeIFrame() {
		setTitle("Contact types");
		setPreferredSize(400, 400);
		init();
		showMe(true);
	}

	public ContactType getSelectedItem() {
		// With no row selected, getSelectedRow gives -1, and that index is passed on as it is.
		return (ContactType) model.getBean(getTable().getSelectedRow());
	}

	public void deleteRows(int[] rows) {
	}

	public void process() {
	}

	public boolean preProcess() {
		return true;
	}

	public void postProcess() {
	}

	public void init() {
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));

		setModel((BeanTableModel) loadModel());

	}

	public TableModel buildModel() {
		model = new BeanTableModel(getContactTypes(), columns);
		return model;
	}

	private Collection getContactTypes() {
		return ContactType.getET().listAll();
	}

	private LinkedMap buildColumns() {
		LinkedMap map = new LinkedMap();
		// Each entry pairs a column heading with a bean property name, matching getCod and
		// getDescription on ContactType.
		map.put("Type", "cod");
		map.put("Description", "description");
		return map;

	}

	public class New extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			new ContactTypeDialog().showMe(true);
			// The model is reloaded after the modal dialog closes, so a newly saved type appears.
			setModel((BeanTableModel) loadModel());
		}

	}

	public class Edit extends AbstractAction {
		public void actionPerformed(ActionEvent evt) {
			new ContactTypeDialog(getSelectedItem()).showMe(true);
		}
	}

}
