/*
 * Management window listing all contact types in a two-column table, with New and Edit side
 * buttons that open ContactTypeDialog. buildModel keeps the table model in a field so
 * getSelectedItem can map the selected row back to its ContactType. The delete and process hooks
 * do nothing, and preProcess always allows processing.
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

public class ContactTypeIFrame extends DCSManagementIFrame 
{
	private BeanTableModel model;
	/**
	 * Initialised as a field so it is set before the constructor calls init and the model is
	 * built.
	 */
	private LinkedMap columns = buildColumns();
	
	public ContactTypeIFrame()
	{
		super();
		this.setTitle("Contact types");
		this.setPreferredSize(400,400);
		init();
		this.showMe(true);
	}

	public ContactType getSelectedItem()
	{
		// getSelectedRow() returns -1 when nothing is selected, in which case null is returned.
		final int row = getTable().getSelectedRow();
		if (row < 0)
			return null;
		return (ContactType)model.getBean(row);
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

	
	public void init()
	{
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		setModel((BeanTableModel)loadModel());
	}
	
	public TableModel buildModel() 
	{
		model = new BeanTableModel(getContactTypes(),columns);
		return model;
	}

	private Collection getContactTypes()
	{
		return ContactType.getET().listAll();
	}
	
	private LinkedMap buildColumns()
	{
		final LinkedMap map = new LinkedMap();
		map.put("Type","cod");
		map.put("Description","description");
		return map;
	}
	
	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			final ContactTypeDialog dlg = new ContactTypeDialog();
			dlg.showMe(true);
			// Reloads once showMe returns so a newly saved type appears; Edit does not reload.
			ContactTypeIFrame.this.setModel((BeanTableModel)loadModel());
		}
	}
	
	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			final ContactType item = ContactTypeIFrame.this.getSelectedItem();
			// With no row selected there is nothing to edit.
			if (item == null)
				return;
			final ContactTypeDialog dlg = new ContactTypeDialog(item);
			dlg.showMe(true);
		}
	}
}
