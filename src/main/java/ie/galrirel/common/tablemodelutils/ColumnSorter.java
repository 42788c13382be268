package ie.galrirel.common.tablemodelutils;

import java.util.Comparator;
import java.util.List;

/**
 * Orders the rows of a table model's data by one column. A row is a List of cell values (the
 * data vector of a DefaultTableModel). Empty cells sort first; cells of the same Comparable type
 * compare naturally, any others by their text.
 */
public class ColumnSorter implements Comparator
{
	private final int colIndex;
	private final int order;

	/**
	 * @param colIndex the column to sort on
	 * @param order SortTableModelByColumn.ASCENDING or SortTableModelByColumn.DESCENDING
	 */
	public ColumnSorter(int colIndex, int order)
	{
		this.colIndex = colIndex;
		this.order = order;
	}

	public int compare(Object row1, Object row2)
	{
		int result = compareCells(cell(row1), cell(row2));
		return order == SortTableModelByColumn.DESCENDING ? -result : result;
	}

	private Object cell(Object row)
	{
		if (row instanceof List)
		{
			List cells = (List) row;
			return colIndex < cells.size() ? cells.get(colIndex) : null;
		}
		return row;
	}

	private int compareCells(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && a.getClass().isInstance(b))
		{
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}
}
