/*
 * Turns table cell values into right-aligned text through a formatter, and falls back to the
 * value's own text when formatting fails.
 */
package ie.galrirel.JData;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers right aligned through a JDataBigDecimalFormatter (two decimals by default).
 */
public class BigDecimalCellRenderer extends DefaultTableCellRenderer
{
	private final JDataBigDecimalFormatter formatter;

	public BigDecimalCellRenderer()
	{
		this(Helper.getFormatBigDecimal2());
	}

	public BigDecimalCellRenderer(JDataBigDecimalFormatter formatter)
	{
		this.formatter = formatter;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Set again on every call, so each cell stays right aligned.
		setHorizontalAlignment(SwingConstants.RIGHT);
		try
		{
			setText(formatter.valueToString(value));
		}
		catch (ParseException e)
		{
			// A value the formatter rejects shows as its toString, and null shows as empty text.
			setText((value == null) ? "" : value.toString());
		}
		// The same component is returned for every cell.
		return this;
	}
}
