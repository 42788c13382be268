/*
 * Internal frame listing the workers that hold the role passed to the constructor, with side
 * buttons to add, edit or remove them. buildModel queries those workers and keeps its model in a
 * field, from which the delete and edit actions take Worker beans. After every change the table is
 * reloaded with setModel(loadModel()).
 */
package ie.torletec.hire.employee.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.employee.data.Worker;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

/**
 * The workers with one role (e.g. Engineer), to add, edit or remove. A new worker's roles are set
 * in the worker dialog; removing a worker here takes this role from it.
 */
public class ManageWorkersFrm extends DCSManagementIFrame
{
	private final String role;
	private BeanTableModel model;

	public ManageWorkersFrm(String role)
	{
		super();
		this.role = role;
		// The role name pluralised with "s", so "Engineer" gives "Engineers".
		setTitle(role + "s");
		setPreferredSize(500, 400);
		init();
	}

	public void init()
	{
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		addSideButton(new DeleteButton(new Delete()));
		setModel((BeanTableModel) loadModel());
	}

	public TableModel buildModel()
	{
		LinkedMap columns = new LinkedMap();
		columns.put("Name", "name");
		columns.put("Contact No", "contactNo");
		columns.put("Alt Contact No", "altContactNo");
		model = new BeanTableModel(new ArrayList(Worker.getWorkersByRole(role)), columns);
		return model;
	}

	@Override
	public void deleteRows(int[] rows)
	{
		try
		{
			for (int row : rows)
			{
				// Converts the view index to the model index, so a sorted table still picks the
				// right worker.
				Worker worker = (Worker) model.getBean(getTable().convertRowIndexToModel(row));
				worker.removeRole(role);
				// The first failed save ends the loop and is rethrown wrapped; workers saved
				// before it keep the change, and the table is not reloaded.
				worker.save();
			}
		}
		catch (JDataUserException ex)
		{
			throw new WrappedException(ex);
		}
		setModel((BeanTableModel) loadModel());
	}

	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			new EditWorkerDlg().showMe(false);
			setModel((BeanTableModel) loadModel());
		}
	}

	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			// When this returns -1 no dialog opens and the table is not reloaded.
			int row = getSelectedRowOnModel();
			if (row != -1)
			{
				new EditWorkerDlg((Worker) model.getBean(row)).showMe(false);
				setModel((BeanTableModel) loadModel());
			}
		}
	}
}
