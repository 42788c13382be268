/*
 * Draws table cells holding an Icon as that icon, centred with no text; other values show as text,
 * and null shows as empty.
 */
package ie.galrirel.JData;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell holding an Icon as that icon, centred and without text.
 */
public class IconCellRenderer extends DefaultTableCellRenderer
{
	public IconCellRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Icon)
		{
			setIcon((Icon) value);
			setText("");
		}
		else
		{
			// One renderer instance paints every cell, so an icon left from an earlier cell must
			// be cleared.
			setIcon(null);
			setText((value == null) ? "" : value.toString());
		}
		return this;
	}
}
