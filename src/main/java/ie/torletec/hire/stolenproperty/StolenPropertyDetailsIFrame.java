/*
 * Lists stolen property records and, when editable, offers New, Edit and Delete buttons that
 * change them. Each change goes through StolenPropertyDetailsDAO objects held by a BeanTableModel.
 * After a save or delete, the model is rebuilt from the database and set on the table.
 * searchForText filters the shown rows without changing the model.
 */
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

import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.RowFilter;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableModel;

/**
 * The list of items reported stolen, newest first, to add to, edit or delete from (or only to
 * look at). Plant booked in with one of these serial numbers is flagged as stolen. Closing the
 * frame fires WINDOW_CLOSED.
 */
public class StolenPropertyDetailsIFrame extends DCSManagementIFrame
{
	public static final String WINDOW_CLOSED = "StolenPropertyDetailsIFrame.windowClosed";

	private BeanTableModel model;
	/**
	 * Final and set before init runs, because init reads it to decide whether to add the buttons.
	 */
	private final boolean editable;

	public StolenPropertyDetailsIFrame()
	{
		this(true);
	}

	/**
	 * A frame that is not editable only lists the items.
	 */
	public StolenPropertyDetailsIFrame(boolean editable)
	{
		super();
		this.editable = editable;
		setTitle("Stolen Property Details");
		setPreferredSize(700, 400);
		init();
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosed(InternalFrameEvent e)
			{
				// Listeners registered for WINDOW_CLOSED see one change from false to true each
				// time the frame closes.
				firePropertyChange(WINDOW_CLOSED, false, true);
			}
		});
	}

	public void init()
	{
		if (editable)
		{
			addSideButton(new NewButton(new New()));
			addSideButton(new EditButton(new Edit()));
			addSideButton(new DeleteButton(new Delete()));
		}
		setModel((BeanTableModel) loadModel());
	}

	/**
	 * Shows only the items with the text in one of their columns (any case); empty text shows all.
	 */
	public void searchForText(String text)
	{
		// A new sorter replaces any earlier one, so each search starts from all rows.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getTable().getModel());
		if (text != null && !text.trim().isEmpty())
		{
			// Pattern.quote makes the text literal, so characters such as "." or "(" match
			// themselves. regexFilter with no column indexes checks every column and matches part
			// of a value.
			sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text.trim())));
		}
		getTable().setRowSorter(sorter);
	}

	public TableModel buildModel()
	{
		// Sorted by date, then id, both descending, so records of the same date show the highest
		// id first.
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
				// Rows are view indexes; converting them reads the right bean even when the table
				// is sorted or filtered.
				StolenPropertyDetailsDAO dao = (StolenPropertyDetailsDAO) model.getBean(getTable().convertRowIndexToModel(row));
				dao.setDeleted();
				dao.save();
			}
		}
		catch (JDataUserException ex)
		{
			// A failing save stops the loop and skips the reload.
			throw new WrappedException(ex);
		}
		setModel((BeanTableModel) loadModel());
	}

	private void showDialog(StolenPropertyDetailsDAO dao)
	{
		// The list is reloaded once showMe returns, whether or not the item was saved.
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
