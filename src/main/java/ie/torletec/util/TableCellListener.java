package ie.torletec.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Tells the given action when the user has changed a cell of the table: when an edit ends with
 * a value other than the one the cell had, the action gets an event whose source is a
 * TableCellListener holding the cell's row and column (in the model) and its old and new value.
 */
public class TableCellListener implements PropertyChangeListener, Runnable
{
	private final JTable table;
	private final Action action;

	private int row;
	private int column;
	private Object oldValue;
	private Object newValue;

	public TableCellListener(JTable table, Action action)
	{
		this.table = table;
		this.action = action;
		table.addPropertyChangeListener(this);
	}

	private TableCellListener(JTable table, int row, int column, Object oldValue, Object newValue)
	{
		this.table = table;
		this.action = null;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public JTable getTable()
	{
		return table;
	}

	public int getRow()
	{
		return row;
	}

	public int getColumn()
	{
		return column;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (!"tableCellEditor".equals(e.getPropertyName()))
			return;
		if (table.isEditing())
			// the editor's value is read once the edit has started
			SwingUtilities.invokeLater(this);
		else
			editingStopped();
	}

	/** Notes the cell and its value when an edit starts. */
	public void run()
	{
		row = table.convertRowIndexToModel(table.getEditingRow());
		column = table.convertColumnIndexToModel(table.getEditingColumn());
		oldValue = table.getModel().getValueAt(row, column);
		newValue = null;
	}

	private void editingStopped()
	{
		newValue = table.getModel().getValueAt(row, column);
		boolean changed = oldValue == null ? newValue != null : !oldValue.equals(newValue);
		if (changed)
		{
			TableCellListener cell = new TableCellListener(table, row, column, oldValue, newValue);
			action.actionPerformed(new ActionEvent(cell, ActionEvent.ACTION_PERFORMED, ""));
		}
	}
}
