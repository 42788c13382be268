package ie.galrirel.accounts.common;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders one note (a NoteGroup) of a note list: a heading line with its date and operator, then
 * the note text wrapped over as many lines as it needs. The row grows to fit the note.
 */
public class NoteRenderer extends JTextArea implements TableCellRenderer
{
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public NoteRenderer()
	{
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		StringBuffer text = new StringBuffer();
		if (value instanceof NoteGroup)
		{
			NoteGroup note = (NoteGroup) value;
			if (note.getNoteDate() != null)
			{
				text.append(dateFormat.format(note.getNoteDate()));
			}
			text.append("  ").append(operatorName(note.getOperator())).append('\n');
			text.append(note.getNoteText().trim());
		}
		setText(text.toString());
		setFont(table.getFont());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

		// The wrapped height depends on the column width, so it is set before asking for it.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		if (table.getRowHeight(row) != height)
		{
			table.setRowHeight(row, height);
		}
		return this;
	}

	private static String operatorName(int operator)
	{
		try
		{
			return Operator.getOperatorName(operator);
		}
		catch (RuntimeException notFound)
		{
			return String.valueOf(operator);
		}
	}
}
