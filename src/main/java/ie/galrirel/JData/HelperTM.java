package ie.galrirel.JData;

import javax.swing.table.TableModel;

/**
 * Table model helpers.
 */
public final class HelperTM
{
	private HelperTM()
	{
	}

	/**
	 * The first row whose value in column col equals value, or -1.
	 */
	public static int findRow(TableModel model, int col, Object value)
	{
		for (int row = 0; row < model.getRowCount(); row++)
		{
			Object o = model.getValueAt(row, col);
			if (o == null ? value == null : o.equals(value))
				return row;
		}
		return -1;
	}
}
