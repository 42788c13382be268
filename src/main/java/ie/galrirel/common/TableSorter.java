package ie.galrirel.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorted view of another table model. The rows of the model are shown in the order of the
 * column last sorted by (sortByColumn, or a click on the table's header once
 * addMouseListenerToHeaderInTable has been called); getActualRow turns a row of the view into a
 * row of the model and getSorterRow the other way round. The model itself is never reordered.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	private TableModel model;

	/** indexes[viewRow] is the model row shown there. */
	private int[] indexes = new int[0];

	private int sortColumn = -1;

	private boolean ascending = true;

	public TableSorter()
	{
	}

	public TableSorter(TableModel model)
	{
		setModel(model);
	}

	public TableModel getModel()
	{
		return model;
	}

	/** Shows another model, in its own order until the next sort. */
	public void setModel(TableModel model)
	{
		if (this.model != null)
			this.model.removeTableModelListener(this);
		this.model = model;
		if (model != null)
			model.addTableModelListener(this);
		reallocateIndexes();
		fireTableStructureChanged();
	}

	private void reallocateIndexes()
	{
		int rows = model == null ? 0 : model.getRowCount();
		indexes = new int[rows];
		for (int i = 0; i < rows; i++)
			indexes[i] = i;
	}

	/** The model changed: its rows are shown in the current sort order again. */
	public void tableChanged(TableModelEvent e)
	{
		reallocateIndexes();
		if (sortColumn >= 0 && model != null && sortColumn < model.getColumnCount())
			sortRows();
		fireTableChanged(new TableModelEvent(this, e.getFirstRow() == TableModelEvent.HEADER_ROW ? TableModelEvent.HEADER_ROW : 0,
			Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}

	private void checkModel()
	{
		if (model != null && indexes.length != model.getRowCount())
			reallocateIndexes();
	}

	// ------------------------------------------------------------------ sorting

	public void sortByColumn(int column)
	{
		sortByColumn(column, true);
	}

	public void sortByColumn(int column, boolean ascending)
	{
		this.sortColumn = column;
		this.ascending = ascending;
		sort(this);
		fireTableChanged(new TableModelEvent(this));
	}

	/** Sorts again by the column and direction last chosen. */
	public void sort(Object sender)
	{
		reallocateIndexes();
		if (sortColumn >= 0 && model != null && sortColumn < model.getColumnCount())
			sortRows();
		fireTableDataChanged();
	}

	private void sortRows()
	{
		Integer[] rows = new Integer[indexes.length];
		for (int i = 0; i < rows.length; i++)
			rows[i] = Integer.valueOf(indexes[i]);
		Arrays.sort(rows, new Comparator<Integer>()
		{
			public int compare(Integer a, Integer b)
			{
				int result = compareValues(model.getValueAt(a.intValue(), sortColumn), model.getValueAt(b.intValue(), sortColumn));
				return ascending ? result : -result;
			}
		});
		for (int i = 0; i < rows.length; i++)
			indexes[i] = rows[i].intValue();
	}

	/** Nulls first; numbers, dates and booleans by value; anything else by its text. */
	private static int compareValues(Object a, Object b)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).compareTo((Date) b);
		if (a instanceof Boolean && b instanceof Boolean)
			return ((Boolean) a).compareTo((Boolean) b);
		if (a instanceof Comparable && a.getClass().isInstance(b) && !(a instanceof String))
			return ((Comparable) a).compareTo(b);
		return a.toString().trim().compareToIgnoreCase(b.toString().trim());
	}

	// ------------------------------------------------------------------ rows

	/** The model row shown at the view row. */
	public int getActualRow(int row)
	{
		checkModel();
		return indexes[row];
	}

	/** The view row that shows the model row, or -1. */
	public int getSorterRow(int modelRow)
	{
		checkModel();
		for (int i = 0; i < indexes.length; i++)
			if (indexes[i] == modelRow)
				return i;
		return -1;
	}

	/** The shadow value (see DCSTableModel) behind the cell of the view. */
	public Object getShadowValueAt(int row, int column)
	{
		return ((DCSTableModel) model).getShadowValueAt(getActualRow(row), column);
	}

	// ------------------------------------------------------------------ TableModel

	public int getRowCount()
	{
		return model == null ? 0 : model.getRowCount();
	}

	public int getColumnCount()
	{
		return model == null ? 0 : model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(getActualRow(row), column);
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(getActualRow(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, getActualRow(row), column);
	}

	// ------------------------------------------------------------------ header

	/**
	 * A click on a column's header sorts by that column; a click on the column already sorted by
	 * turns the order round.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		final TableSorter sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				if (viewColumn < 0)
					return;
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					boolean order = (column == sortColumn) ? !ascending : true;
					sorter.sortByColumn(column, order);
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
	}
}
