package ie.torletec.hire.jobcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table over a map of maps: one row per key of the outer map, shown in the first
 * column, and one further column per key of the inner maps, holding the values. Every inner map
 * is expected to hold the same keys in the same order, as the job card builds them; the columns
 * follow the keys of the first row.
 *
 * @param <R> row key
 * @param <C> column key
 * @param <V> cell value
 */
public class MapTableModel<R, C, V> extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private final List<R> rows = new ArrayList<R>();
	private final List<Map<C, V>> values = new ArrayList<Map<C, V>>();
	private final List<C> columns = new ArrayList<C>();
	private final String firstColumnName;

	public MapTableModel(Map<R, Map<C, V>> map, String firstColumnName)
	{
		this.firstColumnName = firstColumnName;
		for (Map.Entry<R, Map<C, V>> entry : map.entrySet())
		{
			rows.add(entry.getKey());
			values.add(entry.getValue());
		}
		if (!values.isEmpty())
		{
			columns.addAll(values.get(0).keySet());
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columns.size() + 1;
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return firstColumnName;
		}
		return String.valueOf(columns.get(column - 1));
	}

	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			return rows.get(row);
		}
		return values.get(row).get(columns.get(column - 1));
	}
}
