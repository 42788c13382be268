/*
 * Row arguments pass straight through to the inner model while column indices go through the map,
 * so reads, writes and editability all reach the mapped inner column. The constructor subscribes
 * to the inner model, so its change events reach whichever listener is currently held.
 */
package ie.galrirel.common;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Exposes the columns of another table model through a column map,
 * forwarding its change events to a single listener.
 */
public class WrappedTableModel implements TableModel,TableModelListener
{
	private TableModel inner;
	/**
	 * Entry i is the inner column shown as column i, and the array length sets the column count.
	 * Entries may repeat or skip inner columns; one outside the inner range fails on access.
	 */
	private int[] map;
	
	public WrappedTableModel(TableModel inner, int[] colmap)
	{
		this.inner = inner;
		this.map = colmap;

		inner.addTableModelListener(this);
	}
	
	/**
	 * Replaces any earlier listener rather than adding to it.
	 */
	public void addTableModelListener(TableModelListener tableModelListener)
	{
		myListener = tableModelListener;
	}

	public Class getColumnClass(int col)
	{
		return inner.getColumnClass(map[col]);
	}

	public int getColumnCount()
	{
		return map.length;
	}

	public String getColumnName(int col)
	{
		return inner.getColumnName(map[col]);
	}

	public int getRowCount()
	{
		return inner.getRowCount();
	}

	public Object getValueAt(int row, int col)
	{
		return inner.getValueAt(row, map[col]);
	}

	public boolean isCellEditable(int row, int col)
	{
		return inner.isCellEditable(row, map[col]);
	}

	/**
	 * Clears the held listener whatever argument is passed.
	 */
	public void removeTableModelListener(TableModelListener tableModelListener)
	{
		myListener = null;
	}

	public void setValueAt(Object obj, int row, int col)
	{
		inner.setValueAt(obj, row, map[col]);
	}
	
	public void tableChanged(TableModelEvent evt)
	{
		if( myListener != null )
			myListener.tableChanged(evt);
	}
	
	TableModelListener myListener;

}
