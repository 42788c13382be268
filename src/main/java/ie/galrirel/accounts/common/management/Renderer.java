package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a business object held in a management table cell as the value of its column, e.g. the
 * description column of a depot.
 */
public class Renderer extends DefaultTableCellRenderer
{
	private final String column;

	public Renderer(String column)
	{
		this.column = column;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		if (value instanceof BusinessObject)
		{
			Object columnValue = ((BusinessObject) value).getRow().getColumnValue(column);
			setText(columnValue == null ? "" : columnValue.toString().trim());
		}
		return this;
	}
}
