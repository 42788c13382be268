package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a cell that holds a shadow value of a DCSComboBoxModel with a combo box of the model's
 * display items; the edited value is the chosen item's shadow.
 */
public class DropDownCellEditor extends DefaultCellEditor
{
	private final DCSComboBoxModel model;

	public DropDownCellEditor(DCSComboBoxModel model)
	{
		super(new JComboBox(model));
		this.model = model;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		int index = DropDownCellRenderer.indexOfShadow(model, value);
		if (index >= 0)
			model.setSelectedItem(model.getElementAt(index));
		return c;
	}

	public Object getCellEditorValue()
	{
		return model.getSelectedShadow();
	}
}
