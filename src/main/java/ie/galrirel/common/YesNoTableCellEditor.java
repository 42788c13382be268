package ie.galrirel.common;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a flag column with a Yes/No choice, giving back the value in the cell's own form: a
 * Boolean, "Y"/"N" or 1/0.
 */
public class YesNoTableCellEditor extends DefaultCellEditor
{
	private Object original;

	public YesNoTableCellEditor()
	{
		super(new JComboBox(new String[] { "Yes", "No" }));
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		original = value;
		JComboBox combo = (JComboBox) getComponent();
		combo.setSelectedItem(value != null && YesNoTableCellRenderer.isYes(value) ? "Yes" : "No");
		return combo;
	}

	public Object getCellEditorValue()
	{
		boolean yes = "Yes".equals(((JComboBox) getComponent()).getSelectedItem());
		if (original instanceof Boolean)
			return Boolean.valueOf(yes);
		if (original instanceof Short)
			return Short.valueOf((short) (yes ? 1 : 0));
		if (original instanceof Number)
			return Integer.valueOf(yes ? 1 : 0);
		return yes ? "Y" : "N";
	}
}
