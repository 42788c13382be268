package ie.galrirel.common;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a flag column as Yes or No, whether the cell holds a Boolean, "Y"/"N" or 1/0.
 */
public class YesNoTableCellRenderer extends DefaultTableCellRenderer
{
	public YesNoTableCellRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected void setValue(Object value)
	{
		if (value == null)
			super.setValue("");
		else
			super.setValue(isYes(value) ? "Yes" : "No");
	}

	/** True for Boolean.TRUE, "Y"/"Yes"/"true" in any case and non-zero numbers. */
	static boolean isYes(Object value)
	{
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		String s = value.toString().trim();
		return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("Yes") || s.equalsIgnoreCase("true");
	}
}
