package ie.torletec.hire.stolenproperty;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.StolenPropertyDetailsDAO;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.table.TableModel;

/**
 * The list of items reported stolen, newest first, to add to, edit or delete from. Plant
 * booked in with one of these serial numbers is flagged as stolen.
 */
public class StolenPropertyDetailsIFrame extends DCSManagementIFrame
{
	private BeanTableModel model;

	public StolenPropertyDetailsIFrame()
	{
		super();
		setTitle("Stolen Property Details");
		setPreferredSize(700, 400);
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
		List items = StolenPropertyDetailsDAO.getET().buildListFromSQL("select * from stolen_property_details order by dat desc, id desc");
		model = new BeanTableModel(new ArrayList(items), getColumns());
		return model;
	}

	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Date", "dat");
		map.put("Description", "description");
		map.put("Serial No", "serialNo");
		map.put("Contact", "contact");
		map.put("Phone", "phone");
		map.put("Email", "email");
		return map;
	}

	@Override
	public void deleteRows(int[] rows)
	{
		try
		{
			for (int row : rows)
			{
				StolenPropertyDetailsDAO dao = (StolenPropertyDetailsDAO) model.getBean(getTable().convertRowIndexToModel(row));
				dao.setDeleted();
				dao.save();
			}
		}
		catch (JDataUserException ex)
		{
			throw new WrappedException(ex);
		}
		setModel((BeanTableModel) loadModel());
	}

	private void showDialog(StolenPropertyDetailsDAO dao)
	{
		new StolenPropertyDetailsDialog(dao).showMe(true);
		setModel((BeanTableModel) loadModel());
	}

	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			showDialog(new StolenPropertyDetailsDAO());
		}
	}

	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			int row = getSelectedRowOnModel();
			if (row != -1)
			{
				showDialog((StolenPropertyDetailsDAO) model.getBean(row));
			}
		}
	}
}
