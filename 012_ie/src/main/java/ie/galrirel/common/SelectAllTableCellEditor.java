package ie.galrirel.common;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A text cell editor that selects the whole value when editing starts, so typing replaces it.
 */
public class SelectAllTableCellEditor extends DefaultCellEditor
{
	public SelectAllTableCellEditor()
	{
		super(new JTextField());
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		final JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				field.selectAll();
			}
		});
		return field;
	}
}
