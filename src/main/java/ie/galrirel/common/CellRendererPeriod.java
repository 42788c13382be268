package ie.galrirel.common;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a period column as yyyy-mm, whether the cell holds a Period or the date of one.
 */
public class CellRendererPeriod extends DefaultTableCellRenderer
{
	public CellRendererPeriod()
	{
		super();
	}

	protected void setValue(Object value)
	{
		if (value instanceof Date)
			value = new Period((Date) value);
		super.setValue(value == null ? "" : value.toString());
	}
}
