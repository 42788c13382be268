package ie.galrirel.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Generic utility methods for maintaining and enhancing tables
 *
 */
public abstract class HelperTable
{

	/**
	 * Create a default TableColumnModel, using the column names obtained from the
	 * <code>TableModel</code>'s <code>getColumnName()</code> method, for display.  Used
	 * as a convenience when not requiring complete control over column setup.
	 * 
	 * @param model the model to obtain column names from
	 * @return a table column model 
	 * @see	TableModel#getColumnName(int)
	 */
	public static TableColumnModel createStandardColumnModel(TableModel model)
	{
		TableColumnModel result = new DefaultTableColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			// View column i is bound to model column i and headed with the model's column name.
			TableColumn newColumn = new TableColumn(i);

			newColumn.setHeaderValue(model.getColumnName(i));

			result.addColumn(newColumn);
		}

		return result;
	}
	
	/**
	 * Creates a <code>TableColumnModel</code> for an array of <code>TableModel</code> column indexes
	 * 
	 * @param model the model
	 * @param columns an array of column indexes to use within the returned <code>TableColumnModel</code>
	 * @return a column model containing columns from the supplied model 
	 * @see ie.galrirel.common.HelperTable#createStandardColumnModel(TableModel)
	 */
	public static TableColumnModel createStandardColumnModel(TableModel model, int[] columns)
	{			
		TableColumnModel result = new DefaultTableColumnModel();		
		for (int i = 0; i < columns.length; i++)
		{
			// Columns appear in the order of the array, which may select a subset of the model's
			// columns.
			TableColumn newColumn = new TableColumn(columns[i]);
		
			newColumn.setHeaderValue(model.getColumnName(columns[i]));

			result.addColumn(newColumn);
		}
	
		return result;
	}

	/**
	 * Adds a TableModelListener on the current table model and further ensures that the 
	 * listener is retained and registered whenever the model is changed on the table.
	 * 
	 * @param table
	 * @param listener
	 */
	public static void attachPermanentTableModelListener(JTable table, final TableModelListener listener)
	{
		// Registered on the current model straight away as well as on any later one.
		table.getModel().addTableModelListener(listener);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// On a model swap the listener moves from the old model to the new one. It then
				// receives a full-table event so it recalculates without waiting for the new model
				// to change.
				if ("model".equals(evt.getPropertyName()) == true)
				{
					((TableModel)evt.getOldValue()).removeTableModelListener(listener);

					TableModel newModel = (TableModel)evt.getNewValue();

					newModel.addTableModelListener(listener);

					listener.tableChanged(new TableModelEvent(newModel));
				}
			}
		});
	}
	
	/**
	 * Attach a total monitor to the supplied table.
	 * @param	table	The table to attach the total monitor to.
	 * @param	column	The index of the column which will be monitored.
	 * @param	clazz	The class of the column values. This needs to be Integer or BigDecimal
	 * 					currently.
	 * @param	monitor	The monitor which will be notified of the total.
	 * @return	The attached listener.
	 */
	public static TableTotalListener attachColumnTotalMonitor(JTable table, int column, Class clazz, ColumnTotalMonitor monitor)
	{
		// Throws IllegalArgumentException before anything is attached if the class cannot be
		// totalled.
		TableTotalListener listener = new TableTotalListener(monitor, getTotallerByClass(clazz), column);
		attachPermanentTableModelListener(table, listener);
		return listener;
	}
	
	/**
	 * Attach a total monitor to the supplied table.
	 * @param	table	The table to attach the total monitor to.
	 * @param	column	The index of the column which will be monitored.
	 * @param	clazz	The class of the column values. This needs to be Integer or BigDecimal
	 * 					currently.
	 * @param	monitor	The monitor which will be notified of the total.
	 * @param	rowFilter	Filter specifying rows to exclude.
	 * @return	The attached listener.
	 */
	public static TableTotalListener attachColumnTotalMonitor(JTable table, int column, Class clazz, ColumnTotalMonitor monitor, RowFilter rowFilter)
	{
		FilterTotaller totaller = getTotallerByClass(clazz);
		totaller.setFilter(rowFilter);
		TableTotalListener listener = new TableTotalListener(monitor, totaller, column);
		attachPermanentTableModelListener(table, listener);
		return listener;
	}
	
	/**
	 * Get the totaller to use for the given class.
	 * @param	clazz	The class.
	 * @return	The totaller to use.
	 */
	private static FilterTotaller getTotallerByClass(Class clazz)
	{
		// Matching is on the exact class, so subclasses are rejected.
		if (clazz == Integer.class)
		{
			return new IntegerTotaller();
		}
		if (clazz == BigDecimal.class)
		{
			return new BigDecimalTotaller();
		}
		throw new IllegalArgumentException("Columns of type " + clazz.getName() + " cannot be totalled");
	}

	/**
	 * Listener whose job is to take table model events for the column specified and 
	 * update the supplied total monitor with the total of that column's values.
	 *
	 */
	public static class TableTotalListener implements TableModelListener
	{
		private ColumnTotalMonitor monitor;
		private Totaller totaller;
		private int column;
	
		TableTotalListener(ColumnTotalMonitor monitor, Totaller totaller, int column)
		{
			this.monitor = monitor;
			this.totaller = totaller;
			this.column = column;
		}
	
		public void tableChanged(TableModelEvent e)
		{
			// only recalculate the total when the event comes from a table model
			if (e.getSource() instanceof TableModel)
			{
				// The source check lets through the synthetic event fired on a model swap, since
				// its source is the new model.
				monitor.totalChanged(totaller.total((TableModel)e.getSource(), column));
			}
		}
	}
	
	/**
	 * Generic interface for a totaller - object that will derive a total from the values contained in a specified column
	 */
	private interface Totaller
	{
		public Object total(TableModel model, int column);
	}
	
	/**
	 * Generic interface for a column total monitor to be notified of changes to column's total
	 */
	public static interface ColumnTotalMonitor
	{
		public void totalChanged(Object newTotal);
	}	
	
	/**
	 * Column total monitor that sets a JFormattedTextField value to 
	 * the latest total from a table column
	 */
	public static class ColumnTotalField implements ColumnTotalMonitor
	{
		private JFormattedTextField component;
		/**
		 * Kept so a newly set component is given the current total. It starts as null, so the
		 * first component is cleared.
		 */
		Object lastTotal;
		
		public ColumnTotalField(JFormattedTextField component)
		{
			setComponent(component);
		}
		public void totalChanged(Object newTotal)
		{
			lastTotal = newTotal;
			component.setValue(lastTotal);
		}
		public JFormattedTextField getComponent()
		{
			return component;
		}
		public void setComponent(JFormattedTextField component)
		{
			this.component = component;
			component.setValue(lastTotal);
		}		
	}
	
	public interface RowFilter
	{
		/**
		 * Returning true excludes the row from the total.
		 */
		boolean filterRow(TableModel model, int row);
	}
	
	private static abstract class FilterTotaller implements Totaller
	{
		private RowFilter rowFilter;
		
		public abstract boolean filterRow(TableModel model, int row);
		
		public Object total(TableModel model, int column)
		{
			Object runningTotal = null;
			for (int row = 0; row < model.getRowCount(); row++)
			{
				if (!filterRow(model, row))
				{
					addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}

		public abstract Object addRowValue(TableModel model, Object runningTotal, int column, int row);
		
		public RowFilter getFilter()
		{
			return rowFilter;
		}

		public void setFilter(RowFilter rowFilter)
		{
			this.rowFilter = rowFilter;
		}
	}
	
	/**
	 * Generic totaller for Integer type columns
	 */
	private static class IntegerTotaller extends FilterTotaller
	{
		public boolean filterRow(TableModel model, int row)
		{
			if (getFilter() != null)
			{
				return getFilter().filterRow(model, row);
			}
			return false;
		}
		public Object total(TableModel model, int column)
		{
			Object runningTotal = null;
			for (int row = 0; row < model.getRowCount(); row++)
			{
				if (!filterRow(model, row))
				{
					// The total stays null when there are no rows, every row is filtered out, or
					// every value is null.
					runningTotal = addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}
		public Object addRowValue(TableModel model, Object runningTotal, int column, int row)
		{
			// Cells must hold Integer or null; any other type throws ClassCastException.
			Integer currentVal = (Integer)model.getValueAt(row, column);
			if (currentVal != null)
			{
				if (runningTotal == null)
				{
					runningTotal = currentVal;
				}
				else
				{
					// Plain int addition wraps past Integer.MAX_VALUE without error. Example: rows
					// 3, null, 4 total 7.
					runningTotal = new Integer(((Integer)runningTotal).intValue() + currentVal.intValue());
				}
			}
			return runningTotal;
		}
	}
	
	/**
	 * Generic totaller for BigDecimal type columns
	 */
	private static class BigDecimalTotaller extends FilterTotaller
	{
		public boolean filterRow(TableModel model, int row)
		{
			if (getFilter() != null)
			{
				return getFilter().filterRow(model, row);
			}
			return false;
		}
		public Object total(TableModel model, int column)
		{
			Object runningTotal = null;
			for (int row = 0; row < model.getRowCount(); row++)
			{
				if (!filterRow(model, row))
				{
					runningTotal = addRowValue(model, runningTotal, column, row);
				}
			}
			return runningTotal;
		}
		public Object addRowValue(TableModel model, Object runningTotal, int column, int row)
		{
			// Cells must hold BigDecimal or null; any other type throws ClassCastException.
			BigDecimal currentVal = (BigDecimal)model.getValueAt(row, column);
			if (currentVal != null)
			{
				if (runningTotal == null)
				{
					runningTotal = currentVal;
				}
				else
				{
					// The sum's scale is the larger of the two, so 1.50 plus 2 gives 3.50.
					runningTotal = ((BigDecimal)runningTotal).add(currentVal);
				}
			}
			return runningTotal;
		}
	}
}
