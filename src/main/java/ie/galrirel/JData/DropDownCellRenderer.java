package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell that holds a shadow value of a DCSComboBoxModel as the model's matching display
 * item.
 */
public class DropDownCellRenderer extends DefaultTableCellRenderer
{
	private final DCSComboBoxModel model;

	public DropDownCellRenderer(DCSComboBoxModel model)
	{
		this.model = model;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int index = indexOfShadow(model, value);
		if (index >= 0)
			setText(String.valueOf(model.getElementAt(index)));
		else
			setText((value == null) ? "" : value.toString());
		return this;
	}

	/**
	 * The index of the item whose shadow matches value (numbers by value, strings trimmed), or -1.
	 */
	static int indexOfShadow(DCSComboBoxModel model, Object value)
	{
		for (int i = 0; i < model.getSize(); i++)
		{
			Object shadow = model.getShadowElementAt(i);
			if (shadow == null ? value == null : matches(shadow, value))
				return i;
		}
		return -1;
	}

	private static boolean matches(Object shadow, Object value)
	{
		if (value == null)
			return false;
		if (shadow.equals(value))
			return true;
		if (shadow instanceof Number && value instanceof Number)
			return ((Number) shadow).longValue() == ((Number) value).longValue();
		return shadow.toString().trim().equals(value.toString().trim());
	}
}
