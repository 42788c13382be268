/*
 * Shows every record of one business-object class, loaded by name, as a one-column searchable
 * table with New, Edit and Delete side buttons. Rows come from calling the class's static getET
 * and listing all its entities, and each row holds the object itself in its only cell. Selection
 * changes go out as "row" and "enable" property events, which the Edit and Delete actions listen
 * to. "reload" events from New and Edit, and "Search" events from the search panel, come back into
 * propertyChange to rebuild or filter the table.
 */
package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.FunctionPanel;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class DCSTableManagementIFrame extends DCSManagementIFrame implements
		ListSelectionListener, PropertyChangeListener
{
	private String name;
	private String description;
	private String column;
	/**
	 * Class loaded from the name passed in; buildModel needs it to expose a static no-argument
	 * getET that returns an EntityTable.
	 */
	private Class clas;
	private String columnDescription;
	private Edit edit;
	private DCSManagementIFrame.Delete delete;
	private New nw;
	private TableRowSorter sorter;

	public DCSTableManagementIFrame(String name, String description,
			String column, String columnDescription)
	{
		this.name = name;
		this.description = description;
		this.column = column;
		this.columnDescription = columnDescription;
		try
		{
			// A name that cannot be loaded fails construction with an unchecked WrappedException
			// instead of a checked exception.
			clas = Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new WrappedException(ex);
		}
		addSupportListener(this);
		init();
	}

	public void init()
	{
		setTitle(description);
		setMode(0);
		setTableTitle(description);
		
		JPanel top = new JPanel(new GridLayout(0, 1));
		FunctionPanel search = new FunctionPanel("Search");
		top.add(search);
		top.setBorder(BorderFactory.createTitledBorder("Search"));
		setTopPanel(top);
		
		nw = new New(clas, description, column, columnDescription);
		NewButton nb = new NewButton(nw);
		addSideButton(nb);
		
		edit = new Edit(description, column, columnDescription);
		EditButton editButton = new EditButton(edit);
		addSideButton(editButton);		
		
		delete = new DCSManagementIFrame.Delete(this);
		DeleteButton deleteButton = new DeleteButton(delete);
		addSideButton(deleteButton);

		initTable();
		if (sorter == null)
		{
			sorter = new TableRowSorter(getModel());
		}
		getTable().setRowSorter(sorter);
		// Disabled explicitly because initTable ran before Edit and Delete were registered as
		// listeners, so its "enable" event did not reach them.
		edit.setEnabled(false);
		delete.setEnabled(false);
		getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event)
			{
				// A double-click hands control to the edit action, and Edit only opens a dialog
				// while it holds a selected row.
				if (event.getClickCount() == 2)
				{
					edit.actionPerformed(null);
				}
			}

		});
		// The frame hears search text and the "reload" requests from New and Edit through these
		// registrations, and the next two make Edit and Delete follow the selection events the
		// frame fires.
		search.addPropertyChangeListener(this);
		top.addPropertyChangeListener(this);
		nw.addPropertyChangeListener(this);
		edit.addPropertyChangeListener(this);
		addPropertyChangeListener(edit);
		addPropertyChangeListener(delete);
		setSize(450, 500);
	}

	/**
	 * Marks the given view rows as deleted, saves them and reloads the table.
	 */
	public void deleteRows(int[] rows)
	{
		// The rows are view indices, so each one is converted through the sorter to a model index
		// before its object is fetched. A save failure stops the loop and skips the reload, and
		// the rows before it stay saved.
		for (int row : rows)
		{			
			int sel = getTable().convertRowIndexToModel(row);
			BusinessObject o = getRow(sel);
			o.setDeleted();
			try
			{
				o.save();
			}
			catch (JDataUserException ex)
			{
				throw new WrappedException(ex);
			}
		}

		initTable();
	}

	private void initTable()
	{
		setModel(buildModel());
		getTable().setDefaultRenderer(Object.class, new Renderer(column));
		getTable().getSelectionModel().addListSelectionListener(this);
		// Clearing the selection and firing a null row with enable going false leaves Edit and
		// Delete disabled until a row is picked in the fresh model.
		getTable().getSelectionModel().clearSelection();
		firePropertyChange("row", null, null);
		firePropertyChange("enable", true, false);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// An empty or null search installs a sorter with no filter, so every row shows again.
		// Otherwise the match is a case-sensitive substring test: searching "ar" keeps a row whose
		// column value is "Cars" and drops one whose value is null.
		if (event.getPropertyName() == "Search")
		{
			String search = (String) event.getNewValue();
			sorter = new TableRowSorter(getModel());
			if (search != null && !search.isEmpty())
			{
				sorter.setRowFilter(new RowFilter() {
					@Override
					public boolean include(RowFilter.Entry entry)
					{
						DefaultTableModel model = (DefaultTableModel) entry.getModel();
						// The entry identifier is the model row index, so the object is read
						// straight from the first cell of that row in the data vector.
						BusinessObject o = (BusinessObject) ((Vector) model.getDataVector()
								.get(((Integer) entry.getIdentifier()).intValue()))
										.get(0);
						String descr = (String) o.getRow().getColumnValue(column);
						if (descr != null && descr.contains((String) event.getNewValue()))
						{
							return true;
						}
						return false;
					}

				});
			}
			getTable().setRowSorter(sorter);
		}
		if (event.getPropertyName() == "reload")
		{
			initTable();
		}
		// The model swap is queued to run later on the Swing event thread.
		if(event.getPropertyName() == "model"){
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run()
				{
				    TableModel model = (TableModel) event.getNewValue();
				    getTable().setModel(model); 				    
				}});
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// Events still marked as adjusting are skipped, so a drag selection is announced once, at
		// its end.
		if (!event.getValueIsAdjusting())
		{
			ListSelectionModel model = (ListSelectionModel) event.getSource();
			// With several rows selected, the highest selected view index decides which object is
			// announced; -1 means nothing is selected.
			int row = model.getMaxSelectionIndex();
			if (row == -1)
			{
				firePropertyChange("row", null, null);
				firePropertyChange("enable", true, false);
				return;
			}
			int sel = getTable().convertRowIndexToModel(row);			
			BusinessObject object = getRow(sel);
			firePropertyChange("row", null, object);
			firePropertyChange("enable", false, true);
		}

	}

	private BusinessObject getRow(int selectedRow)
	{
		// Expects a model index and the DefaultTableModel built by buildModel, where the first
		// cell of each row is the object.
		Vector rowData = (Vector) ((DefaultTableModel) getModel()).getDataVector()
				.get(selectedRow);

		return (BusinessObject) rowData.get(0);
	}

	public TableModel buildModel()
	{
		EntityTable et;
		try
		{
			// getET is invoked with a null target, which works only for a static method. Every
			// reflection failure is rethrown wrapped.
			Method method = clas.getMethod("getET");
			et = (EntityTable) method.invoke(null);
		}
		catch (IllegalArgumentException ex)
		{
			throw new WrappedException(ex);
		}
		catch (SecurityException ex)
		{
			throw new WrappedException(ex);
		}
		catch (InvocationTargetException ex)
		{
			throw new WrappedException(ex);
		}
		catch (IllegalAccessException ex)
		{
			throw new WrappedException(ex);
		}
		catch (NoSuchMethodException ex)
		{
			throw new WrappedException(ex);
		}
		List<BusinessObject> data = et.listAll();
		Vector tableData = new Vector();
		for (BusinessObject object : data)
		{
			Vector row = new Vector();
			row.add(object);
			tableData.add(row);
		}
		Vector headings = new Vector();
		headings.add(columnDescription);
		// Cells are never editable in place, so changes go through EditDialog.
		return new DefaultTableModel(tableData, headings)
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
	}
}
